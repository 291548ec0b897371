/*
 * Shows short toasts through one Toast kept across calls on the application context, so each new
 * message replaces the previous text instead of queuing another toast.
 */
package app.ads;

import android.support.annotation.NonNull;
import android.widget.Toast;

import com.welvelio.callshow.CallShowApplication;

public class ToastUtil {

    private static Toast toast = null;

    public static void showToast(@NonNull String message) {
        if (toast == null) {
            toast = Toast.makeText(CallShowApplication.getInstance(), message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
        }
        toast.show();
    }
}
