/*
 * Base presenter that holds its view between attachView and onDestroy. attachView stores the view
 * and then calls the init hook, so a subclass can start loading as soon as a view exists.
 * Subclasses register Rx subscriptions in a shared composite, and onDestroy cancels that composite
 * before dropping the view. delayScheduler supplies a timer that pads a wait out to 3500 ms after
 * mStartTime.
 */
package app.ads;

import android.support.annotation.NonNull;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class BasePresenter<T extends BaseView> {

    protected T mView;

    public CompositeSubscription mCompositeSubscription;

    protected long mStartTime;

    /**
     * The view must be stored before init runs, because subclass init methods read mView in their
     * callbacks.
     */
    public void attachView(@NonNull T mView) {
        this.mView = mView;
        init();
    }

    protected void init() {

    }

    /**
     * Callbacks that arrive after this point see a null mView, so each one checks for null before
     * it touches the view.
     */
    public void onDestroy() {
        release();
        this.mView = null;
    }

    private void release() {
        if (mCompositeSubscription != null && !mCompositeSubscription.isUnsubscribed()) {
            mCompositeSubscription.unsubscribe();
            mCompositeSubscription = null;
        }
    }

    /**
     * The composite is created lazily, so it is rebuilt after release has nulled it.
     */
    protected void addSubscription(Subscription subscription) {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(subscription);
    }

    public Observable<Long> delayScheduler() {
        // Only the time not yet spent since mStartTime is waited. For example, 1000 ms elapsed
        // gives a timer of 2500 ms. Anything over 3500 ms is clamped to 0, so the timer fires at
        // once.
        long delay = 3500 - (System.currentTimeMillis() - mStartTime);
        if (delay < 0) {
            delay = 0;
        }
        return Observable.timer(delay, TimeUnit.MILLISECONDS)
                .compose(RxTransformers.<Long>ioToMain());
    }

}
