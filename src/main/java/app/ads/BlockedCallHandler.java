package app.ads;

import android.content.Context;
import android.os.Build;
import android.telecom.TelecomManager;

/**
 * What is done to a ringing call from a blocked number. Each step needs a permission or a platform
 * version the app may lack, so a failure is printed and skipped.
 */
public class BlockedCallHandler {

    /**
     * Ends the ringing call (Android 9 and up, with ANSWER_PHONE_CALLS).
     */
    public static void endCall(Context context) {
        try {
            // endCall exists only from API 28; on older versions this does nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                getTelecomManager(context).endCall();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void silenceRinger(Context context) {
        try {
            // silenceRinger exists from API 23; below that the ringer is left as it is.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getTelecomManager(context).silenceRinger();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void clearMissedCallNotification(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Also API 23 and up; older versions keep the notification.
                getTelecomManager(context).cancelMissedCallsNotification();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static TelecomManager getTelecomManager(Context context) {
        return (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
    }
}
