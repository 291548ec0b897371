/*
 * Static helpers that read and write typed values in the app's private shared preferences, looking
 * up the file again on every call through getPrefs. Each writer opens an editor, sets one key and
 * commits with apply, so readers in the same process see the new value at once while the disk
 * write happens in the background. getBoolean can read any named file, and getSysBoolean points it
 * back at the file the other helpers use.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Shared prefs util.
 *
 */

public class PrefsUtil {
    private static Gson gson = new Gson();

    public static SharedPreferences getPrefs(Context context) {
        // Every helper here except getBoolean reads or writes the private "sysconfig" file.
        return context.getSharedPreferences("sysconfig", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defaultValue) {
        // Returns defaultValue when the key is absent. If the key holds a value of another type,
        // SharedPreferences throws ClassCastException.
        return getPrefs(context).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences.Editor prefs = getPrefs(context).edit();
        prefs.putString(key, value);
        prefs.apply();
    }

    public static void putBoolean(Context context, String key, boolean status) {
        SharedPreferences.Editor prefs = getPrefs(context).edit();
        prefs.putBoolean(key, status);
        prefs.apply();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return getPrefs(context).getInt(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        SharedPreferences.Editor prefs = getPrefs(context).edit();
        prefs.putInt(key, value);
        prefs.apply();
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return getPrefs(context).getLong(key, defaultValue);
    }

    public static void putLong(Context context, String key, long value) {
        SharedPreferences.Editor prefs = getPrefs(context).edit();
        prefs.putLong(key, value);
        prefs.apply();
    }

    /**
     * Unlike the other helpers, the caller names the preferences file. A flag stored by putBoolean
     * is read back through getSysBoolean.
     */
    public static boolean getBoolean(Context context, String name, String key, boolean defaultValue) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    public static boolean getSysBoolean(Context context, String key, boolean defaultValue) {
        return getBoolean(context, "sysconfig", key, defaultValue);
    }
}
