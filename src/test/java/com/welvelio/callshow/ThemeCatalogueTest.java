/*
 * Checks the theme grid of MainActivity's MainShowFragment, the ThemeActivity preview, and
 * ThemeDownloader itself against a local ThemeServer. Setup copies stubs/themes into a temporary
 * folder, adds seven copies of 6-Ocean as 9-Extra9 to 15-Extra15 and serves that folder for the
 * whole class; before each test the server address is set again and the download folder is
 * emptied. Loading and downloads run on real background threads while the main looper stays
 * paused, so waitFor alternates real sleeps with looper idling until a condition holds. The grid
 * is read from the RecyclerView's attached cells: their titles and state icons.
 */
package com.welvelio.callshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvelio.callshow.ui.activity.MainActivity;
import com.welvelio.callshow.ui.activity.ThemeActivity;
import com.welvelio.callshow.ui.fragment.MainShowFragment;
import com.welvelio.callshow.ui.view.callshow.CallShowView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.ads.AppPrefs;
import app.ads.ThemeDownloader;
import app.ads.ThemeManager;
import in.srain.cube.views.ptr.PtrFrameLayout;
import okhttp3.OkHttpClient;
import themeserver.ThemeServer;

/**
 * The theme catalogue: grid, refresh, next page, server down, preview with download, apply.
 * The server stand-in serves a copy of stubs/themes with seven more themes (ids 6..15), so the list
 * (the shipped Neon first) has two pages of 8.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeCatalogueTest {

    /**
     * Shared by every test and stopped once at the end.
     */
    private static ThemeServer server;
    /**
     * A temporary copy, so renames made by tests never touch stubs/themes.
     */
    private static File themes;

    @BeforeClass
    public static void startServer() throws Exception {
        themes = Files.createTempDirectory("themes").toFile();
        // Only folders are copied, each one level deep.
        for (File folder : new File("stubs/themes").listFiles(File::isDirectory)) {
            copy(folder, new File(themes, folder.getName()));
        }
        // Ids 9 to 15 give seven extra themes, which the tests expect to appear as Extra9 to
        // Extra15.
        for (int id = 9; id <= 15; id++) {
            copy(new File("stubs/themes/6-Ocean"), new File(themes, id + "-Extra" + id));
        }
        server = ThemeServer.start(themes, 0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAtServer() {
        // Reset before every test, because some tests point the property at other servers.
        System.setProperty("callshow.server", server.baseUrl());
        // Clears earlier downloads so download marks and files start from none; a missing folder
        // is ignored.
        deleteTree(new File(ThemeDownloader.getThemeDirectory()));
    }

    @Test
    public void gridShowsServerThemesAndMarksCurrent() throws Exception {
        MainShowFragment grid = grid(launch());
        waitFor(() -> titles(grid).size() == 8);
        // First page of 8: the shipped Neon, then the served themes in id order.
        assertEquals(Arrays.asList("Neon", "Ocean", "Sunset", "Forest", "Extra9", "Extra10", "Extra11", "Extra12"), titles(grid));
        assertEquals(View.GONE, grid.getView().findViewById(R.id.mMeLoading).getVisibility());
        // Neon is current at start and Ocean is not yet downloaded.
        assertTrue(hasMark(grid, "Neon", R.mipmap.btn_home_apply));
        assertTrue(hasMark(grid, "Ocean", R.mipmap.btn_home_undownload));
    }

    @Test
    public void pullToRefreshReloadsTheList() throws Exception {
        MainShowFragment grid = grid(launch());
        waitFor(() -> titles(grid).contains("Sunset"));
        File renamed = new File(themes, "7-Dawn");
        // The rename changes what the server lists without restarting it.
        assertTrue(new File(themes, "7-Sunset").renameTo(renamed));
        try {
            PtrFrameLayout ptr = pullToRefresh(grid);
            // Waits for both the new title and the end of the refresh.
            waitFor(() -> titles(grid).contains("Dawn") && !ptr.isRefreshing());
            assertFalse(titles(grid).contains("Sunset"));
        } finally {
            // Restored because the served folder is shared by the other tests.
            renamed.renameTo(new File(themes, "7-Sunset"));
        }
    }

    @Test
    public void scrollingToTheBottomShowsTheNextPage() throws Exception {
        MainShowFragment grid = grid(launch());
        waitFor(() -> titles(grid).size() == 8);
        NestedScrollView scroll = grid.getView().findViewById(R.id.mMeScroll);
        // Scrolling to the content's full height reaches the bottom and shows the load footer.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        assertEquals(View.VISIBLE, grid.getView().findViewById(R.id.mLoadView).getVisibility());
        // 11 = Neon plus ten served themes (Ocean, Sunset, Forest and Extra9 to Extra15), so page
        // two holds only three.
        waitFor(() -> titles(grid).size() == 11);
        assertEquals("Extra15", titles(grid).get(10));
        assertEquals(View.GONE, grid.getView().findViewById(R.id.mLoadView).getVisibility());
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        // A second scroll finds nothing more: the toast shows and the count stays 11.
        waitFor(() -> RuntimeEnvironment.getApplication().getString(R.string.load_no_more_data)
                .equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(11, titles(grid).size());
    }

    @Test
    public void serverDownShowsShippedThemesAndPullLoadsServerOnceBack() throws Exception {
        // Starting and stopping a probe server yields a free port that refuses connections.
        ThemeServer probe = ThemeServer.start(themes, 0);
        String downUrl = probe.baseUrl();
        probe.stop();
        System.setProperty("callshow.server", downUrl);
        MainShowFragment grid = grid(launch());
        View loading = grid.getView().findViewById(R.id.mMeLoading);
        waitFor(() -> loading.getVisibility() == View.GONE);
        // The first load falls back to the shipped themes (ThemePresenter type 0 -> showCachedThemes).
        assertEquals(Arrays.asList("Neon"), titles(grid));
        // Restarted on the very port the app already points at.
        ThemeServer back = ThemeServer.start(themes, java.net.URI.create(downUrl).getPort());
        try {
            pullToRefresh(grid);
            waitFor(() -> titles(grid).size() == 8);
            // Ocean right after Neon shows the list came from the server.
            assertEquals("Ocean", titles(grid).get(1));
        } finally {
            back.stop();
        }
    }

    @Test
    public void openingThemeDownloadsAndPreviewsIt() throws Exception {
        MainActivity main = launch();
        MainShowFragment grid = grid(main);
        ThemeActivity preview = open(main, grid, "Sunset");
        // The tag follows the FragmentPagerAdapter naming of view pager id and position; position
        // 2 is Sunset, after Neon and Ocean.
        Fragment page = preview.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_theme + ":2");
        ImageView gif = page.getView().findViewById(R.id.bg_gif);
        waitFor(() -> gif.getVisibility() == View.VISIBLE);
        assertNotNull(gif.getDrawable());
        TextView progress = page.getView().findViewById(R.id.progress);
        // The progress text reads 100 but is hidden once the gif shows.
        assertEquals(preview.getString(R.string.theme_loading, 100), progress.getText().toString());
        assertEquals(View.GONE, progress.getVisibility());
        File file = new File(new ThemeManager(context()).getThemeFilePath(AppPrefs.getAllThemes().get(2)));
        // The downloaded file must match the served gif byte for byte in length.
        assertEquals(new File(themes, "7-Sunset/theme.gif").length(), file.length());
        // The neighbour page (Forest) was downloaded too: the grid marks it downloaded.
        waitFor(() -> hasMark(grid, "Forest", R.mipmap.btn_home_downloaded));
    }

    @Test
    public void downloadThatFailsLeavesProgressAndNoPreview() throws Exception {
        // A separate server, so stopping it does not affect the shared one.
        ThemeServer own = ThemeServer.start(themes, 0);
        System.setProperty("callshow.server", own.baseUrl());
        MainActivity main = launch();
        MainShowFragment grid = grid(main);
        waitFor(() -> titles(grid).contains("Sunset"));
        // Stopped after the list loads but before the preview downloads.
        own.stop();
        ThemeActivity preview = open(main, grid, "Sunset");
        Fragment page = preview.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_theme + ":2");
        // A real sleep gives the failing download thread time to finish before the looper runs its
        // result.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.progress).getVisibility());
        assertNotEquals(View.VISIBLE, page.getView().findViewById(R.id.bg_gif).getVisibility());
        // A failed download leaves no file behind.
        assertFalse(new File(new ThemeManager(context()).getThemeFilePath(AppPrefs.getAllThemes().get(2))).exists());
    }

    @Test
    public void downloadWithErrorStatusOrCutStreamFailsAndKeepsNoFile() throws Exception {
        // theme_6 under the download folder is where downloads for id 6 land.
        File theme = new File(ThemeDownloader.getThemeDirectory() + "/theme_6");
        // A path the server lacks, so the response is an error status.
        assertEquals("failed", download(server.baseUrl() + "themes/6-Ocean/missing.gif"));
        assertFalse(new File(theme, "missing.gif").exists());

        // A server that promises 1000 bytes, sends 6 and closes the connection.
        try (ServerSocket cut = new ServerSocket(0)) {
            new Thread(() -> {
                try (Socket socket = cut.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                    // Reads the request headers up to the blank line that ends them.
                    for (String line = request.readLine(); line != null && !line.isEmpty(); line = request.readLine()) {
                    }
                    // Promises 1000 bytes, sends 6, then try-with-resources closes the socket.
                    socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 1000\r\n\r\nGIF89a".getBytes());
                } catch (IOException ignored) {
                }
            }).start();
            assertEquals("failed", download("http://127.0.0.1:" + cut.getLocalPort() + "/cut.gif"));
        }
        // A stream cut short must leave no partial file either.
        assertFalse(new File(theme, "cut.gif").exists());
    }

    @Test
    public void openedThemeBecomesCurrentAndTheCallScreenUsesIt() throws Exception {
        MainActivity main = launch();
        MainShowFragment grid = grid(main);
        open(main, grid, "Forest");
        // Opening Forest makes theme 8 current.
        assertEquals(8, new ThemeManager(context()).getCurrentThemeId());
        waitFor(() -> hasMark(grid, "Forest", R.mipmap.btn_home_apply));
        assertTrue(hasMark(grid, "Neon", R.mipmap.btn_home_downloaded)); // shipped, no longer current
        // A new call screen picks up the current theme and must show its gif.
        CallShowView call = new CallShowView(main);
        ImageView gif = call.findViewById(R.id.bg_gif);
        waitFor(() -> gif.getVisibility() == View.VISIBLE && gif.getDrawable() != null);
    }

    /** Downloads into theme 6's folder and says how it ended: "complete" or "failed". */
    private static String download(String url) throws Exception {
        // Completed from the downloader's callbacks on another thread; get throws TimeoutException
        // if neither callback fires within 10 s.
        CompletableFuture<String> end = new CompletableFuture<>();
        new ThemeDownloader(new OkHttpClient()).downloadTheme(url, 6, new ThemeDownloader.DownloadCallback() {
            @Override
            public void onDownloadComplete(File file) {
                end.complete("complete");
            }

            @Override
            public void onDownloadProgress(int downloadProgress) {
            }

            @Override
            public void onDownloadFailed() {
                end.complete("failed");
            }
        });
        return end.get(10, TimeUnit.SECONDS);
    }

    /**
     * Unlike the main screen tests, no idling here; callers poll with waitFor instead.
     */
    private static MainActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static MainShowFragment grid(MainActivity main) {
        // Returns the first MainShowFragment found; a missing grid fails the test.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainShowFragment) {
                return (MainShowFragment) f;
            }
        }
        throw new AssertionError("no theme grid");
    }

    /** Taps the theme in the grid and starts the ThemeActivity it asks for. */
    private static ThemeActivity open(MainActivity main, MainShowFragment grid, String title) throws Exception {
        // The title must be visible in the grid before its cell can be clicked.
        waitFor(() -> titles(grid).contains(title));
        item(grid, title).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ThemeActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the exact intent the grid started.
        return Robolectric.buildActivity(ThemeActivity.class, intent).setup().get();
    }

    /**
     * The header's scroll animations re-post themselves until their Scroller says time has passed,
     * which never happens on Robolectric's paused clock: with zero durations they end at once.
     */
    private static PtrFrameLayout pullToRefresh(MainShowFragment grid) {
        PtrFrameLayout ptr = grid.getView().findViewById(R.id.mPtrLayout);
        // Zero close durations let the header snap shut on the paused clock.
        ptr.setDurationToClose(0);
        ptr.setDurationToCloseHeader(0);
        // Starts a refresh at once, with zero duration, as a pull would.
        ptr.autoRefresh(true, 0);
        return ptr;
    }

    private static List<String> titles(MainShowFragment grid) {
        // Only attached cells are read, so titles never exceed what is laid out.
        RecyclerView recycler = grid.getView().findViewById(R.id.mMeRecycler);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            titles.add(((TextView) recycler.getChildAt(i).findViewById(R.id.theme_name)).getText().toString());
        }
        return titles;
    }

    private static View item(MainShowFragment grid, String title) {
        RecyclerView recycler = grid.getView().findViewById(R.id.mMeRecycler);
        // An absent title gives index -1, for which getChildAt returns null.
        return recycler.getChildAt(titles(grid).indexOf(title));
    }

    /** Whether the grid cell of the theme shows the given state icon. */
    private static boolean hasMark(MainShowFragment grid, String title, int icon) {
        Drawable shown = ((ImageView) item(grid, title).findViewById(R.id.iv_state)).getDrawable();
        // Drawables loaded from the same resource share one ConstantState, so an identity check
        // tells whether the cell shows that icon.
        return shown != null && shown.getConstantState() == context().getResources().getDrawable(icon).getConstantState();
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 100 rounds, each a 50 ms real sleep and 100 ms of looper time, about 5 s real in
        // all; then one last check fails the test if it still does not hold.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    private static void copy(File from, File to) throws Exception {
        // Creates the target first; Files.copy fails if a file already exists there.
        to.mkdirs();
        for (File file : from.listFiles()) {
            Files.copy(file.toPath(), new File(to, file.getName()).toPath());
        }
    }

    private static void deleteTree(File file) {
        // listFiles returns null for a plain file or a missing path, so recursion stops there, and
        // each folder is deleted after its contents.
        File[] children = file.listFiles();
        for (File child : children == null ? new File[0] : children) {
            deleteTree(child);
        }
        file.delete();
    }
}
