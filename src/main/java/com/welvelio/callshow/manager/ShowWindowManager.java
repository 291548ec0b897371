/*
 * Adds views to the window manager as full-screen overlays and removes them again. It keeps its
 * own set of the views it added, so each view is added at most once and only those views are
 * removed.
 */
package com.welvelio.callshow.manager;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import java.util.HashSet;
import java.util.Set;

/**
 * Shows views as full-screen windows above other apps (needs the overlay permission).
 */
public class ShowWindowManager {

    private WindowManager mWindowManager;
    /**
     * Views are compared by identity, since View does not override equals.
     */
    private Set<View> mShownViews = new HashSet<>();

    public ShowWindowManager(Context context) {
        mWindowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    }

    public void showFullscreen(View view) {
        if (mShownViews.contains(view)) {
            return;
        }
        // Android 8 and up accept only TYPE_APPLICATION_OVERLAY for app overlays; older versions
        // use TYPE_PHONE.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        // The show-when-locked and turn-screen-on flags let the view appear over the lock screen
        // and wake the display.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                type,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON,
                PixelFormat.TRANSLUCENT);
        mWindowManager.addView(view, params);
        mShownViews.add(view);
    }

    /**
     * Removes a view this manager shows; any other view is left alone.
     */
    public void hide(View view) {
        if (mShownViews.remove(view)) {
            mWindowManager.removeView(view);
        }
    }
}
