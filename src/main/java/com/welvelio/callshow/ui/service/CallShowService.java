/*
 * Runs as a foreground service that follows the phone's call state and drives the incoming-call
 * screen, the flash alert and the post-call screen. CallStateListener receives each state change:
 * RINGING starts the timing and looks the number up in the block list, and that lookup either
 * shows the call view and marks the call as ringing, or ends and hides a blocked call. OFFHOOK
 * hides the views and stops the flash, and IDLE after a tracked state computes the duration and
 * calls onCallFinished. Contacts and call logs are loaded on a background executor, handed to the
 * application on the main thread, and reloaded when the contacts provider changes.
 */
package com.welvelio.callshow.ui.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.welvelio.callshow.CallShowApplication;
import com.welvelio.callshow.R;
import com.welvelio.callshow.dagger.moulde.ServiceModule;
import com.welvelio.callshow.db.GreenDaoHelper;
import com.welvelio.callshow.ui.activity.UnHookCallActivity;
import com.welvelio.callshow.ui.view.callshow.CallShowView;
import com.welvelio.callshow.util.Firebase;
import com.welvelio.callshow.util.FlashUtil;

import app.ads.AdManager;
import app.ads.AnalyticsLogger;
import app.ads.AppComponent;
import app.ads.AppPrefs;
import app.ads.BlackInfoBean;
import app.ads.BlockedCallHandler;
import app.ads.CallActions;
import rx.subscriptions.CompositeSubscription;
import app.ads.DaggerServiceComponent;
import app.ads.IndexHolder;
import app.ads.RxBus;
import app.ads.RxTransformers;
import rx.Subscriber;
import rx.Subscription;

import java.util.List;

import javax.inject.Inject;

public class CallShowService extends Service {

    /**
     * Last call state this service acted on. It starts as IDLE, so the first IDLE callback does not
     * count as a finished call.
     */
    private int callState = TelephonyManager.CALL_STATE_IDLE;
    /**
     * Number of the current call. It is set on RINGING, kept through later states that deliver no
     * number, and cleared on IDLE.
     */
    private String phoneNumber;

    /**
     * True when OFFHOOK arrives while callState is not RINGING. It is handed to onCallFinished as
     * the outgoing flag.
     */
    private boolean mOutgoing;
    private FlashUtil mFlashUtil;
    private CallShowView callShowView;

    private TelephonyManager telephonyManager;
    private CallStateListener phoneStateListener;

    /**
     * Built while the service object is created, which happens on the main thread, so the
     * runnables posted to it from the executor run there.
     */
    private Handler mHandler = new Handler();
    /**
     * Time the call screen was last shown or a call last ended. It throttles contact reloads and
     * is the end point in logCallResult.
     */
    private long lastEventTime;
    /**
     * Zero means the call was never answered. showIncomingCall resets it and onOffHook sets it.
     */
    private long offHookTime;

    /**
     * Static, so other classes can read the timing of the current call. callDuration holds the
     * ringing start time (for an outgoing call the OFFHOOK time) until IDLE replaces it with the
     * elapsed time.
     */
    public static long callStartTime = 0;
    public static long callDuration = 0L;

