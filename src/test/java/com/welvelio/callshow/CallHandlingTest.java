/*
 * Robolectric tests for the call-show feature: they fake call-state changes through the shadowed
 * TelephonyManager and check the overlay window, blocking, torch blinking, the overlay's answer
 * and reject buttons and the screens shown after a call. A theme file server starts once for the
 * class, and its address is published as a system property. Each test registers fake providers
 * through PhoneProvider where it needs contacts or a call log, starts CallShowService and then
 * changes the call state. Results that arrive on other threads are awaited with waitUntil, which
 * idles the main looper and sleeps in turns. The EndCallRecorder shadow replaces
 * TelecomManager.endCall so tests can count ended calls, and setUp resets that count.
 */
package com.welvelio.callshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.os.Process;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.service.notification.StatusBarNotification;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvelio.callshow.bean.ThemeBean;
import com.welvelio.callshow.db.GreenDaoHelper;
import com.welvelio.callshow.ui.activity.MainActivity;
import com.welvelio.callshow.ui.activity.UnHookCallActivity;
import com.welvelio.callshow.ui.service.CallShowService;
import com.welvelio.callshow.ui.service.NotificationService;
import com.welvelio.callshow.ui.view.callshow.CallShowView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowTelecomManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.ads.AppPrefs;
import app.ads.BlackInfoBean;
import app.ads.IndexHolder;
import app.ads.LockAdManager;
import app.ads.RxBus;
import app.ads.ThemeManager;
import pl.droidsonroids.gif.GifDrawable;
import rx.Subscription;
import themeserver.ThemeServer;

