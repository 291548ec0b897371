/*
 * Hosts two swipeable pages, the blocked-number list and the call log, in a ViewPager with a tab
 * indicator. initView builds the pager, then subscribes to RxBus so that an IndexHolder with index
 * 19 switches to the second page. The same page is opened at start when the host Activity's intent
 * carries the boolean extra from_unhook set to true.
 */
package com.welvelio.callshow.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.welvelio.callshow.R;
import com.welvelio.callshow.db.GreenDaoHelper;
import com.welvelio.callshow.util.Firebase;

import rx.functions.Action1;
import app.ads.BaseFragment;
import app.ads.IndexHolder;
import app.ads.MainPagerAdapter;
import app.ads.RxBus;
import app.ads.Schedulers2;
import app.ads.TabIndicator;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class CallBolockFragment extends BaseFragment {
    @BindView(R.id.vp_callblocker)
    ViewPager mVpCallblocker;
    @BindView(R.id.ll_callblocker_indicator)
    LinearLayout mLlCallblockerIndicator;

    /**
     * Page order decides that index 1 is the call log, the page the from_unhook path opens.
     */
    private List<BaseFragment> fragments;
    //数据库操作
    @Inject
    public GreenDaoHelper greenDaoHelper;

    private MainPagerAdapter pagerAdapter;
    private TabIndicator indicatorPageListener;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_callblocker;
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        Firebase.getInstance(getActivity()).logEvent("电话拦截界面", "显示");
        initViewPager();
        subscribeEvents();
    }

    private void initViewPager() {
        // A fresh list of page fragments is built on each call, blocked numbers first and the call
        // log second.
        fragments = new ArrayList<>();
        fragments.add(new BlackNameFragment());
        fragments.add(new CallLogFragment());
        // The child fragment manager is used first. If that call throws NoSuchMethodError, the
        // Activity's support manager is used instead, and the adapter stays null when there is no
        // Activity.
        try {
            pagerAdapter = new MainPagerAdapter(getChildFragmentManager(), fragments);
        } catch (NoSuchMethodError e) {
            if (getActivity() != null) {
                pagerAdapter = new MainPagerAdapter(getActivity().getSupportFragmentManager(), fragments);
            }
            e.printStackTrace();
        }
        mVpCallblocker.setAdapter(pagerAdapter);
        // TabIndicator listens to page changes to update the indicator row, starting from index 0.
        indicatorPageListener = new TabIndicator(getActivity(), mVpCallblocker, mLlCallblockerIndicator, 0);
        mVpCallblocker.addOnPageChangeListener(indicatorPageListener);
        if (getActivity() != null) {
            // Checked after the adapter is set so that setCurrentItem(1) has a second page to move
            // to.
            boolean fromUnhook = getActivity().getIntent().getBooleanExtra("from_unhook", false);
            if (fromUnhook) {
                if (mVpCallblocker != null) {
                    mVpCallblocker.setCurrentItem(1);
                }
            }
        }
    }

    private void subscribeEvents() {
        addSubscribe(RxBus.getInstance()
                .toObservable(IndexHolder.class)
                .observeOn(Schedulers2.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        IndexHolder indexHolder = (IndexHolder) o;
                        // Only index 19 is handled, and it moves the pager to page 1. All other
                        // indexes are ignored.
                        switch (indexHolder.index) {
                            case 19:
                                if (mVpCallblocker != null) {
                                    mVpCallblocker.setCurrentItem(1);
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


    @Override
    public void initializeInjector() {
        // Field injection through the base fragment's component, which fills greenDaoHelper.
        getComponent().inject(this);
    }


}
