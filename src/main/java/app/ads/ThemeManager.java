package app.ads;

import android.content.Context;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.welvelio.callshow.R;
import com.welvelio.callshow.bean.ThemeBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The shipped themes, the current theme (kept in the prefs, so the call screen in the service sees
 * it) and where a downloaded theme lives.
 */
public class ThemeManager {

    private static final String KEY_CURRENT_THEME = "current_theme";

    private Context mContext;
    private List<ThemeBean> mCustomThemes = new ArrayList<>();
    /**
     * Ids of the themes whose download is running.
     */
    private Set<Integer> mDownloadingIds = Collections.synchronizedSet(new HashSet<Integer>());

    public ThemeManager(Context context) {
        // Only the application context is kept, so this manager, a singleton in ApiModule, never
        // holds an activity.
        mContext = context.getApplicationContext();
    }

    /**
     * A new list of the themes that come with the app, built from its own drawables. Their ids are
     * below 5, so they are shown from their URLs and never downloaded.
     */
    public ArrayList<ThemeBean> getThemes() {
        ArrayList<ThemeBean> themes = new ArrayList<>();
        ThemeBean neon = new ThemeBean();
        neon.setThemeId(1);
        neon.setTitle("Neon");
        neon.setUserName(mContext.getString(R.string.app_name));
        // Background and GIF point at the same drawable, so a shipped theme's GIF path ends in
        // theme_preview_neon.
        neon.setBackgroundUrl(drawableUri("theme_preview_neon"));
        neon.setVideoUrl(drawableUri("theme_preview_neon"));
        neon.setAcceptPhoneImg(drawableUri("theme_accept"));
        neon.setRejeptPhoneImg(drawableUri("theme_reject"));
        themes.add(neon);
        return themes;
    }

    private String drawableUri(String name) {
        return "android.resource://" + mContext.getPackageName() + "/drawable/" + name;
    }

    public void setCustomThemes(List<ThemeBean> themes) {
        // Stores the caller's list itself, not a copy, so later changes to that list show here.
        mCustomThemes = themes;
    }

    /**
     * Null until a theme has been set.
     */
    public ThemeBean getCurrentTheme() {
        // Reads and parses the prefs on every call, so a theme set elsewhere is seen at once. The
        // returned bean is a new object; changing it does not change the stored theme.
        String json = PrefsUtil.getString(mContext, KEY_CURRENT_THEME, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return new Gson().fromJson(json, ThemeBean.class);
    }

    public void setCurrentTheme(ThemeBean theme) {
        // A null theme is written as the JSON "null", which reads back as null.
        PrefsUtil.putString(mContext, KEY_CURRENT_THEME, new Gson().toJson(theme));
    }

    /**
     * -1 when no theme is set.
     */
    public int getCurrentThemeId() {
        ThemeBean theme = getCurrentTheme();
        return theme == null ? -1 : theme.getThemeId();
    }

    /**
     * The file ThemeDownloader writes the theme's GIF to, whether or not it exists yet; null for a
     * null theme or one without a GIF.
     */
    public String getThemeFilePath(ThemeBean theme) {
        if (theme == null || theme.getVideoUrl() == null) {
            return null;
        }
        String url = theme.getVideoUrl();
        return ThemeDownloader.getThemeDirectory() + "/theme_" + theme.getThemeId() + "/"
                + url.substring(url.lastIndexOf("/") + 1);
    }

    public void addDownloadingId(int themeId) {
        // Set semantics: adding an id twice and removing it once clears it. The synchronized set
        // lets download threads and the UI call these concurrently.
        mDownloadingIds.add(themeId);
    }

    public void removeDownloadingId(int themeId) {
        mDownloadingIds.remove(themeId);
    }

    /**
     * Makes the accept icon pulse until the view goes away.
     */
    public void playAcceptAnimation(ImageView imageView) {
        // Scales from 1 to 1.15 about the view's centre. With REVERSE each leg takes 500 ms, so
        // one full pulse lasts 1 s.
        ScaleAnimation pulse = new ScaleAnimation(1f, 1.15f, 1f, 1.15f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pulse.setDuration(500);
        pulse.setRepeatCount(Animation.INFINITE);
        pulse.setRepeatMode(Animation.REVERSE);
        imageView.startAnimation(pulse);
    }
}