/** What the app does with a call, from the phone's call-state callbacks to the screens after it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CallHandlingTest.EndCallRecorder.class)
public class CallHandlingTest {

    /**
     * The ringing number in these tests, also used as the contact's number, the blocked number and
     * a call-log number.
     */
    private static final String NUMBER = "5551234";
    /**
     * Shared by all tests in the class: created in startServer, stopped in stopServer, and read by
     * servedTheme for its base URL.
     */
    private static ThemeServer server;

    private Application app;
    private TelephonyManager telephony;

    /** Robolectric's TelecomManager ends no call and keeps no record of it: this one counts them. */
    @Implements(value = TelecomManager.class, isInAndroidSdk = false)
    public static class EndCallRecorder extends ShadowTelecomManager {
        /**
         * Static so the test can read it without the shadow instance; it survives between tests,
         * which is why setUp resets it.
         */
        static int endedCalls;

        @Implementation
        @Override
        public boolean endCall() {
            // One per endCall, so a test can assert exactly how many calls the app ended;
            // returning true reports the call as ended.
            endedCalls++;
            return true;
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        // Serves the files under stubs/themes; the server's real address is read back through
        // baseUrl() rather than assumed.
        server = ThemeServer.start(new File("stubs/themes"), 0);
        // Published before any test runs, so the app code sees the test server's address under the
        // callshow.server property.
        System.setProperty("callshow.server", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        // Runs once after the last test.
        server.stop();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Without this reset, calls ended in one test would still count in the next.
        EndCallRecorder.endedCalls = 0;
        // Call show is on by default; the switched-off test turns it off again after this.
        AppPrefs.setCallShowEnabled(true);
    }

    // ---- the incoming-call screen ----

    @Test
    public void ringingShowsThemedOverlayWithContactNameUntilAnswered() throws Exception {
        // One contact, Alice, with NUMBER, so the overlay is expected to show her name rather than
        // the number.
        PhoneProvider.register("com.android.contacts").table("phones", "contact_id", "display_name", "data1")
                .insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        values("contact_id", "1", "display_name", "Alice", "data1", NUMBER));
        ThemeBean theme = servedTheme(6, "6-Ocean"); // the current theme, downloaded already
        // The gif goes where ThemeManager looks for this theme's file, so the theme counts as
        // downloaded and nothing is fetched.
        File gif = new File(new ThemeManager(app).getThemeFilePath(theme));
        // Files.copy throws if the parent directory is missing, so it is created first.
        gif.getParentFile().mkdirs();
        // REPLACE_EXISTING keeps a repeated run from failing on a file left by an earlier run.
        Files.copy(new File("stubs/themes/6-Ocean/theme.gif").toPath(), gif.toPath(), StandardCopyOption.REPLACE_EXISTING);
        new ThemeManager(app).setCurrentTheme(theme);
        startCallService();
        // Waiting here makes sure the name is known before the phone rings; otherwise the overlay
        // could show the bare number.
        waitUntil(() -> CallShowApplication.getInstance().findContact(NUMBER) != null); // contacts loaded

        // Setting the ringing state with a number calls the service's call-state listener.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, NUMBER);
        waitUntil(() -> overlay() != null);

        CallShowView overlay = overlay();
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) overlay.getLayoutParams();
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, params.width);
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, params.height);
        assertEquals("Alice", text(overlay, R.id.number));
        ImageView gifView = overlay.findViewById(R.id.bg_gif);
        assertEquals(View.VISIBLE, gifView.getVisibility());
        assertTrue(gifView.getDrawable() instanceof GifDrawable);

        // The theme's accept image, which is loaded with no placeholder.
        waitUntil(() -> ((ImageView) overlay.findViewById(R.id.accept_icon)).getDrawable() != null);

        // Answering must remove the overlay at once; there is no wait before the assertion.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertNull(overlay());
        // A second ring that ends without an answer must also remove the overlay.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, NUMBER);
        waitUntil(() -> overlay() != null);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertNull(overlay());
    }

    @Test
    public void callShowSwitchedOffShowsNoOverlay() throws Exception {
        AppPrefs.setCallShowEnabled(false);
        startCallService();
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, NUMBER);
        // There is no event to wait for, so the test gives background work 20 × 50 ms = 1 s,
        // idling the looper each time, before checking that nothing appeared.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            idle();
        }
        assertNull(overlay());
        // With call show off, the call is also not ended.
        assertEquals(0, EndCallRecorder.endedCalls);
    }

    /** The lock-screen ad loads run on the executor that also loads the call screen's contacts. */
    @Test
    public void contactsStillLoadAfterAdLoads() {
        PhoneProvider.register("com.android.contacts").table("phones", "contact_id", "display_name", "data1")
                .insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        values("contact_id", "1", "display_name", "Alice", "data1", NUMBER));
        // Six ad loads are queued before the service starts; the contact lookup below must still
        // finish within waitUntil's 10 s.
        for (int i = 0; i < 6; i++) {
            LockAdManager.getInstance().loadAds(app);
        }
        startCallService();
        waitUntil(() -> CallShowApplication.getInstance().findContact(NUMBER) != null);
    }

    @Test
    public void serviceRunsInTheForegroundOnAChannelAndStopsListeningWhenDestroyed() throws Exception {
        // Only onCreate runs, so the foreground notification must already be set there.
        ServiceController<CallShowService> service = Robolectric.buildService(CallShowService.class).create();
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(notification.getChannelId());
        // The channel named in the notification must also exist in the NotificationManager.
        assertNotNull(notifications.getNotificationChannel(notification.getChannelId()));

        // After onDestroy a ring must bring no overlay, checked after the same 1 s of polling.
        service.destroy();
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, NUMBER);
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            idle();
        }
        assertNull(overlay());
    }

    // ---- blocking ----

    @Test
    public void blockedNumberIsEndedAndRemovedFromCallLogWithoutOverlay() {
        PhoneProvider calls = callLog();
        // A single call-log row for NUMBER, which the app should delete when it blocks the call.
        calls.insert(CallLog.Calls.CONTENT_URI, values("number", NUMBER, "date", "1000", "type", "1",
                "duration", "0", "geocoded_location", "", "numbertype", "0", "numberlabel", ""));
        BlackInfoBean blocked = new BlackInfoBean();
        blocked.setNumber(NUMBER);
        // toBlocking().single() waits for the database write and requires that it report success.
        assertTrue(new GreenDaoHelper(app).addBlackInfo(blocked).toBlocking().single());
        startCallService();

        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, NUMBER);
        // Both must hold together: exactly one ended call, and the row gone from the call log.
        waitUntil(() -> EndCallRecorder.endedCalls == 1 && callLogSize() == 0);

        assertNull(overlay());
    }

    // ---- flash on call ----

    @Test
    public void torchBlinksAtStoredSpeedWhileRingingAndStopsOnAnswer() throws Exception {
        CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        // One camera, "0", that reports a flash unit, with the camera permission granted, so the
        // app can use the torch.
        CameraCharacteristics flash = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(flash).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(cameras).addCamera("0", flash);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Synchronized because the torch callback and the test's polling may run on different
        // threads.
        List<Long> torchOn = Collections.synchronizedList(new ArrayList<>());
        cameras.registerTorchCallback(new CameraManager.TorchCallback() {
            @Override
            public void onTorchModeChanged(String cameraId, boolean enabled) {
                if (enabled) {
                    // Only switch-on times are recorded, in milliseconds, so the gaps between
                    // entries give the blink period.
                    torchOn.add(System.nanoTime() / 1_000_000);
                }
            }
        }, null);
        AppPrefs.setCallFlashEnabled(true);
        AppPrefs.setCallFlashMode(1); // 300 ms a step: the torch comes on every 600 ms
        startCallService();

        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, NUMBER);
        waitUntil(() -> torchOn.size() >= 5);
        // Mean of the four gaps between the first five switch-ons; switch-ons at 0, 600, 1200,
        // 1800 and 2400 ms give 2400 / 4 = 600, inside the accepted 450 to 900 ms.
        long average = (torchOn.get(4) - torchOn.get(0)) / 4;
        assertTrue("torch comes on every " + average + " ms", average >= 450 && average <= 900);

        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        // The first 700 ms, longer than one 600 ms cycle, lets any blink already under way finish;
        // no switch-on may follow in the next 700 ms.
        Thread.sleep(700);
        int count = torchOn.size();
        Thread.sleep(700);
        assertEquals(count, torchOn.size());
        // The torch is also left off, not stopped while lit.
        assertFalse(shadowOf(cameras).getTorchMode("0"));
    }

    // ---- answer and reject from the overlay ----

    @Test
    public void overlayButtonsAnswerWithNotificationActionAndReject() {
        // The listener is given a dialer notification with an Answer action; the overlay's accept
        // button is expected to answer by firing that action's PendingIntent.
        NotificationService listener = Robolectric.buildService(NotificationService.class).create().get();
        PendingIntent answer = PendingIntent.getBroadcast(app, 0, new Intent("dialer.ANSWER"), PendingIntent.FLAG_IMMUTABLE);
        listener.onNotificationPosted(callNotification(answer));
        startCallService();

        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, NUMBER);
        waitUntil(() -> overlay() != null);
        overlay().findViewById(R.id.accept_icon).performClick();
        idle();
        assertNull(overlay());
        // Answering goes through the notification action's broadcast, not through TelecomManager,
        // so no call is ended.
        assertTrue(sentBroadcast("dialer.ANSWER"));
        assertEquals(0, EndCallRecorder.endedCalls);

        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, NUMBER);
        waitUntil(() -> overlay() != null);
        // Reject ends the second call through TelecomManager and removes the overlay.
        overlay().findViewById(R.id.reject_icon).performClick();
        assertNull(overlay());
        assertEquals(1, EndCallRecorder.endedCalls);
    }

    // ---- after the call ----

    @Test
    public void endedCallOpensUnHookScreenThenHistoryWhichReloadsAfterTheNextCall() {
        PhoneProvider calls = callLog();
        calls.insert(CallLog.Calls.CONTENT_URI, callRow("5550000", 1000));
        List<Integer> events = new ArrayList<>();
        // Records the index of each IndexHolder posted on RxBus; unsubscribed in finally so the
        // subscription does not outlive the test.
        Subscription bus = RxBus.getInstance().toObservable(IndexHolder.class).subscribe(h -> events.add(h.index));
        try {
            startCallService();
            ringThenHangUp();

            // Hanging up must have started UnHookCallActivity, whose intent is then used to build
            // it.
            Intent unhookIntent = shadowOf(app).getNextStartedActivity();
            assertEquals(UnHookCallActivity.class.getName(), unhookIntent.getComponent().getClassName());
            UnHookCallActivity unhook = Robolectric.buildActivity(UnHookCallActivity.class, unhookIntent).setup().get();
            assertEquals(NUMBER, text(unhook.getWindow().getDecorView(), R.id.tv_unhook_number));
            // Opens the history, which must start MainActivity with from_unhook set.
            unhook.findViewById(R.id.tv_unhook_history).performClick();

            Intent mainIntent = shadowOf(unhook).getNextStartedActivity();
            assertTrue(mainIntent.getBooleanExtra("from_unhook", false));
            MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
            waitUntil(() -> historyRows(main) == 1);
            // Opening from the after-call screen selects page 1 in both pagers and posts index 19
            // on the bus.
            assertEquals(1, ((ViewPager) main.findViewById(R.id.vp_main)).getCurrentItem());
            assertEquals(1, ((ViewPager) main.findViewById(R.id.vp_callblocker)).getCurrentItem());
            assertTrue(events.contains(19));

            // With the history on screen another call ends and the phone logs it: the reload 3 s later shows it once.
            events.clear();
            ringThenHangUp();
            // The new row is inserted after the hang-up, so the list shows it only if the delayed
            // reload runs afterwards.
            calls.insert(CallLog.Calls.CONTENT_URI, callRow(NUMBER, 2000));
            // Runs the main-looper tasks due in the next 3 s, including the delayed reload that
            // posts index 18.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertTrue(events.contains(18));
            waitUntil(() -> historyRows(main) == 2);
        } finally {
            bus.unsubscribe();
        }
    }

    @Test
    public void answeredCallEndingWithNoNumberReportsTheRingingNumber() {
        startCallService();
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, NUMBER);
        waitUntil(() -> overlay() != null);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        // The listener is called directly with an empty number; the service must reuse the number
        // it got when the phone rang.
        shadowOf(telephony).getListener().onCallStateChanged(TelephonyManager.CALL_STATE_IDLE, "");
        assertEquals(NUMBER, shadowOf(app).getNextStartedActivity().getStringExtra("number"));
    }

    // ---- helpers ----

    /** Robolectric's setCallState passes no number with IDLE; the phone's Telecom passes the ended call's number. */
    private void ringThenHangUp() {
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, NUMBER);
        // Waiting for the overlay makes sure the ring was handled before the hang-up arrives.
        waitUntil(() -> overlay() != null);
        shadowOf(telephony).getListener().onCallStateChanged(TelephonyManager.CALL_STATE_IDLE, NUMBER);
    }

    private void startCallService() {
        // Runs onCreate only, and the controller is dropped, so the service is not destroyed
        // during the test.
        Robolectric.buildService(CallShowService.class).create();
    }

    private ThemeBean servedTheme(int id, String folder) {
        // All four theme URLs point into one folder on the test server, named by the caller.
        String files = server.baseUrl() + "themes/" + folder + "/";
        ThemeBean theme = new ThemeBean();
        theme.setThemeId(id);
        theme.setBackgroundUrl(files + "background.png");
        theme.setVideoUrl(files + "theme.gif");
        theme.setAcceptPhoneImg(files + "accept.png");
        theme.setRejeptPhoneImg(files + "reject.png");
        return theme;
    }

    private CallShowView overlay() {
        WindowManager windows = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // Returns the first CallShowView among the views added through the shadowed WindowManager,
        // or null when none is showing.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            if (view instanceof CallShowView) {
                return (CallShowView) view;
            }
        }
        return null;
    }

    private PhoneProvider callLog() {
        // A call_log provider with the columns that the rows in these tests fill.
        return PhoneProvider.register("call_log").table("calls", "number", "date", "type", "duration",
                "geocoded_location", "numbertype", "numberlabel");
    }

    private int callLogSize() {
        // try-with-resources closes the cursor once the count is read.
        try (Cursor cursor = app.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    private static ContentValues callRow(String number, long date) {
        // Type "1" is CallLog.Calls.INCOMING_TYPE; each row is an incoming call lasting 30 s at
        // the given date.
        return values("number", number, "date", String.valueOf(date), "type", "1", "duration", "30",
                "geocoded_location", "", "numbertype", "0", "numberlabel", "");
    }

    private static ContentValues values(String... pairs) {
        ContentValues values = new ContentValues();
        // Arguments alternate key and value; an odd count makes pairs[i + 1] go out of bounds.
        for (int i = 0; i < pairs.length; i += 2) {
            values.put(pairs[i], pairs[i + 1]);
        }
        return values;
    }

    private StatusBarNotification callNotification(PendingIntent answer) {
        // A notification on channel "calls" with one Answer action, wrapped as a dialer
        // notification as the listener receives it.
        Notification notification = new Notification.Builder(app, "calls")
                .setSmallIcon(android.R.drawable.sym_call_incoming)
                .addAction(new Notification.Action.Builder(null, "Answer", answer).build())
                .build();
        return new StatusBarNotification("com.android.dialer", "com.android.dialer", 1, null, 1000, 0,
                notification, Process.myUserHandle(), null, System.currentTimeMillis());
    }

    private boolean sentBroadcast(String action) {
        // Scans every broadcast the application has sent so far in the test.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    private int historyRows(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.rcv_calllog);
        // Gives -1 while the list or its adapter is not there yet, so waitUntil keeps polling
        // instead of comparing a count.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private static String text(View root, int id) {
        TextView view = root.findViewById(id);
        // Fails with an assertion instead of a NullPointerException when the view is missing.
        assertNotNull(view);
        return view.getText().toString();
    }

    private static void idle() {
        // Runs the main-looper tasks due now; delayed ones stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets io threads work and the main looper run their results, until the condition holds (10 s at most). */
    private static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            // The looper is idled before each check so that results posted by background threads
            // are delivered first.
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure.
                throw new AssertionError(e);
            }
        }
        // Reached only when 10 s pass without the condition ever holding.
        fail("condition not met within 10 s");
    }
}
