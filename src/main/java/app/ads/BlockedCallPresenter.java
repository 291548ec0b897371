/*
 * Presenter for the log of blocked calls. attachView triggers init, which loads the call log and
 * shows the entries, the empty state or, after the base delay, an error. Deleting a log entry runs
 * in the background, and its result is ignored. The load is tracked both in mSubscription and in
 * the base composite, so onDestroy cancels it through either path.
 */
package app.ads;

import com.welvelio.callshow.db.GreenDaoHelper;
import com.welvelio.callshow.util.CallBlockerManager;

import java.util.List;

import javax.inject.Inject;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

public class BlockedCallPresenter extends BasePresenter<BlockedCallView> {

    private CallBlockerManager mCallBlockerManager;
    private GreenDaoHelper greenDaoHelper;
    /**
     * Holds the latest call-log load, or the error timer that replaced it.
     */
    private Subscription mSubscription;

    @Inject
    public BlockedCallPresenter(CallBlockerManager mCallBlockerManager, GreenDaoHelper greenDaoHelper) {
        this.mCallBlockerManager = mCallBlockerManager;
        this.greenDaoHelper = greenDaoHelper;
    }

    @Override
    protected void init() {
        super.init();
        // Runs on every attach, so each new view gets a fresh load.
        loadBlockedCalls();
    }

    /**
     * 加载事件
     */
    private void loadBlockedCalls() {
        // Earlier loads are not cancelled here; each new one is added to the composite alongside
        // them.
        mSubscription = mCallBlockerManager.getCallLogs()
                .compose(RxTransformers.<List<BlockedCall>>ioToMain())
                .subscribe(new Action1<List<BlockedCall>>() {
                    @Override
                    public void call(List<BlockedCall> blockedCallList) {
                        showBlockedCalls(blockedCallList);
                    }

                    // A null or empty list shows the empty state instead of an empty list.
                    public void showBlockedCalls(List<BlockedCall> blockedCallList) {
                        if (mView != null) {
                            if (blockedCallList != null && blockedCallList.size() > 0) {
                                mView.showBlockedCalls(blockedCallList);
                            } else {
                                mView.showEmpty();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showErrorAfterDelay(throwable);
                    }

                    public void showErrorAfterDelay(Throwable throwable) {
                        // The timer is kept only in mSubscription, so only the onDestroy override
                        // can cancel it.
                        mSubscription = delayScheduler().subscribe(new Action1<Long>() {
                            @Override
                            public void call(Long aLong) {
                                if (mView != null) {
                                    mView.showError();
                                }
                            }
                        });
                    }
                });
        addSubscription(mSubscription);
    }

    /**
     * Public reload. It starts another load through the same path as init.
     */
    public void initData() {
        loadBlockedCalls();
    }

    @Override
    public void onDestroy() {
        // The base onDestroy clears the composite and the view before the local subscription is
        // checked.
        super.onDestroy();
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * Deletes the entry from the call log; the result and any error are ignored.
     */
    public void deleteCallLog(BlockedCall blockedCall) {
        addSubscription(mCallBlockerManager.deleteCallLog(blockedCall)
                .compose(RxTransformers.<Boolean>ioToMain())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean result) {
                        handleResult(result);
                    }

                    public void handleResult(Boolean success) {

                    }
                }));

    }
}
