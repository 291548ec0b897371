/*
 * Drives MainActivity through Robolectric and checks what a user meets: services set up at start,
 * the two tabs, the permission prompts, the welcome, exit and rate dialogs, and the drawer's
 * switch and menu entries. One ThemeServer serves stubs/themes for the whole class, and its
 * address goes into the "callshow.server" system property before any activity is built. Because
 * Robolectric's main looper is paused, every step that posts work or waits on a delay is followed
 * by idle, which advances the clock. Tests that skip the first-start prompts bump AppPrefs' start
 * count before launch; dialogWith finds a dialog by any exact text it shows.
 */
package com.welvelio.callshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import com.welvelio.callshow.ui.activity.MainActivity;
import com.welvelio.callshow.ui.activity.SettingsActivity;
import com.welvelio.callshow.ui.service.CallShowService;
import com.welvelio.callshow.ui.service.NotificationService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import app.ads.AppPrefs;
import themeserver.ThemeServer;

/**
 * The main screen as a user meets it: the start, the drawer, the rate dialog, settings and the exit.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private static ThemeServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the OS pick a free port, and the folder path is relative to the test's
        // working directory.
        server = ThemeServer.start(new File("stubs/themes"), 0);
        // Set once here, so all tests in this class share the same server address.
        System.setProperty("callshow.server", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * The Robolectric application, used for resources, started intents and the package manager.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Launches as the home screen would, with MAIN plus LAUNCHER.
     */
    private MainActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() runs the lifecycle through create, start and resume, so the activity is visible
        // when returned.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Lets delayed main-thread work due within half a second, such as dialogs posted during
        // start, run before the caller looks.
        idle(500);
        return activity;
    }

    private static void idle(long millis) {
        // Advances the paused looper clock by millis and runs every task due within that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Returns the first shown dialog that is still showing and holds a TextView whose text equals
     * the resource string, or null, so tests can also assert absence.
     */
    private Dialog dialogWith(int textId) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && find(dialog.getWindow().getDecorView(), app.getString(textId)) != null) {
                return dialog;
            }
        }
        return null;
    }

    /**
     * Depth-first search in child order, returning the first TextView whose text matches exactly.
     */
    private static View find(View view, CharSequence text) {
        if (view instanceof TextView && text.toString().equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void click(Dialog dialog, int id) {
        // Throws a NullPointerException if the dialog has no view with that id.
        dialog.findViewById(id).performClick();
        // 300 ms lets click handlers that post work, or dismissals, finish.
        idle(300);
    }

    private static String tabTitle(TabLayout tabs, int i) {
        // The tabs carry custom views, so the title is read from their textview_name child, not
        // from the tab's own text.
        return ((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.textview_name)).getText().toString();
    }

    @Test
    public void firstStartShowsTitledTabsPromptsAndWelcome() {
        // Read before launch(), so this start comes from the application's own start-up, not from
        // the activity.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(CallShowService.class.getName(), service.getComponent().getClassName());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(app, NotificationService.class)));

        MainActivity activity = launch();
        TabLayout tabs = activity.findViewById(R.id.tabs_main);
        assertEquals(2, tabs.getTabCount());
        assertEquals(app.getString(R.string.call_flash), tabTitle(tabs, 0));
        // The second tab is selected before its title is checked.
        tabs.getTabAt(1).select();
        assertEquals(app.getString(R.string.call_blocker), tabTitle(tabs, 1));

        Dialog overlay = dialogWith(R.string.overlay_permission);
        assertNotNull("overlay permission request", overlay);
        click(overlay, R.id.btn_confirm);
        // Confirming opens the system overlay-permission screen and, as the next assert shows,
        // turns the call show preference on at once.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(AppPrefs.isCallShowEnabled());
        // After a confirm the same request must not reappear.
        assertNull("no second overlay request", dialogWith(R.string.overlay_permission));

        Dialog notificationPrompt = dialogWith(R.string.the_final_step);
        assertNotNull("notification access prompt", notificationPrompt);
        click(notificationPrompt, R.id.btn_confirm);
        // A literal string, matched against the notification-listener settings action.
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());

        // The welcome dialog is expected only after a further 6 s of clock time.
        idle(6000);
        assertNotNull("welcome dialog after the notes", dialogWith(R.string.get_it));
    }

    @Test
    public void laterStartWithAccessGrantedAsksNothing() {
        // enabled_notification_listeners holds the flattened component names that have
        // notification access, so this grants it to NotificationService.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotificationService.class).flattenToString());
        AppPrefs.incrementAppStartCount();
        launch();
        assertNull(dialogWith(R.string.the_final_step));
        assertNull(dialogWith(R.string.overlay_permission));
    }

    @Test
    public void overlayRequestRefusedLeavesCallShowOff() {
        MainActivity activity = launch();
        // Refusing the first-start overlay request.
        click(dialogWith(R.string.overlay_permission), R.id.btn_cancel);
        assertFalse(AppPrefs.isCallShowEnabled());
        assertFalse(((Checkable) activity.findViewById(R.id.call_show_switch)).isChecked());
    }

    @Test
    public void drawerSwitchStoresCallShowAndMenuOpensChoosersAndSettings() {
        AppPrefs.incrementAppStartCount();
        // Overlay permission is granted here, so the switch below toggles without a prompt.
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity activity = launch();
        // The menu control is found by its visible text, not by id.
        find(activity.getWindow().getDecorView(), app.getString(R.string.menu)).performClick();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Twenty 50 ms steps, one second in all, with computeScroll pushing the drawer's slide
        // forward at each step so it ends fully open.
        for (int i = 0; i < 20; i++) {
            idle(50);
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        View callShowSwitch = activity.findViewById(R.id.call_show_switch);
        callShowSwitch.performClick();
        assertTrue(AppPrefs.isCallShowEnabled());
        callShowSwitch.performClick();
        assertFalse(AppPrefs.isCallShowEnabled());
        // Sets the preference behind the switch's back; onResume must read it again to show it.
        AppPrefs.setCallShowEnabled(true);
        activity.onResume();
        assertTrue(((Checkable) callShowSwitch).isChecked());

        activity.findViewById(R.id.item_share_friend).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The share entry starts a chooser wrapping a plain-text intent.
        assertEquals("text/plain", ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getType());

        activity.findViewById(R.id.item_feedback).performClick();
        // The feedback entry's chooser wraps a mail intent.
        Intent feedback = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", feedback.getType());

        activity.findViewById(R.id.item_settings).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        // Built from the exact intent the drawer started, as the system would do.
        SettingsActivity settingsActivity = Robolectric.buildActivity(SettingsActivity.class, settings).setup().get();
        settingsActivity.findViewById(R.id.call_flash_switch).performClick();
        assertTrue(AppPrefs.isCallFlashEnabled());
        settingsActivity.findViewById(R.id.flash_mode_1).performClick();
        assertEquals(1, AppPrefs.getCallFlashMode());
    }

    @Test
    public void drawerSwitchWithoutOverlayPermissionAsksForIt() {
        // No overlay permission is granted in this test, so the switch has to ask.
        AppPrefs.incrementAppStartCount();
        MainActivity activity = launch();
        View callShowSwitch = activity.findViewById(R.id.call_show_switch);
        callShowSwitch.performClick();
        Dialog request = dialogWith(R.string.overlay_permission);
        assertNotNull("overlay permission request", request);
        // Cancelling leaves both the preference and the switch off.
        click(request, R.id.btn_cancel);
        assertFalse(AppPrefs.isCallShowEnabled());
        assertFalse(((Checkable) callShowSwitch).isChecked());

        // Second try: confirming opens the overlay settings and turns both on.
        callShowSwitch.performClick();
        click(dialogWith(R.string.overlay_permission), R.id.btn_confirm);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(AppPrefs.isCallShowEnabled());
        assertTrue(((Checkable) callShowSwitch).isChecked());
    }

    @Test
    public void rateDialogAsksForAStarThenSendsFiveToTheStoreAndFewerToMail() {
        MainActivity activity = launch();
        Dialog rate = openRateDialog(activity);
        // Pressing rate with no star picked only shows a toast and keeps the dialog open.
        click(rate, com.brivezo.R.id.rate_dialog_rate);
        assertEquals(app.getString(com.brivezo.R.string.rate_dialog_rate_toast), ShadowToast.getTextOfLatestToast());
        assertTrue(rate.isShowing());

        touchStar(rate, com.brivezo.R.id.rate_dialog_star_5);
        click(rate, com.brivezo.R.id.rate_dialog_rate);
        // Read from the application, not the activity, since the store and mail intents show up
        // there.
        Intent store = shadowOf(app).getNextStartedActivity();
        // Five stars lead to an intent aimed at the Play Store package, and the dialog closes.
        assertEquals("com.android.vending", store.getPackage());
        assertFalse(rate.isShowing());

        rate = openRateDialog(activity);
        // Two stars lead to a mail chooser instead.
        touchStar(rate, com.brivezo.R.id.rate_dialog_star_2);
        click(rate, com.brivezo.R.id.rate_dialog_rate);
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals("message/rfc822", ((Intent) mail.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
    }

    private Dialog openRateDialog(MainActivity activity) {
        // The dialog is taken as the latest one shown after half a second.
        activity.findViewById(R.id.item_rate_us).performClick();
        idle(500);
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        return rate;
    }

    /**
     * Simulates tapping a star by sending down and up events to the star layout, not to the star
     * view.
     */
    private static void touchStar(Dialog dialog, int starId) {
        View star = dialog.findViewById(starId);
        // One pixel to the right of the star's left edge, using getX, which is relative to the
        // star's parent.
        float x = star.getX() + 1;
        long now = SystemClock.uptimeMillis();
        View layout = dialog.findViewById(com.brivezo.R.id.rate_dialog_star_layout);
        // Arguments are down time, event time, action, x, y (1 pixel from the top) and meta state.
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 1, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 1, 0));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text widths
    public void backAsksToExitAndTheExitDialogClosesSharesOrExits() {
        MainActivity activity = launch();
        // Waits out the start-up dialogs before pressing back.
        idle(6000);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(300);
        // The first back press shows a confirmation and does not finish.
        Dialog confirm = dialogWith(R.string.ensure_exit_app);
        assertNotNull("exit confirmation", confirm);
        assertFalse(activity.isFinishing());
        // The exit dialog is expected after a further 6 s.
        idle(6000);
        Dialog exit = dialogWith(R.string.exit_text);
        assertNotNull("exit dialog after the notes", exit);
        for (int id : new int[] {R.id.tv_exit, R.id.tv_rate}) {
            TextView button = exit.findViewById(id);
            // Fails if a button's laid-out width is less than the measured width of its text,
            // which needs the native graphics mode.
            assertTrue(button.getText() + " fits its button", button.getWidth() >= button.getPaint().measureText(button.getText().toString()));
        }
        click(exit, R.id.iv_close);
        assertFalse(exit.isShowing());

        // Second round: the rate button starts a chooser and the activity keeps running.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(6000);
        click(dialogWith(R.string.exit_text), R.id.tv_rate);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(activity.isFinishing());

        // Third round: the exit button finishes the activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(6000);
        click(dialogWith(R.string.exit_text), R.id.tv_exit);
        assertTrue(activity.isFinishing());
    }
}
