package app.ads;

import android.content.Context;

public class AppUtils {

    public static int dpToPx(Context context, int dp) {
        // Adding 0.5 rounds to the nearest pixel; 3 dp at density 1.5 is 4.5 + 0.5, giving 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * True while fewer than the given minutes have passed since the time stored under key (the
     * callers store it when an ad loads). Nothing stored counts as long ago.
     */
    public static boolean checkTimeInterval(String key, int minutes, Context context) {
        long last = PrefsUtil.getLong(context, key, 0);
        // 30 minutes is 1,800,000 ms. Nothing stored reads as 0, so the result is false.
        return System.currentTimeMillis() - last < minutes * 60 * 1000L;
    }
}
