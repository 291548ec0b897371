package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * The call screen is a window above other apps, which from Android 6 on needs the user's leave.
 */
public class CallShowPermissionHelper {

    public static boolean isPermissionGranted(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }

    /**
     * Opens the system screen where the user allows this app to draw over other apps. The
     * listener's onConfirm follows once that screen is open, its onCancel when it cannot be.
     */
    public static void requestPermission(Activity activity, ConfirmListener listener) {
        try {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName()));
            activity.startActivity(intent);
            listener.onConfirm();
        } catch (Exception e) {
            e.printStackTrace();
            listener.onCancel();
        }
    }
}
