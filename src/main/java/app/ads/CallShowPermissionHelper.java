package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.welvelio.callshow.R;

/**
 * The call screen is a window above other apps, which from Android 6 on needs the user's leave.
 */
public class CallShowPermissionHelper {

    public static boolean isPermissionGranted(Context context) {
        // Below API 23 the overlay permission comes with installation, so this is true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }

    /**
     * Asks first; on yes opens the system screen where the user allows this app to draw over
     * other apps and calls onConfirm, on no calls onCancel.
     */
    public static void requestPermission(final Activity activity, final ConfirmListener listener) {
        DialogFactory.showTwoButtonDialog(activity, activity.getString(R.string.call_show),
                activity.getString(R.string.overlay_permission), activity.getString(R.string.dialog_cancel),
                activity.getString(R.string.to_set), false, false, new DialogFactory.DialogCallback() {
                    @Override
                    public void confirm() {
                        // The package: URI opens this app's own entry directly.
                        activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + activity.getPackageName())));
                        // This runs as soon as the settings screen opens, before the user has
                        // decided; check isPermissionGranted again on return.
                        listener.onConfirm();
                    }

                    @Override
                    public void cancel() {
                        listener.onCancel();
                    }
                });
    }
}
