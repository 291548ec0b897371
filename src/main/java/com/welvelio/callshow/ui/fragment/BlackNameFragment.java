/*
 * Shows the blocked-number list in a pull-to-refresh RecyclerView and lets the user add, copy or
 * remove entries. initView sets up the RxBus subscription, the expandable add menu and the list,
 * then attaches the fragment to the injected BlockListPresenter, which reports back through
 * showBlockNumbers, showEmpty or showError. The blackNames list is shared with BlackNameAdapter,
 * so the fragment changes it in place and calls notifyDataSetChanged rather than replacing it. New
 * entries come from one of two paths. The system contact picker leads through onActivityResult,
 * readContact and a confirm dialog, and a manual-input dialog hands the typed number to
 * presenter.matchContacts.
 */
package com.welvelio.callshow.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.welvelio.callshow.R;
import com.welvelio.callshow.ui.adapter.BlackNameAdapter;
import com.welvelio.callshow.ui.view.menuview.ExpandableSelector;
import com.welvelio.callshow.util.CallBlockerManager;
import com.welvelio.callshow.util.Firebase;

import rx.functions.Action1;
import app.ads.BaseFragment;
import app.ads.BlackInfoBean;
import app.ads.BlockListPresenter;
import app.ads.BlockListView;
import app.ads.DialogFactory;
import app.ads.IndexHolder;
import app.ads.ItemBindListener;
import app.ads.ItemInfo;
import in.srain.cube.views.ptr.indicator.PtrIndicator;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;
import app.ads.RxBus;
import app.ads.Schedulers2;
import app.ads.NetworkUtils;
import app.ads.ToastUtil;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Implements BlockListView so the presenter can push the list, empty and error states back into
 * these views.
 */
public class BlackNameFragment extends BaseFragment implements BlockListView {
    @BindView(R.id.rcv_blackname)
    RecyclerView mRcvBlackname;
    @BindView(R.id.rl_loading)
    RelativeLayout mRlLoading;
    @BindView(R.id.tv_nodata)
    TextView mTvNodata;
    @BindView(R.id.es_blackname)
    ExpandableSelector mEsBlackname;
    @BindView(R.id.mRefreshPoint)
    ImageView mRefreshPoint;
    @BindView(R.id.mRefreshLoad)
    ProgressBar mRefreshLoad;
    @BindView(R.id.mPfl_blackname)
    PtrFrameLayout mPflBlackname;
    @BindView(R.id.mHeadRoot)
    RelativeLayout mHeadRoot;
    @Inject
    public BlockListPresenter presenter;
    /**
     * Last animation started on the refresh arrow. Each new rotation cancels it before starting,
     * so two animators never drive the arrow at the same time.
     */
    private ViewPropertyAnimator rotationAnimator;
    private BlackNameAdapter blackNameAdapter;
    /**
     * Backing list handed to BlackNameAdapter in initListViews. It is later cleared and refilled
     * in place, so the adapter keeps seeing the same instance.
     */
    private List<BlackInfoBean> blackNames;
    @Inject
    public CallBlockerManager mCallBlockerManager;
    /**
     * Given to the adapter. Row taps do nothing, while the edit control opens the copy/delete
     * popup for that row's position.
     */
    BlackNameAdapter.OnItemActionListener itemClickListener = new BlackNameAdapter.OnItemActionListener() {
        @Override
        public void onItemClick(View view, int position) {
        }

        @Override
        public void onEditClick(View view, int position) {
            Firebase.getInstance(getActivity()).logEvent("黑名单界面", "黑名单编辑");
            showEditPopup(view, position);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_blackname;
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        Firebase.getInstance(getActivity()).logEvent("黑名单界面", "展示");
        subscribeEvents();
        initExpandableItems();
        initListViews();
        // The loading panel stays visible until one of showBlockNumbers (with data), showEmpty or
        // showError hides it.
        mRlLoading.setVisibility(View.VISIBLE);
        mRcvBlackname.setVisibility(View.GONE);

        // presenter is field-injected, and this check keeps initView from calling attachView on a
        // null field.
        if (presenter != null) {
            presenter.attachView(this);
        }

    }

    //监听事件
    private void subscribeEvents() {
        // The subscription is registered through addSubscribe, and events are moved to the main
        // thread before the handler runs.
        addSubscribe(RxBus.getInstance()
                .toObservable(IndexHolder.class)
                .observeOn(Schedulers2.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        IndexHolder indexHolder = (IndexHolder) o;
                        // Only index 17 is acted on, and it reloads the list through
                        // presenter.initData. Every other IndexHolder index is ignored.
                        switch (indexHolder.index) {
                            case 17:
                                Firebase.getInstance(getActivity()).logEvent("黑名单界面", "黑名单变化刷新数据");
                                if (presenter != null) {
                                    presenter.initData();
                                }
                                break;
                        }
                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        handleError((Throwable) o);
                    }

                    // Errors from the event stream are only printed.
                    public void handleError(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }));

    }

