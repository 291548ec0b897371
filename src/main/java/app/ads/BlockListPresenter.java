/*
 * Presenter for the list of blocked numbers. attachView triggers init, which reads every stored
 * entry and shows either the list, the empty state or, after the base delay, an error. Blocking
 * goes through the database helper and posts an event on the bus; unblocking deletes the entry.
 * matchContacts reads the phone's contacts first, so that a blocked number found in them is stored
 * together with that contact's id, URI and name. The current load, or its pending error timer, is
 * kept in mSubscription; the other operations go into the base composite.
 */
package app.ads;

import com.welvelio.callshow.db.GreenDaoHelper;
import com.welvelio.callshow.util.CallBlockerManager;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

public class BlockListPresenter extends BasePresenter<BlockListView> {

    private CallBlockerManager mCallBlockerManager;
    private GreenDaoHelper greenDaoHelper;
    /**
     * Holds either the running list load or the delayed error timer that replaced it. The
     * onDestroy override cancels it separately from the composite.
     */
    private Subscription mSubscription;

    @Inject
    public BlockListPresenter(CallBlockerManager mCallBlockerManager , GreenDaoHelper greenDaoHelper) {
        this.mCallBlockerManager = mCallBlockerManager;
        this.greenDaoHelper = greenDaoHelper;
    }

    @Override
    protected void init() {
        super.init();
        // Called from attachView, so the list loads once for each attach.
        loadBlockList();
    }

    /**
     * 加载数据
     */
    private void loadBlockList(){
        // A load still running from an earlier call is released before the new one replaces it.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        mSubscription = greenDaoHelper.loadAllBlackInfo()
                .compose(RxTransformers.<List<BlackInfoBean>>ioToMain())
                .subscribe(new Action1<List<BlackInfoBean>>() {
                    @Override
                    public void call(List<BlackInfoBean> blackInfoBeen) {
                        showBlockList(blackInfoBeen);
                    }

                    // A null or empty result shows the empty state. Nothing is shown when the view
                    // has already been detached.
                    public void showBlockList(List<BlackInfoBean> blackInfoBeen){
                        if(mView != null){
                            if(blackInfoBeen != null && blackInfoBeen.size() > 0){
                                mView.showBlockNumbers(blackInfoBeen);
                            }else {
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
                        // Reassigning mSubscription to the timer lets a later reload or onDestroy
                        // cancel the pending error display.
                        mSubscription = delayScheduler().subscribe(new Action1<Long>() {
                            @Override
                            public void call(Long aLong) {
                                if(mView != null){
                                    mView.showError();
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Public entry for reloading. It goes through the same cancel-and-replace path as the first
     * load.
     */
    public void initData(){
        loadBlockList();
    }

    @Override
    public void onDestroy() {
        // super runs first, so mView is already null when the local load is cancelled.
        super.onDestroy();
        if(mSubscription != null && !mSubscription.isUnsubscribed()){
            mSubscription.unsubscribe();
        }
    }

    /**
     * 阻止号码
     * @param blackInfoBean
     */
    public void blockNumber(BlackInfoBean blackInfoBean){
        // Any error is ignored; a stored number tells the list to reload (IndexHolder 17).
        addSubscription(greenDaoHelper.addBlackInfo(blackInfoBean)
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

            // The event is posted for both true and false results; only an error skips it.
            public void handleResult(Boolean success){
                RxBus.getInstance().post(new IndexHolder(17));
            }
        }));
    }

    /**
     * 取消阻止号码
     * @param blackInfoBean
     */
    public void unblockNumber(BlackInfoBean blackInfoBean){
        // The result and any error are ignored.
        addSubscription(greenDaoHelper.deleteBlackInfo(blackInfoBean)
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

                    public void handleResult(Boolean success){

                    }
                }));
    }

    /**
     * 匹配联系人
     */
    public void matchContacts(final BlackInfoBean blackInfoBean){
        // Looks up phone contacts whose number matches the given entry and blocks each match, or
        // blocks the entry itself if none match or the contacts cannot be read.
        addSubscription(mCallBlockerManager.getPhoneContacts()
        .compose(RxTransformers.<List<ContactEntry>>ioToMain())
        .subscribe(new Subscriber<List<ContactEntry>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                blockNumber(blackInfoBean);
            }

            @Override
            public void onNext(List<ContactEntry> contactEntries) {
                processContacts(contactEntries);
            }

            public void processContacts(List<ContactEntry> contactEntries){
                // Collects one new entry for each matching contact, so two contacts with the same
                // number give two block calls.
                List<BlackInfoBean> blackInfoBeans = new ArrayList<>();
                for(ContactEntry contactEntry : contactEntries){
                    String phone = contactEntry.getPhone();
                    // The blocked number is stripped of '*', '.', '-', space and parentheses but
                    // keeps '+'; the contact number below also drops '+', so the two are compared
                    // without it: "+1 (555)" matches "1555".
                    String blackPhone = blackInfoBean.getNumber().replace("*", "").replace(".", "")
                            .replace("-", "").replace(" ", "").replace(")", "")
                            .replace("(", "");

                    // Contacts whose number is empty are skipped before any comparison.
                    if(!NetworkUtils.isEmpty(phone) && phone.replace(" ", "").replace("+", "").replace("*", "").replace(".", "")
                            .replace("-", "").replace(")", "").replace("(", "").equals(blackPhone.replace("+", ""))){
                        BlackInfoBean bib = new BlackInfoBean();
                        // The stored number is the stripped form, so "(555) 123" is saved as
                        // "555123".
                        bib.setNumber(blackPhone);
                        bib.setContactId(contactEntry.getContactId());
                        bib.setContactUri(contactEntry.getContactUri().toString());
                        bib.setName(contactEntry.getName());
                        blackInfoBeans.add(bib);
                    }
                }
                // When nothing matches, the caller's entry is blocked as given, without stripping
                // its number.
                if(blackInfoBeans.size() <= 0){
                    blackInfoBeans.add(blackInfoBean);
                }
                // Each entry gets its own blockNumber call, so one event is posted per stored
                // entry.
                for(BlackInfoBean blackInfoBean : blackInfoBeans){
                    blockNumber(blackInfoBean);
                }
            }
        }));
    }
}
