/*
 * Static helpers for connectivity checks, for opening a store page through an intent, and for null
 * or empty tests. Activity launches go through startActivitySafely, which turns a null argument or
 * any thrown Exception into a false result.
 */
package app.ads;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.net.NetworkInterface;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;

/**
 * 网络工具类
 */
public class NetworkUtils {

    /**
     * 是否存在网络
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null)
            return false;
        // The network counts as available when an active NetworkInfo exists and reports
        // isAvailable, which is a different check from isConnected.
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
        if (activeNetwork == null) {
            return false;
        }
        return activeNetwork.isAvailable();
    }

    /**
     * Opens the Play Store details page for the package name given in packageName. Returns false for an
     * empty name or when no activity can handle the intent.
     */
    public static boolean openMarket(String packageName, Context context) {
        boolean result = false;
        if (!isEmpty(packageName)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setPackage("com.android.vending");
            // NEW_TASK lets a non-Activity context, such as the application context, start the
            // activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            StringBuilder marketUrl = new StringBuilder("market://details?id=");
            marketUrl.append(packageName);
            intent.setData(Uri.parse(marketUrl.toString()));
            result = startActivitySafely(context, intent);
        }
        return result;
    }

    public static boolean startActivitySafely(Context context, Intent intent) {
        boolean result = false;

        if (context == null || intent == null) {
            return false;
        }

        try {
            context.startActivity(intent);
            // This is set only after startActivity returns, so true means the launch request was
            // accepted, not that the activity has appeared.
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static boolean isEmpty(CharSequence text) {
        return isNull(text) || text.length() == 0;
    }

    public static boolean isCollectionEmpty(Collection<?> collection) {
        return isNull(collection) || collection.isEmpty();
    }

    public static boolean isNull(Object o) {
        return o == null;
    }

    /**
     * 是否链接VPN
     */
    public static boolean isVpnConnected() {
        try {
            Enumeration<NetworkInterface> niList = NetworkInterface.getNetworkInterfaces();
            if (niList != null) {
                for (NetworkInterface intf : Collections.list(niList)) {
                    // Interfaces that are down or have no addresses are skipped, so a configured
                    // but inactive tunnel does not count.
                    if (!intf.isUp() || intf.getInterfaceAddresses().size() == 0) {
                        continue;
                    }
                    // Only the names tun0 and ppp0 count as a VPN; a tunnel under any other name
                    // returns false.
                    if ("tun0".equals(intf.getName()) || "ppp0".equals(intf.getName())) {
                        return true;
                    }
                }
            }
        } catch (Throwable e) {
            // Throwable is caught, so even an Error while listing interfaces yields false.
            e.printStackTrace();
        }
        return false;
    }
}
