/*
 * Downloads a theme file asynchronously with OkHttp into a per-theme folder under the theme
 * storage directory, and shows a theme's GIF preview from disk, downloading it first when no local
 * copy exists. downloadTheme streams the response body to theme_<id>/<last URL segment> and
 * reports percent progress. On success it posts an RxBus event and hands the file to the callback.
 * Download callbacks run on OkHttp's background thread, so loadThemePreview switches back to the
 * main thread before touching the view.
 */
package app.ads;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.welvelio.callshow.CallShowApplication;
import com.welvelio.callshow.bean.ThemeBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import pl.droidsonroids.gif.GifImageView;
import rx.Observable;

/**
 * 主题下载器
 */
public class ThemeDownloader {

    /**
     * Created on the first getThemeDirectory call and shared by all instances.
     */
    private static FileStore themeStorage = null;
    private final OkHttpClient httpClient;

    public ThemeDownloader(OkHttpClient okHttpClient) {
        httpClient = okHttpClient;
    }

    public interface DownloadCallback {
        void onDownloadComplete(File file);

        void onDownloadProgress(int downloadProgress);

        void onDownloadFailed();
    }

    public void downloadTheme(final String url, final int themeId, final DownloadCallback callback) {
        Request request = new Request.Builder()
                .url(url)
                .build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                long sum = 0;
                // The directory path and folder name are joined as plain strings, and
                // getThemeFolderName supplies the leading slash, so theme 7 gives <dir>/theme_7.
                String saveFilePath = getThemeDirectory();
                File file = null;
                try {
                    is = response.body().byteStream();
                    // An error status such as 404 or 500 brings no theme file: it fails the download.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    long total = response.body().contentLength();
                    File fileInput = new File(saveFilePath + getThemeFolderName(themeId));
                    if (!fileInput.exists()) {
                        // mkdirs also creates missing parents; its result is not checked, so a
                        // failure shows up when the FileOutputStream opens and then reaches
                        // onDownloadFailed.
                        fileInput.mkdirs();
                    }
                    // The file name is everything after the URL's last slash, so .../a/b.gif gives
                    // b.gif and any query string becomes part of the name.
                    file = new File(saveFilePath + getThemeFolderName(themeId), getFileNameFromUrl(url));
                    fos = new FileOutputStream(file);
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // contentLength is -1 when the length is unknown, and progress then stays 0.
                        // For example 512 bytes of 2048 gives 25.
                        int progress = total > 0 ? (int) (sum * 1.0f / total * 100) : 0;
                        // Called once per read chunk of up to 2048 bytes, so the same percent can
                        // be reported many times.
                        callback.onDownloadProgress(progress);
                    }
                    fos.flush();
                    // The event is posted before onDownloadComplete, so subscribers may react
                    // before the callback runs.
                    RxBus.getInstance().post(new IndexHolder(8));
                    callback.onDownloadComplete(file);
                } catch (Exception e) {
                    // A partly written file is removed, so a later preview downloads it again.
                    if (file != null) {
                        // file stays null when the failure comes before it is created, such as on
                        // an error status, and then nothing is deleted.
                        file.delete();
                    }
                    callback.onDownloadFailed();
                } finally {
                    // Each stream is closed in its own try, so a failure closing the input still
                    // lets the output close.
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                    }
                }
            }
        });
    }

    public String getThemeFolderName(int themeId) {
        return "/theme_" + themeId;
    }

    @NonNull
    public String getFileNameFromUrl(String url) {
        // Returns the whole string when it has no slash, because lastIndexOf gives -1 and
        // substring then starts at 0.
        return url.substring(url.lastIndexOf("/") + 1);
    }


    public void loadThemePreview(final Context context, ThemeBean themeBean,
                                 final GifImageView imageView) {
        final String localPath = CallShowApplication.getApplicationComponent().getThemeManager().getThemeFilePath(themeBean);
        if (FileUtils.fileExists(localPath)) {
            ThemeImageLoader.loadGifFile(context, localPath, imageView);
            imageView.setVisibility(View.VISIBLE);
        } else {
            downloadTheme(themeBean.getVideoUrl(), themeBean.getThemeId(), new DownloadCallback() {
                @Override
                public void onDownloadComplete(final File file) {
                    // subscribeOn the main thread makes the empty Observable complete there, so
                    // doOnCompleted updates the view on the main thread and not on the OkHttp
                    // thread.
                    Observable.empty().subscribeOn(Schedulers2.mainThread())
                            .doOnCompleted(() -> {
                        if (imageView != null) {
                            ThemeImageLoader.loadGifFile(context, file.getAbsolutePath(), imageView);
                            imageView.setVisibility(View.VISIBLE);
                        }
                    }).subscribe();
                }

                @Override
                public void onDownloadProgress(int downloadProgress) {
                }

                @Override
                public void onDownloadFailed() {
                }
            });
        }
    }

    public static String getThemeDirectory() {
        if (themeStorage == null) {
            themeStorage = new FileStore(CallShowApplication.getInstance(), "theme");
        }
        return themeStorage.getDirectoryPath();
    }
}