    private void initListViews() {
        // Keeps an existing list if this runs again, so the adapter and the fragment never hold
        // different instances.
        if (blackNames == null) {
            blackNames = new ArrayList<>();
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRcvBlackname.setLayoutManager(linearLayoutManager);
        // The adapter gets the shared blackNames list, the injected CallBlockerManager and the
        // fragment's composite subscription.
        blackNameAdapter = new BlackNameAdapter(getHostActivity(), mCallBlockerManager, blackNames, itemClickListener, getCompositeSubscription());

        mRcvBlackname.setAdapter(blackNameAdapter);
        mRcvBlackname.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any scroll state change folds an open add menu so it does not stay expanded over
                // the list.
                if (mEsBlackname.isExpanded()) {
                    mEsBlackname.collapse();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        //下拉刷新IptrHandler
        mPflBlackname.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only when the library's default check says the content can be
                // pulled down.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull reloads through presenter.initData. The header is stopped later by
                // refreshComplete in showBlockNumbers, showEmpty or showError.
                if (presenter != null) {
                    presenter.initData();
                }
            }
        });
        // The arrow (mRefreshPoint) is shown while pulling and the progress bar (mRefreshLoad)
        // while refreshing.
        mPflBlackname.addPtrUIHandler(new PtrUIHandler() {
            @Override
            public void onUIReset(PtrFrameLayout frame) {
                if (mRefreshLoad != null) {
                    // Resets only when no refresh is running, showing the arrow again and rotating
                    // it back to 0 degrees if it was left flipped.
                    if (!frame.isRefreshing()) {
                        mRefreshLoad.setVisibility(View.GONE);
                        mRefreshPoint.setVisibility(View.VISIBLE);
                        if (mRefreshPoint.getRotation() != 0) {
                            if (rotationAnimator != null) {
                                rotationAnimator.cancel();
                            }
                            rotationAnimator = mRefreshPoint.animate().rotation(0).setDuration(150);
                            rotationAnimator.start();
                        }

                    }
                }
            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {
                if (mHeadRoot != null) {
                    mHeadRoot.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {
                if (mRefreshLoad != null) {
                    mRefreshPoint.setVisibility(View.GONE);
                    mRefreshLoad.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {
                if (mRefreshLoad != null) {
                    mRefreshLoad.setVisibility(View.GONE);
                    mRefreshPoint.setVisibility(View.VISIBLE);
                    // Hides the header root, which onUIRefreshPrepare shows again on the next
                    // pull.
                    mHeadRoot.setVisibility(View.GONE);
                }
            }

            /**
             * 下拉过程中，根据是否超过刷新位置旋转箭头。
             */
            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, final PtrIndicator ptrIndicator) {
                // Returns early when the finger is up, the spinner is showing or a refresh is
                // running, so only an active drag turns the arrow.
                if (null == frame || null == ptrIndicator || !isUnderTouch || mRefreshLoad.getVisibility() == View.VISIBLE || frame.isRefreshing()) {
                    return;
                }
                mRefreshLoad.setVisibility(View.GONE);
                mRefreshPoint.setVisibility(View.VISIBLE);
                // Past the refresh offset the arrow turns to -180, and dragging back below the
                // offset turns it to 0. The exact-value checks stop the animation from restarting
                // on every move, so further moves while at -180 past the offset do nothing.
                if (ptrIndicator.isOverOffsetToRefresh()) {
                    if (mRefreshPoint.getRotation() == 0) {
                        if (rotationAnimator != null) {
                            rotationAnimator.cancel();
                        }
                        rotationAnimator = mRefreshPoint.animate().rotation(-180).setDuration(150);
                        rotationAnimator.start();
                    }
                } else {
                    if (mRefreshPoint.getRotation() == -180) {
                        if (rotationAnimator != null) {
                            rotationAnimator.cancel();
                        }
                        rotationAnimator = mRefreshPoint.animate().rotation(0).setDuration(150);
                        rotationAnimator.start();
                    }
                }
            }
        });
    }

    /**
     * 显示编辑Popup
     */
    private void showEditPopup(View view, final int position) {
        // Inflated without a parent so it can be measured on its own before the window is placed.
        View editLayout = LayoutInflater.from(getContext()).inflate(R.layout.popupwindow_edit_blackname, null);

        //1.计算出popupwindow所占高
        editLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        // The measured size is needed to place the popup above the anchor, because the window
        // itself is only WRAP_CONTENT.
        int popupWidth = editLayout.getMeasuredWidth();
        int popupHeight = editLayout.getMeasuredHeight();

        //新建一个popup
        final PopupWindow popupWindow = new PopupWindow(editLayout, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // The entry is taken when the popup opens, so a reload before the tap cannot change it.
        final BlackInfoBean blackInfoBean = blackNames.get(position);

        View tvDelete = editLayout.findViewById(R.id.tv_edit_delete);
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Firebase.getInstance(getActivity()).logEvent("黑名单界面", "黑名单删除");
                // Unblocks through the presenter and removes the entry from the local list by
                // object, not by position.
                presenter.unblockNumber(blackInfoBean);
                blackNames.remove(blackInfoBean);
                // When the last entry goes, the list is hidden and the no-data text is shown
                // instead of notifying the adapter.
                if (blackNames.size() <= 0) {
                    mRcvBlackname.setVisibility(View.GONE);
                    mTvNodata.setVisibility(View.VISIBLE);
                } else {
                    blackNameAdapter.notifyDataSetChanged();
                }
                popupWindow.dismiss();
            }
        });
        View tvCopy = editLayout.findViewById(R.id.tv_edit_copy);
        tvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Firebase.getInstance(getActivity()).logEvent("黑名单界面", "黑名单复制");
                String number = blackInfoBean.getNumber();
                // Nothing is copied for an empty number, but the popup closes either way. The clip
                // is created with a null label.
                if (!NetworkUtils.isEmpty(number)) {
                    ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText(null, blackInfoBean.getNumber());
                    if (clipboardManager != null) {
                        clipboardManager.setPrimaryClip(clipData);
                    }
                }
                popupWindow.dismiss();
            }
        });

        //获取anchor坐标
        int[] arr = new int[2];
        // Together with outside-touchable and focusable, a background drawable lets a tap outside
        // the popup dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        //2.获取view在整个屏幕内的坐标
        view.getLocationOnScreen(arr);
        // Centres the popup horizontally on the anchor, shifted 60 px left, with its bottom 48 px
        // above the anchor's top edge.
        int popupX = arr[0] + view.getWidth() / 2 - popupWidth / 2 - 60;
        // Example: an anchor at x=100 with width 200 and a popup width of 120 give popupX =
        // 100+100-60-60 = 80. An anchor top of y=500 and a popup height of 90 give popupY =
        // 500-90-48 = 362.
        int popupY = arr[1] - popupHeight - 48;
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, popupX, popupY);

    }

    /**
     * Builds a three-entry add menu, with a toggle at position 0 and two actions at positions 1
     * and 2.
     */
    private void initExpandableItems() {
        List<ItemInfo> items = new ArrayList<>();
        ItemInfo toggleItem = new ItemInfo();
        // The first item's drawable is its background, while the others show theirs as the image.
        toggleItem.setBackgroundResourceId(R.mipmap.btn_add_number);
        // The toggle item gets type 0, and the two action items get type 1.
        toggleItem.setType(0);
        items.add(toggleItem);
        ItemInfo contactsItem = new ItemInfo();
        contactsItem.setResourceId(R.mipmap.btn_from_contactlist);
        contactsItem.setType(1);
        items.add(contactsItem);
        ItemInfo inputItem = new ItemInfo();
        inputItem.setResourceId(R.mipmap.btn_from_inoutnumber);
        inputItem.setType(1);
        items.add(inputItem);

        mEsBlackname.showExpandableItems(items);
        mEsBlackname.setOnExpandableItemClickListener(new ItemBindListener() {
            @Override
            public void onItemClick(int position, View view) {
                // Position 0 only folds the menu when it is open, and it has no case in the
                // switch.
                if (position == 0 && mEsBlackname.isExpanded()) {
                    mEsBlackname.collapse();
                }
                switch (position) {
                    // Each action collapses the menu after starting its flow. Contacts continue in
                    // onActivityResult, and manual input continues in the dialog's OK handler.
                    case 1:
                        String name1 = "从系统通讯录添加黑名单";
                        Firebase.getInstance(getActivity()).logEvent("黑名单界面", name1);
                        pickContact();
                        mEsBlackname.collapse();
                        break;
                    case 2:
                        String name2 = "手动输入号码添加黑名单";
                        Firebase.getInstance(getActivity()).logEvent("黑名单界面", name2);
                        showManualAddDialog();
                        mEsBlackname.collapse();
                        break;
                }
            }
        });
    }

    //跳转到系统选择联系人界面
    private void pickContact() {
        // Picks from Contacts.CONTENT_URI, so the returned URI names a contact, which readContact
        // then queries.
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        // Request code 0 is the value onActivityResult checks for.
        startActivityForResult(intent, 0);
    }

    /**
     * 手动添加电话号码
     */
    private void showManualAddDialog() {
        final Dialog mDialog = new Dialog(getHostActivity(), R.style.dialog);
        // A tap outside closes the dialog without adding anything.
        mDialog.setCanceledOnTouchOutside(true);
        View inputView = LayoutInflater.from(getHostActivity()).inflate(R.layout.dialog_add_black_input, null);
        final EditText text = inputView.findViewById(R.id.et_black_number);
        TextView tvOK = inputView.findViewById(R.id.tv_black_number_ok);
        TextView tvCancel = inputView.findViewById(R.id.tv_black_number_cancel);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Firebase.getInstance(getActivity()).logEvent("黑名单界面", "手动添加黑名单弹出框关闭");
                mDialog.dismiss();
            }
        });

        tvOK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Firebase.getInstance(getActivity()).logEvent("黑名单界面", "确定手动添加黑名单");
                String number = text.getText().toString();
                // An empty field keeps the dialog open and shows a toast. Any other text is put
                // into a new bean as typed and passed to presenter.matchContacts.
                if (NetworkUtils.isEmpty(number)) {
                    ToastUtil.showToast("input_phone");
                } else {
                    BlackInfoBean blackInfoBean = new BlackInfoBean();
                    blackInfoBean.setNumber(number);
                    presenter.matchContacts(blackInfoBean);
                    mDialog.dismiss();
                }
            }
        });
        mDialog.setContentView(inputView);
        mDialog.show();
    }

    @Override
    public void initializeInjector() {
        // Fills presenter and mCallBlockerManager, which initView and initListViews depend on.
        getComponent().inject(this);
    }

    /**
     * Returns the fragment's Activity as a Context, which is null once the fragment is detached.
     */
    public Context getHostActivity() {
        return getActivity();
    }


    @Override
    public void showBlockNumbers(List<BlackInfoBean> numbers) {
        // Ends the pull-refresh header first so that every result stops it.
        mPflBlackname.refreshComplete();
        // A null or empty list leaves the views as they were apart from ending the refresh. Only
        // showEmpty switches to the no-data text.
        if (numbers != null && numbers.size() > 0) {
            mRcvBlackname.setVisibility(View.VISIBLE);
            mRlLoading.setVisibility(View.GONE);
            mTvNodata.setVisibility(View.GONE);
            // Clears and refills the shared list in place so the adapter, which holds the same
            // instance, sees the new rows.
            blackNames.clear();
            blackNames.addAll(numbers);
            blackNameAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showError() {
        // An error shows the same no-data text as an empty result.
        mPflBlackname.refreshComplete();
        mRlLoading.setVisibility(View.GONE);
        mTvNodata.setVisibility(View.VISIBLE);
        mRcvBlackname.setVisibility(View.GONE);
    }

    @Override
    public void showEmpty() {
        mPflBlackname.refreshComplete();
        mRcvBlackname.setVisibility(View.GONE);
        mRlLoading.setVisibility(View.GONE);
        mTvNodata.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result carrying data, for request code 0 from pickContact, is handled.
        if (resultCode == Activity.RESULT_OK && requestCode == 0 && data != null) {
            //从系统联系人界面返回，并携带数据
            Firebase.getInstance(getActivity()).logEvent("黑名单界面", "从系统联系人界面返回并携带数据");
            // A null result from readContact, when the contact query gives no cursor, adds
            // nothing.
            BlackInfoBean contactInfo = readContact(data.getData());
            if (contactInfo != null) {
                addToBlackList(contactInfo);
            }
        }
    }

    private void addToBlackList(final BlackInfoBean blackInfo) {
        String number = blackInfo.getNumber();
        // Rejects numbers that are empty or made only of separators. For example, "12-34;" strips
        // to "1234;" and passes, while "-- ()" strips to "" and shows the toast.
        if (NetworkUtils.isEmpty(number) || NetworkUtils.isEmpty(number.replace("*", "")
                .replace(".", "")
                .replace("-", "")
                .replace(" ", "")
                .replace(")", "")
                .replace("(", ""))) {
            ToastUtil.showToast("Please check your details contacts");

        } else {
            // The number is blocked only after the user confirms, and cancel does nothing.
            DialogFactory.showDefaultDialog(getActivity(), getString(R.string.add_number_toblack), number, false, false, new DialogFactory.DialogCallback() {
                @Override
                public void confirm() {
                    Firebase.getInstance(getActivity()).logEvent("黑名单界面", "插入黑名单");
                    presenter.blockNumber(blackInfo);
                }

                @Override
                public void cancel() {

                }
            });

        }
    }

    /**
     * Reads the picked contact's display name and id, then collects its phone numbers into one
     * ;-separated string along with the contact id, contact URI and phone type. Returns null only
     * when the first query yields no cursor.
     */
    private BlackInfoBean readContact(Uri contact) {
        BlackInfoBean contactInfo = new BlackInfoBean();
        Cursor cursor = null;
        //得到ContentResolver对象
        ContentResolver cr = getHostActivity().getContentResolver();
        //取得电话本中开始一项的光标
        cursor = cr.query(contact, null, null, null, null);
        if (cursor != null) {
            // Only the first row is read, since the picked URI names a single contact.
            cursor.moveToFirst();
            //取得联系人姓名
            int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
            contactInfo.setName(cursor.getString(nameFieldColumnIndex));
            // The id is concatenated into the selection, so phone rows are matched by CONTACT_ID
            // equal to this value.
            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            //取得电话号码
            Cursor phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId, null, null);

            if (phone != null && phone.moveToFirst()) {

                // Walks every phone row of the contact. Each pass overwrites id, URI, number and
                // type, so the values from the last row remain.
                do {
                    long contactID = phone.getLong(phone.getColumnIndex("contact_id"));

                    contactInfo.setContactId(contactID);
                    //拿到通讯录的uri
                    contactInfo.setContactUri(ContentUris.withAppendedId(
                            ContactsContract.Contacts.CONTENT_URI, contactID).toString());

                    // has_phone_number is read from the phone row. When it is positive, all phone
                    // rows for the contact are queried again to build the number string.
                    int phoneCount = phone.getInt(phone.getColumnIndex("has_phone_number"));
                    if (phoneCount > 0) {
                        Cursor phones = getHostActivity().getContentResolver()
                                .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                                + "=" + contactID, null, null);

                        if (phones != null && phones.moveToFirst()) {
                            // Example: rows "111", "222", "111" give "111;222;". Prefixing ";" to
                            // the built string lets the check also match the first entry.
                            String phoneNumber = "";
                            do {
                                String target = phones.getString(phones.getColumnIndex("data1"));

                                // Only exact repeats are skipped; "5678" after "12345678;" is
                                // still added.
                                if (!(";" + phoneNumber).contains(";" + target + ";")) {
                                    phoneNumber = phoneNumber + target + ";";
                                }
                            } while (phones.moveToNext());

                            contactInfo.setNumber(phoneNumber);
                        }
                        if (phones != null) {
                            phones.close();
                        }
                    }
                    String type;
                    try {
                        // data2 holds the phone type. If reading it throws, type falls back to the
                        // string "7".
                        type = phone.getString(phone.getColumnIndex("data2"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        type = "7";

                    }

                    contactInfo.setType(type);

                }
                while (phone.moveToNext());
            }
            if (phone != null) {
                phone.close();
            }
            // The contact cursor is closed here on the non-null path, after the phone cursor.
            cursor.close();
            return contactInfo;
        } else {
            return null;
        }


    }


}
