/*
 * Watches posted notifications for an answer action and tracks the telecom media session, so a
 * ringing call can be answered on request. It subscribes to IndexHolder events on RxBus on the
 * main thread, and index 16 triggers answerCall. answerCall sends the stored action intent and
 * otherwise sends a headset-hook key event through the telecom media controller. The bus
 * subscription and the session listener are registered in onCreate and removed in onDestroy.
 */
package com.welvelio.callshow.ui.service;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.os.Build;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;

import com.welvelio.callshow.CallShowApplication;

import rx.functions.Action1;
import app.ads.IndexHolder;
import app.ads.RxBus;
import app.ads.Schedulers2;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import java.util.List;

@SuppressLint("OverrideAbstract")
public class NotificationService extends NotificationListenerService {

    /**
     * Overwritten by each later notification that has a matching action, and cleared when sending
     * it fails.
     */
    private PendingIntent answerIntent;

    private CompositeSubscription mCompositeSubscription;

    /**
     * Controller for the telecom package's media session, if one has been seen.
     */
    private MediaController mediaController = null;

    private MediaSessionManager.OnActiveSessionsChangedListener sessionListener;

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();


    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        // The subscription and the session listener are set up before super.onCreate.
        subscribeAnswerEvents();

        // The media session APIs used here exist only from Lollipop.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            registerSessionListener();
        }

        super.onCreate();
    }

    @Override
    public void onDestroy() {
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
        }
        // Removes the listener that registerSessionListener stored in sessionListener.
        if (sessionListener != null) {
            ((MediaSessionManager) CallShowApplication.getInstance().getSystemService(Context.MEDIA_SESSION_SERVICE))
                    .removeOnActiveSessionsChangedListener(sessionListener);
        }
        super.onDestroy();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        // Both onNotificationPosted overloads route to findAnswerIntent.
        findAnswerIntent(sbn);
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn, RankingMap rankingMap) {
        findAnswerIntent(sbn);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn, RankingMap rankingMap) {}

    private void subscribeAnswerEvents() {

        addSubscribe(RxBus.getInstance().toObservable(IndexHolder.class)
                .observeOn(Schedulers2.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // Only index 16 acts here. Other indexes, such as 18 from CallShowService,
                        // are ignored.
                        switch (((IndexHolder) o).index) {
                            case 16:
                                answerCall();
                                break;

                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable o) {
                        // Errors are only printed. Under the Rx contract, an error also ends this
                        // subscription.
                        logError(o);
                    }

                    public void logError(Throwable error) {
                        error.printStackTrace();
                    }
                }));
    }

    private void findAnswerIntent(StatusBarNotification sbn) {
        try {
            // Notification.actions is read only from KitKat on.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
                return;

            if (sbn.getNotification().actions == null)
                return;

            for (Notification.Action action : sbn.getNotification().actions) {
                // Titles are compared case-insensitively against a fixed list of words that
                // includes "Answer". If several actions match, the last one in the array wins. A
                // null title throws and is caught below.
                if (action.title.toString().equalsIgnoreCase("接听") || action.title.toString()
                        .equalsIgnoreCase("Answer") || action.title.toString().equalsIgnoreCase("\ufffd\ufffd\ufffd\ufffd") || action.title
                        .toString().equalsIgnoreCase("?????") || action.title.toString().equalsIgnoreCase("Antworten") || action.title
                        .toString().equalsIgnoreCase("R\ufffd\ufffdpondre") || action.title.toString().equalsIgnoreCase("Responda") || action
                        .title.toString().equalsIgnoreCase("?????") || action.title.toString().equalsIgnoreCase("Responder") || action.title
                        .toString().equalsIgnoreCase("Risposta") || action.title.toString().equalsIgnoreCase("Cevap") || action.title
                        .toString().equalsIgnoreCase("Menjawab")) {

                    answerIntent = action.actionIntent;
                }
            }

        } catch (Exception e) {
            // Any failure leaves answerIntent as it was.
            e.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void registerSessionListener() {
        // getActiveSessions throws SecurityException unless this listener component has
        // notification access, and that exception is caught below.
        try {
            MediaSessionManager mediaSessionManager = (MediaSessionManager) CallShowApplication.getInstance()
                    .getSystemService(Context.MEDIA_SESSION_SERVICE);

            if (mediaSessionManager != null) {
                List<MediaController> activeControllers = mediaSessionManager
                        .getActiveSessions(new ComponentName(CallShowApplication.getInstance(), NotificationService.class));

                for (MediaController controller : activeControllers) {
                    // If several telecom controllers are active, the last one in the list is kept.
                    if (("com.android.server.telecom").equals(controller.getPackageName())) {
                        mediaController = controller;
                    }
                }

                // The listener is stored in the field inline so onDestroy can remove it.
                mediaSessionManager.addOnActiveSessionsChangedListener(sessionListener = new MediaSessionManager.OnActiveSessionsChangedListener() {
                    @Override
                    public void onActiveSessionsChanged(List<MediaController> controllers) {
                        try {
                            for (MediaController controller : controllers) {
                                if (("com.android.server.telecom").equals(controller.getPackageName())) {
                                    // A controller already held is never replaced by a newer
                                    // session.
                                    if (NotificationService.this.getMediaController() == null) {
                                        NotificationService.this.setMediaController(controller);
                                    }
                                }
                            }
                        } catch (SecurityException e) {
                            e.printStackTrace();
                        }
                    }
                }, new ComponentName(CallShowApplication.getInstance(), NotificationService.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void answerCall() {
        // The notification action is preferred. The media-button route is used when no answer
        // action has been seen, or when the stored one has been cancelled.
        if (answerIntent != null) {
            try {
                answerIntent.send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
                answerIntent = null;
                answerCall();
            }
        } else {

            if (mediaController == null) {
                mediaController = getMediaController();
            }
            if (mediaController != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Only an ACTION_UP key event for KEYCODE_HEADSETHOOK is dispatched.
                    mediaController.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
                }
            }

        }
    }

    public MediaController getMediaController() {
        return mediaController;
    }

    public void setMediaController(MediaController mediaController) {
        this.mediaController = mediaController;
    }



    protected void addSubscribe(Subscription subscription) {
        // The container is created on first use, and onDestroy unsubscribes everything added here.
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(subscription);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Delegates to the base class, which supplies the binder the system uses to connect the
        // notification listener.
        return super.onBind(intent);
    }
}