    private ContentObserver contactsObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            // Call logs reload on every change, but contacts reload only if at least 10 seconds
            // have passed since lastEventTime. For example, a change 4 s after a call ended
            // reloads only the call log.
            if (System.currentTimeMillis() - lastEventTime >= 10 * 1000) {
                refreshContacts();
            }
            refreshRecentCalls();
        }
    };

    /**
     * Set in onCreate and cleared in onDestroy.
     */
    private boolean mIsRunning;

    @Inject
    public GreenDaoHelper greenDaoHelper;
    private CompositeSubscription mCompositeSubscription;


    @Override
    public void onCreate() {
        super.onCreate();

        // Goes to the foreground before anything else so the system keeps the service alive while
        // it listens for calls. From Android 8 the notification needs a channel.
        Notification notification = new Notification();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The id "call_show" must match the one passed to the builder below, or the
            // notification has no channel.
            NotificationChannel channel = new NotificationChannel("call_show", getString(R.string.call_show),
                    NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
            notification = new Notification.Builder(this, "call_show").build();
        }
        // Id 1 identifies this notification for later updates or removal.
        startForeground(1, notification);
        mIsRunning = true;

        listenPhoneState();

        injectDependencies();
        initAd(this);
        // The call screen looks the caller up in these contacts as it shows, so they are loaded
        // before the first call.
        refreshContacts();

        mFlashUtil = new FlashUtil(this);
    }


    /**
     * greenDaoHelper must be set before queryBlockList runs. Injection goes through the
     * application component when one exists, then again through a service component built with
     * ServiceModule.
     */
    private void injectDependencies() {
        AppComponent applicationComponent = getApplicationComponent();
        if (applicationComponent != null) {
            applicationComponent.inject(this);
        }

        DaggerServiceComponent.builder()
                .appComponent(getApplicationComponent())
                .serviceModule(new ServiceModule(this))
                .build()
                .inject(this);
    }


    /**
     * Prefers the static application instance and falls back to casting getApplication(). Returns
     * null if that cast or call throws.
     */
    public AppComponent getApplicationComponent() {
        AppComponent appComponent = null;
        if (CallShowApplication.getInstance() != null) {
            appComponent = CallShowApplication.getInstance().getApplicationComponent();
        } else {
            try {
                CallShowApplication application = (CallShowApplication) getApplication();
                appComponent = application.getApplicationComponent();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return appComponent;
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_STICKY asks the system to recreate the service after it is killed. The intent
        // itself is not read.
        return START_STICKY;
    }

    private void initAd(Context context) {
        AdManager.getInstance().init(CallShowApplication.getInstance());
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        mIsRunning = false;
        getContentResolver().unregisterContentObserver(contactsObserver);
        if (telephonyManager != null) {
            // LISTEN_NONE stops all call-state callbacks to this listener.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
        }
        if (mFlashUtil != null) {
            mFlashUtil.stopFlashing();
        }
    }

    /**
     * Called each time the call screen is shown. With notifyForDescendants set to true, changes
     * below the contacts URI also reach contactsObserver, and both lists are reloaded at once.
     */
    private void registerContactObserver() {
        getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true,
                contactsObserver); // 注册监听

        refreshContacts();
        refreshRecentCalls();
    }

    private void createCallShowView() {
        // A new view is built for each incoming call and replaces the previous reference.
        callShowView = new CallShowView(getApplicationContext());
    }


    private void listenPhoneState() {
        phoneStateListener = new CallStateListener();
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    final class CallStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            // RINGING always stores the new call's number. The other states may deliver an empty
            // one (IDLE often does), and then the number of the call in progress is kept.
            if (state == TelephonyManager.CALL_STATE_RINGING || !TextUtils.isEmpty(incomingNumber)) {
                phoneNumber = incomingNumber;
            }
            switch (state) {
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    // Example: RINGING then OFFHOOK leaves callState RINGING, so mOutgoing is
                    // false. IDLE then OFFHOOK makes it true and starts the timing.
                    mOutgoing = callState != TelephonyManager.CALL_STATE_RINGING;
                    if (mOutgoing) {
                        // An outgoing call has no RINGING, so its timing starts here.
                        callStartTime = callDuration = System.currentTimeMillis();
                    }
                    hideCallViews();
                    onOffHook();
                    // Set after the views are hidden, so a later IDLE treats the call as answered,
                    // not missed.
                    callState = TelephonyManager.CALL_STATE_OFFHOOK;

                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    callStartTime = callDuration = System.currentTimeMillis();

                    initAd(CallShowService.this);
                    // callState stays IDLE until the lookup result arrives and marks the call as
                    // ringing.
                    queryBlockList(phoneNumber);

                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    if (callState != TelephonyManager.CALL_STATE_IDLE) {
                        // Example: ringing at 1000 ms and IDLE at 31000 ms give 30000 ms. For an
                        // answered incoming call, this includes the ringing time.
                        callDuration = System.currentTimeMillis() - callDuration; // 计算通话时长
                        // Missed means the last tracked state was RINGING, so OFFHOOK never came.
                        boolean missed = callState == TelephonyManager.CALL_STATE_RINGING;
                        onCallFinished(phoneNumber, missed, mOutgoing);
                    }
                    callState = TelephonyManager.CALL_STATE_IDLE;
                    // The call is over, so a later call that delivers no number does not report
                    // this one.
                    phoneNumber = null;
                    break;
            }
        }
    }

    /**
     * The subscription is added to mCompositeSubscription so onDestroy cancels a pending lookup. A
     * failed lookup reaches the empty onError, so neither branch of onBlackInfoLoaded runs.
     */
    private void queryBlockList(String number) {

        addSubscribe(greenDaoHelper.queryBlackInfo(number)
                .compose(RxTransformers.ioToMain())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {

                        onBlackInfoLoaded((List<BlackInfoBean>) o);
                    }


                    public void onBlackInfoLoaded(List<BlackInfoBean> entries) {

                        // A null or empty result means the number is not blocked.
                        if (entries == null || entries.size() <= 0) {

                            mOutgoing = false;
                            showIncomingCall(number, false);
                            // callState becomes RINGING only on this path. A blocked call's IDLE
                            // therefore still sees IDLE and does not reach onCallFinished.
                            callState = TelephonyManager.CALL_STATE_RINGING;
                        } else {
                            // For a blocked number, the call is ended, the ringer silenced, the
                            // missed-call notification cleared and the number's call-log entry
                            // removed.
                            BlockedCallHandler.endCall(CallShowService.this);
                            BlockedCallHandler.silenceRinger(CallShowService.this);
                            BlockedCallHandler.clearMissedCallNotification(CallShowService.this);
                            CallActions.removeCallLogEntry(CallShowService.this, number);
                        }
                    }
                }));
    }

    private void showIncomingCall(String phoneNumber, boolean needRejectCall) {
        Firebase.getInstance(this).logEvent("\u6765\u7535\u670d\u52a1", "\u6765\u7535\u5c55\u793a\u754c\u9762");
        createCallShowView();
        registerContactObserver();
        // Reset so that logCallResult sees zero unless this call is answered.
        offHookTime = 0;
        lastEventTime = System.currentTimeMillis();

        // The only caller passes false, so the view and flash steps always run.
        if (!needRejectCall) {

            showCallView(phoneNumber);
            if (AppPrefs.isCallFlashEnabled()) {
                if (mFlashUtil == null) {
                    mFlashUtil = new FlashUtil(this);
                }
                // The flash period is applied only when the device has a flash.
                if (mFlashUtil.hasFlash()) {
                    mFlashUtil.setPeriod(AppPrefs.getCallFlashDuration());
                }
            }
        }
    }

    /**
     * Records the answer time used by logCallResult and stops any flash still running from the
     * ringing phase.
     */
    private void onOffHook() {
        offHookTime = System.currentTimeMillis();
        if (mFlashUtil != null) {
            mFlashUtil.stopFlashing();
        }
    }

    private void onCallFinished(String phoneNumber, boolean missed, boolean outgoing) {
        lastEventTime = System.currentTimeMillis();

        if (mFlashUtil != null) {
            mFlashUtil.stopFlashing();
        }
        // After 3000 ms, IndexHolder 18 is posted on RxBus. The NotificationService subscriber
        // acts only on 16.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                RxBus.getInstance().post(new IndexHolder(18));
            }
        }, 3000);

        // The first interstitial is checked first, and the second is shown only if the first is
        // not loaded, so at most one ad appears per call.
        if (AdManager.getInstance().getFbInterstitialAd() != null && AdManager.getInstance().getFbInterstitialAd().isAdLoaded()) {
            AdManager.getInstance().getFbInterstitialAd().show();
            AnalyticsLogger.logCustomEvent("FbInterstitialAd", "state", "show");
        } else if (AdManager.getInstance().getAdmobInterstitialAd() != null && AdManager.getInstance().getAdmobInterstitialAd().isLoaded()) {
            AdManager.getInstance().getAdmobInterstitialAd().show();
            AnalyticsLogger.logCustomEvent("AdmobInterstitialAd", "state", "show");
        }

        // Missed calls open the activity with type 0 ("UN_HOOK"). Answered and outgoing calls use
        // type 1 ("OFF_HOOK").
        if (missed) {
            startUnHookActivity(0, phoneNumber);
        } else {
            startUnHookActivity(1, phoneNumber);
        }

        logCallResult(phoneNumber, missed, outgoing);
    }

    private void startUnHookActivity(int type, String phoneNumber) {
        Intent open = new Intent(this, UnHookCallActivity.class);
        if (type == 0) {
            open.putExtra("flag", "UN_HOOK");
        } else {
            open.putExtra("flag", "OFF_HOOK");
        }

        open.putExtra("number", phoneNumber);
        // NEW_TASK is required to start an activity from a service context. CLEAR_TASK clears any
        // task the activity already has.
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        open.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

        startActivity(open);
    }

    private void showCallView(String phoneNumber) {
        // Dismisses any earlier view and turns the torch off before the new view shows.
        hideCallViews();

        if (AppPrefs.isCallShowEnabled()) {
            if (callShowView != null) {
                callShowView.show(phoneNumber);
            }
        }
    }


    private void logCallResult(String phoneNumber, boolean missed, boolean outgoing) {
        long duration = 0;
        hideCallViews();

        // Example: answered at 5000 ms and ended at 65000 ms gives 60000 ms. An unanswered call
        // keeps offHookTime at zero, so duration stays 0.
        if (offHookTime != 0) {
            duration = lastEventTime - offHookTime;
        }
        if (!AppPrefs.isCallShowEnabled()) {

        }

    }

    /**
     * Turns the torch off with setTorch(0) and dismisses the call view. Callers include OFFHOOK,
     * showCallView and logCallResult.
     */
    private void hideCallViews() {
        if (mFlashUtil != null) {
            mFlashUtil.setTorch(0);
        }
        if (callShowView != null) {
            callShowView.dismiss();
        }

    }

    protected void addSubscribe(Subscription subscription) {
        // The container is created on first use, and onDestroy unsubscribes everything added here.
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(subscription);
    }

    /**
     * Contacts are loaded on the application executor. The result is posted back through mHandler
     * so updateContacts runs on the main thread.
     */
    private void refreshContacts() {
        CallShowApplication.getExecutor().execute(() -> {
            try {
                List result = CallActions.loadContacts(getApplicationContext());
                mHandler.post(() -> CallShowApplication.getInstance().updateContacts(result));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

    }


    /**
     * Same pattern as refreshContacts: loads the call log off the main thread and passes the
     * result to the application through mHandler.
     */
    private void refreshRecentCalls() {
        CallShowApplication.getExecutor().execute(() -> {
            try {
                List result = CallActions.loadCallLogs(getApplicationContext());
                mHandler.post(() -> CallShowApplication.getInstance().updateCalls(result));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
