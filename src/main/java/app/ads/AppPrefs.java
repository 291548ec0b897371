/*
 * Typed preference store for the app's settings: each public getter or setter maps to one fixed
 * key and goes through the private helpers to PrefsUtil, with the application instance as context.
 * Unset keys read back as defaults: false for booleans, 0 for ints and longs unless another
 * default is given, and null for strings. The theme list is kept as one JSON string, written and
 * read with Gson.
 */
package app.ads;

import com.welvelio.callshow.CallShowApplication;
import com.welvelio.callshow.bean.ThemeBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class AppPrefs {

    private static void putString(String key, String value) {
        PrefsUtil.putString(CallShowApplication.getInstance(), key, value);
    }

    private static void putInt(String key, int value) {
        PrefsUtil.putInt(CallShowApplication.getInstance(), key, value);
    }

    private static int getInt(String key) {
        return getInt(key, 0);
    }

    private static int getInt(String key, int defaultValue) {
        return PrefsUtil.getInt(CallShowApplication.getInstance(), key, defaultValue);
    }

    private static String getString(String key) {
        return PrefsUtil.getString(CallShowApplication.getInstance(), key, null);
    }

    private static void putBoolean(String key, boolean value) {
        PrefsUtil.putBoolean(CallShowApplication.getInstance(), key, value);
    }

    /**
     * An unset key gives false, so the call show, call flash and home ad flags all start off.
     */
    private static Boolean getBoolean(String key) {
        return PrefsUtil.getSysBoolean(CallShowApplication.getInstance(), key, false);
    }

    private static void putLong(String key, long value) {
        PrefsUtil.putLong(CallShowApplication.getInstance(), key, value);
    }

    private static Long getLong(String key) {
        return PrefsUtil.getLong(CallShowApplication.getInstance(), key, 0L);
    }

    /**
     * 设置是否开启来电秀
     *
     * @param isEnable true 开启，false 不开启
     */
    public static void setCallShowEnabled(boolean isEnable) {
        putBoolean("switch_call_show", isEnable);
    }

    /**
     * 来电秀是否开启
     *
     * @return true 开启，false 不开启
     */
    public static boolean isCallShowEnabled() {
        return getBoolean("switch_call_show");
    }


    /**
     * 是否开启来电闪光
     *
     * @param isEnable true 开启，false 不开启
     */
    public static void setCallFlashEnabled(boolean isEnable) {
        putBoolean("switch_call_flash", isEnable);
    }

    /**
     * 来电闪光
     *
     * @return true 开启，false 不开启
     */
    public static boolean isCallFlashEnabled() {
        return getBoolean("switch_call_flash");
    }


    public static void setCallFlashMode(int mode) {
        putInt("call_flash_mode", mode);
    }

    public static int getCallFlashMode() {
        // Mode defaults to 3 when unset, which flashDurationForMode turns into 100.
        return getInt("call_flash_mode", 3);
    }

    public static int getCallFlashDuration() {
        int mode = getCallFlashMode();
        return flashDurationForMode(mode);
    }

    /**
     * Higher modes give shorter durations: mode 1 gives 300 and mode 4 gives 50, while any other
     * value, including 0 or 5, falls to the default of 400.
     */
    public static int flashDurationForMode(int mode) {
        int duration;
        switch (mode) {
            case 1:
                duration = 300;
                break;
            case 2:
                duration = 200;
                break;
            case 3:
                duration = 100;
                break;
            case 4:
                duration = 50;
                break;
            default:
                duration = 400;
                break;
        }
        return duration;
    }

    /**
     * 应用启动次数
     */
    public static void incrementAppStartCount() {
        // Read-modify-write on one key: an unset count reads as 0, so the first call stores 1.
        int count = getAppStartCount();
        putInt("app_start_count", ++count);
    }

    public static int getAppStartCount() {
        return getInt("app_start_count");
    }

    /**
     * The whole list is stored as one JSON string under one key, replacing any earlier list.
     */
    public static void setAllThemes(List<ThemeBean> data) {
        putString("all_theme_list", new Gson().toJson(data));
    }

    /**
     * Returns null when nothing was stored, because Gson gives null for null input, so callers
     * must handle that case.
     */
    public static List<ThemeBean> getAllThemes() {
        String result = getString("all_theme_list");
        // The anonymous TypeToken subclass keeps the generic List<ThemeBean> type, which Gson
        // needs to build ThemeBean elements rather than generic maps.
        Type typeToken = new TypeToken<List<ThemeBean>>() {
        }.getType();
        return new Gson().fromJson(result, typeToken);
    }

    public static void setHomeEnterAdShown(boolean shown) {
        putBoolean("is_home_enter_ad_show", shown);
    }

    public static boolean isHomeEnterAdShown() {
        return getBoolean("is_home_enter_ad_show");
    }

    public static long getServiceTime() {
        return getLong("service_time");
    }

    public static void setServiceTime(long time) {
        putLong("service_time", time);
    }

    public static void setCountryCode(String countryCode) {
        putString("country_code", countryCode);
    }

    public static void setCountryIso(String countryIso) {
        putString("country_iso", countryIso);
    }

    public static String getCountryName() {
        return getString("country_name");
    }

    public static void setCountryName(String countryName) {
        putString("country_name", countryName);
    }
}
