/*
 * Shows call-screen themes as a two-column grid that grows in steps of eight, backed by a theme
 * list stored in AppPrefs. onViewReady resets the page counter, wires the grid and pull-to-refresh
 * header in initData, attaches the presenter and then listens for RxBus IndexHolder events. The
 * presenter answers through the ThemeView callbacks: showThemes and showRecommendedThemes merge
 * the manager's themes with the received ones, store the merged list in AppPrefs and hand the
 * adapter a slice from getThemesForPage, while showCallThemes advances pageIndex to reveal the
 * next slice. pageIndex is state shared by these callbacks: pull-to-refresh resets it to 0 and
 * each showCallThemes raises it by one.
 */
package com.welvelio.callshow.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.welvelio.callshow.R;
import com.welvelio.callshow.bean.ThemeBean;
import com.welvelio.callshow.ui.activity.ThemeActivity;
import com.welvelio.callshow.ui.view.PreScrollView;
import com.welvelio.callshow.util.Firebase;
import com.pnikosis.materialishprogress.ProgressWheel;

import app.ads.AppPrefs;
import app.ads.BaseFragment;
import app.ads.GridSpacingItemDecoration;
import app.ads.IndexHolder;
import app.ads.NetworkUtils;
import app.ads.RxBus;
import app.ads.ThemeAdapter;
import app.ads.ThemeApi;
import app.ads.ThemeManager;
import app.ads.ThemePresenter;
import app.ads.ThemeView;
import app.ads.ToastUtil;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import pl.droidsonroids.gif.GifImageView;

/**
 * Grid of call-screen themes inside a pull-to-refresh frame; acts as its own refresh handler (the
 * checkCanDoRefresh and onRefreshBegin overrides) and reacts to IndexHolder events posted on RxBus.
 */
public class MainShowFragment extends BaseFragment implements
        PreScrollView.OnScrollListener, ThemeView, ThemeAdapter.OnItemClickListener, PtrHandler {

    /**
     * Filled in by initializeInjector through getComponent().inject; initData dereferences adapter
     * and presenter without null checks, so injection must have happened before onViewReady.
     */
    @Inject
    public ThemePresenter presenter;

    @Inject
    public ThemeApi themeApi;

    @Inject
    public ThemeManager mThemeManager;

    @Inject
    public ThemeAdapter adapter;

    @BindView(R.id.progress_wheel)
    ProgressWheel mProgressWheel;

    @BindView(R.id.mMeLoading)
    FrameLayout mMMeLoading;

    @BindView(R.id.mRefreshPoint)
    ImageView mMRefreshPoint;

    @BindView(R.id.mRefreshLoad)
    ProgressBar mMRefreshLoad;

    @BindView(R.id.mHeadRoot)
    RelativeLayout mMHeadRoot;

    @BindView(R.id.mMeRecycler)
    RecyclerView mMMeRecycler;

    @BindView(R.id.mLoadView)
    RelativeLayout mMLoadView;

    @BindView(R.id.mMeScroll)
    PreScrollView mMMeScroll;

    @BindView(R.id.mPtrLayout)
    PtrFrameLayout mMPtrLayout;

    @BindView(R.id.mViewTips)
    TextView mMViewTips;

    @BindView(R.id.mRefresh)
    TextView mMRefresh;

    @BindView(R.id.mErrEmptyView)
    FrameLayout mMErrEmptyView;

    @BindView(R.id.rl_loading_ad)
    RelativeLayout mRlLoadingAd;

    @BindView(R.id.layout_recommend)
    LinearLayout mLayoutRecommend;
    @BindView(R.id.iv_recommend)
    ImageView mIvRecommend;
    @BindView(R.id.giv_recommend_gif)
    GifImageView mGivRecommendGif;
    @BindView(R.id.iv_avatar_icon)
    ImageView mIvAvatarIcon;
    @BindView(R.id.stv_name)
    TextView mStvName;
    @BindView(R.id.stv_number)
    TextView mStvNumber;
    @BindView(R.id.reject_icon)
    ImageView mRejectIcon;
    @BindView(R.id.accept_icon)
    ImageView mAcceptIcon;
    @BindView(R.id.tv_theme_name)
    TextView mTvThemeName;
    @BindView(R.id.iv_state)
    ImageView mIvState;

    /**
     * Holds the last arrow rotation started by the pull header so that a new one can cancel it
     * first; the arrow never runs two competing rotations.
     */
    private ViewPropertyAnimator rotationAnimator;

    /**
     * Index of the last page shown: the adapter holds pages 0 through pageIndex together, at most
     * 8 × (pageIndex + 1) items. Reset to 0 on view creation and on pull-to-refresh, raised by one
     * in showCallThemes.
     */
    private int pageIndex = 0;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mainshow;
    }

    @Override
    public void onViewReady(View pRoot, @Nullable Bundle pSavedInstanceState) {
        // Reset here so a recreated view starts again from the first page instead of a page
        // reached earlier.
        pageIndex = 0;
        Firebase.getInstance(getActivity()).logEvent("主题界面", "显示");
        // initData attaches the presenter last, so the grid and refresh handlers exist before any
        // data callback; the RxBus subscription is set up after that.
        initData();
        subscribeEvents();

    }
    private void subscribeEvents() {
        // Events are observed on the main thread because both handled cases touch the adapter and
        // views; the subscription is handed to addSubscribe from BaseFragment.
        addSubscribe(RxBus.getInstance().toObservable(IndexHolder.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        final IndexHolder holder = (IndexHolder) o;
                        // Case 4 reloads only when the grid is empty, so themes already on screen
                        // are not cleared; case 8 only redraws every item from the data it already
                        // holds. Any other index is ignored.
                        switch (holder.index) {
                          case 4: {
                                Firebase.getInstance(getActivity()).logEvent("主界面", "网络变化");
                                if (adapter!=null && adapter.getItemCount()==0){
                                    reloadData();
                                }
                             break;
                           }
                          case 8:
                            {
                                Firebase.getInstance(getActivity()).logEvent("主界面", "选中主题变化");
                                if (adapter!=null){
                                 adapter.notifyDataSetChanged();
                                }
                                break;
                             }
                            default:
                                break;
                        }
                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        // Errors from the bus stream only print a stack trace; under RxJava rules
                        // the subscription ends after onError, so later events are no longer
                        // received.
                        printError((Throwable) o);
                    }

                    public void printError(Throwable e) {
                        e.printStackTrace();
                    }
                }));
    }

    private void reloadData() {

        // Nothing happens without a presenter. Otherwise the load-more and error views are hidden
        // and resetRecyclerView empties the grid and makes it transparent before
        // presenter.initData, so the new result fills a blank grid that showThemes fades in.
        if (presenter != null) {
            mMLoadView.setVisibility(View.GONE);
            mMErrEmptyView.setVisibility(View.GONE);
            resetRecyclerView();
            presenter.initData();
        }
    }
    /**
     * Order matters: the adapter, layout manager and refresh handlers must be in place before
     * presenter.attachView, which loads and whose callbacks write into the adapter.
     */
    private void initData() {
        resetRecyclerView();
        mRlLoadingAd.setVisibility(View.GONE);
        mMHeadRoot.setVisibility(View.VISIBLE);
        mMMeRecycler.setNestedScrollingEnabled(false);
        adapter.setOnItemClickListener(this);

        // canScrollVertically returns false so the grid never scrolls by itself: it lays out all
        // its rows inside PreScrollView, which does the scrolling and reports reaching the bottom
        // through onScrollToBottom. Nested scrolling is turned off above for the same reason.
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mMMeRecycler.setLayoutManager(layoutManager);
        // The span count 2 passed to the decoration matches the two columns of the layout manager;
        // the gap comes from the fragment_main_item_span dimension.
        mMMeRecycler.addItemDecoration(new GridSpacingItemDecoration(2, getResources().getDimensionPixelSize(R.dimen.fragment_main_item_span), false));
        mMMeRecycler.setAdapter(adapter);

         mMMeScroll.addOnScrollListener(this);
        mMPtrLayout.setPtrHandler(this);
        // This UI handler only drives the header's arrow and spinner; the loading itself is
        // started by this fragment's onRefreshBegin, registered as PtrHandler just above.
        mMPtrLayout.addPtrUIHandler(new PtrUIHandler() {
            @Override
            public void onUIReset(PtrFrameLayout frame) {
                Firebase.getInstance(getActivity()).logEvent("主界面", "刷新重置");
                // Skipped while a refresh is still running so the spinner stays; otherwise the
                // arrow returns and is turned back to 0 if a pull left it flipped.
                if (null != mMRefreshLoad && !frame.isRefreshing()) {
                    mMRefreshLoad.setVisibility(View.GONE);
                    mMRefreshPoint.setVisibility(View.VISIBLE);
                    if (mMRefreshPoint.getRotation() != 0) {
                        if (null != rotationAnimator) {
                            rotationAnimator.cancel();
                        }
                        rotationAnimator = mMRefreshPoint.animate().rotation(0).setDuration(150);
                        rotationAnimator.start();
                    }
                }
            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {
                Firebase.getInstance(getActivity()).logEvent("主界面", "刷新准备");
                if (null != mMHeadRoot) {
                    mMHeadRoot.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {
                Firebase.getInstance(getActivity()).logEvent("主界面", "刷新开始");
                if (null != mMRefreshLoad) {
                    mMRefreshPoint.setVisibility(View.GONE);
                    mMRefreshLoad.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {
                Firebase.getInstance(getActivity()).logEvent("主界面", "刷新结束");
                if (null != mMRefreshLoad) {
                    mMRefreshLoad.setVisibility(View.GONE);
                    mMRefreshPoint.setVisibility(View.VISIBLE);
                    // The header is hidden after every completed refresh; onUIRefreshPrepare shows
                    // it again when the next pull starts.
                    mMHeadRoot.setVisibility(View.GONE);
                }
            }

            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
                Firebase.getInstance(getActivity()).logEvent("主界面", "刷新下拉状态变化");
                if (null == frame || null == ptrIndicator) {
                    return;
                }
                // The arrow only follows the finger: nothing changes once the finger is released,
                // while the spinner is showing or while a refresh runs.
                if (!isUnderTouch || mMRefreshLoad.getVisibility() == View.VISIBLE || frame.isRefreshing()) {
                    return;
                }

                mMRefreshLoad.setVisibility(View.GONE);
                mMRefreshPoint.setVisibility(View.VISIBLE);

                // Flip the arrow depending on the pull state
                if (ptrIndicator.isOverOffsetToRefresh()) {
                    // Rotation is compared with exactly 0 and -180, so a new animation starts only
                    // from a settled end position; while one is halfway, say at -90, neither
                    // branch fires and that animation finishes on its own.
                    if (mMRefreshPoint.getRotation() == 0) {
                        if (null != rotationAnimator) {
                            rotationAnimator.cancel();
                        }
                        rotationAnimator = mMRefreshPoint.animate().rotation(-180).setDuration(150);
                        rotationAnimator.start();
                    }
                } else {
                    if (mMRefreshPoint.getRotation() == -180) {
                        if (null != rotationAnimator) {
                            rotationAnimator.cancel();
                        }
                        rotationAnimator = mMRefreshPoint.animate().rotation(0).setDuration(150);
                        rotationAnimator.start();
                    }
                }
            }
        });

        presenter.attachView(this);
    }

    @Override
    public void initializeInjector() {
        // Injects presenter, themeApi, mThemeManager and adapter from the component returned by
        // getComponent.
        getComponent().inject(this);
    }

    @OnClick({R.id.mRefresh, R.id.layout_recommend})
    @Optional
    public void onClick(View view) {
        // Both bound views route here, so the view id selects the action: retry loading from the
        // error view, or open ThemeActivity at position 0 from the recommend block.
        switch (view.getId()) {
            case R.id.mRefresh:
                Firebase.getInstance(getActivity()).logEvent("主题界面", "点击没网，刷新数据");
                reloadData();
                break;
            case R.id.layout_recommend:
                Firebase.getInstance(getActivity()).logEvent("主题界面", "推荐位跳转");
                ThemeActivity.start(getActivity(), 0);
                break;
        }
    }

    @Override
    public void showThemes(List<ThemeBean> pThemes) {
        // The merged list is mThemeManager.getThemes() followed by the received themes; for
        // example 4 manager themes and 10 received give 14, stored in AppPrefs as the full list
        // that getThemesForPage pages through.
        ArrayList<ThemeBean> list = new ArrayList<>();
        List<ThemeBean> themes = mThemeManager.getThemes();
        list.addAll(themes);
        if (pThemes.size()>0) {
            list.addAll(pThemes);
        }
        AppPrefs.setAllThemes(list);
        if (adapter != null) {
            // The adapter receives the first page only, at most 8 items, whatever pageIndex holds.
            adapter.setThemes(getThemesForPage(0));
        }
        mThemeManager.setCustomThemes(list);
        // A current theme is chosen only when none is set yet, taking the first theme of the page
        // at pageIndex, so an existing choice is kept.
        if (mThemeManager.getCurrentTheme() == null&&getThemesForPage(pageIndex)!=null&&getThemesForPage(pageIndex).size()>0) {
            mThemeManager.setCurrentTheme(getThemesForPage(pageIndex).get(0));
        }
        mRlLoadingAd.setVisibility(View.GONE);
        mMMeLoading.setVisibility(View.GONE);
        // An empty grid shows the data_empty text in the error view; otherwise the header is kept
        // during refreshes and the grid, left transparent by resetRecyclerView, fades in.
        if (adapter.getItemCount() <= 0) {
            mMViewTips.setText(R.string.data_empty);
            mMErrEmptyView.setVisibility(View.VISIBLE);
        } else {
            mMHeadRoot.setVisibility(View.VISIBLE);
            mMPtrLayout.setKeepHeaderWhenRefresh(true);
            fadeInRecyclerView();
        }
    }

    // Returns the stored themes up to the end of the given page (8 per page)
    public List<ThemeBean> getThemesForPage(int page) {
        List<ThemeBean> themes = AppPrefs.getAllThemes();
        List<ThemeBean> currentPageThemes = new ArrayList<>();
        if (themes!=null&&themes.size()>0){
           // pageCount rounds up: 20 themes give 20 / 8 + 1 = 3 pages, 16 give exactly 2. With 20
           // themes page 0 returns the first 8, page 1 the first 16, page 2 all 20 because 24
           // exceeds the size, and page 3 an empty list. A null or empty stored list also yields
           // an empty list.
           int pageCount=themes.size()%8==0?themes.size()/8:themes.size()/8+1;
           if (page<pageCount){
            int index=((page+1)*8);
           if ((page+1)*8<=themes.size()){
            currentPageThemes.addAll(themes.subList(0,index));
           }else{
            currentPageThemes.addAll(themes);
          }
         }
        }
        return currentPageThemes;
    }



    /**
     * Shows themes cached earlier without writing AppPrefs.
     */
    @Override
    public void showCachedThemes(List<ThemeBean> pThemes) {
      // Unlike showThemes, the given list is used as it is, without the manager's themes merged
      // in, and the adapter gets the whole list instead of a page; the load, error and header
      // views are all hidden.
      mThemeManager.setCustomThemes(pThemes);
      mMMeLoading.setVisibility(View.GONE);
      mMHeadRoot.setVisibility(View.GONE);
      mMPtrLayout.setVisibility(View.VISIBLE);
      mMMeRecycler.setVisibility(View.VISIBLE);
      mMErrEmptyView.setVisibility(View.GONE);
      mRlLoadingAd.setVisibility(View.GONE);
      mMLoadView.setVisibility(View.GONE);
      mMPtrLayout.setKeepHeaderWhenRefresh(true);
      fadeInRecyclerView();
      if (adapter != null) {
         adapter.setThemes(pThemes);
      }
      // Same default as in showThemes: the first theme becomes current only if none is set and the
      // list is non-null and non-empty.
      if (mThemeManager.getCurrentTheme() == null&&pThemes!=null&&pThemes.size()>0) {
         mThemeManager.setCurrentTheme(pThemes.get(0));
      }
    }
    
    public void fadeInRecyclerView() {
        if (mMMeRecycler != null) {
            // Animates alpha from its current value to 1 over 400 ms; after resetRecyclerView it
            // starts from 0.
            mMMeRecycler.animate().alpha(1.0f).setDuration(400).start();
        }
    }

    /**
     * Clears the adapter and makes the grid fully transparent; fadeInRecyclerView later fades it back
     * in over 400 ms. The header is hidden and not kept during refresh until themes arrive.
     */
    public void resetRecyclerView() {
        if (mMMeRecycler != null) {
            if (adapter != null) {
                adapter.removeAll();
            }
            mMMeRecycler.setAlpha(0f);
            mMPtrLayout.setKeepHeaderWhenRefresh(false);
            mMHeadRoot.setVisibility(View.GONE);
            mMMeRecycler.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void showRecommendedThemes(List<ThemeBean> pThemes) {
      if (mMMeRecycler != null) {
          mMMeRecycler.animate().alpha(1.0f).setDuration(400).start();
       }
        // Same merge and AppPrefs write as showThemes, but the adapter gets all pages up to
        // pageIndex, which onRefreshBegin has set to 0; finishRefresh then closes the header.
        ArrayList<ThemeBean> list = new ArrayList<>();
        List<ThemeBean> themes = mThemeManager.getThemes();
        list.addAll(themes);
        if (pThemes.size()>0) {
            list.addAll(pThemes);
        }
        AppPrefs.setAllThemes(list);
        if (adapter != null) {
           adapter.setThemes(getThemesForPage(pageIndex));
        }
        mThemeManager.setCustomThemes(list);
        finishRefresh();
    }

    @Override
    public void showRefreshError() {
        // The toast tells a missing connection apart from a failed request, and finishRefresh runs
        // in both cases so the header does not stay open.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastUtil.showToast(getString(R.string.network_fail));
        } else {
            ToastUtil.showToast(getString(R.string.refresh_error_toast));
        }
        finishRefresh();
    }

    public void finishRefresh() {
        if (null != mMPtrLayout) {
            // refreshComplete lets PtrFrameLayout close the header, which leads to
            // onUIRefreshComplete hiding it; the null check matters because unbind clears this
            // field.
            mMPtrLayout.refreshComplete();
        }
    }

    @Override
    public void showCallThemes(List<ThemeBean> pThemes) {

      // Each load-more result advances one page, and the adapter receives the cumulative list:
      // with 20 stored themes, moving from page 0 to 1 shows 16 items, to 2 shows 20, and to 3
      // gives an empty list and the no-more-data toast.
      pageIndex=pageIndex+1;
      hideLoadMore();
      if (getThemesForPage(pageIndex).size()>0){
        if (adapter != null) {
         adapter.setThemes(getThemesForPage(pageIndex));
      }
      }else {
        ToastUtil.showToast(getString(R.string.load_no_more_data));
      }
    }

    @Override
    public void showLoadError() {
     // Same network check as showRefreshError but with the server error text, and it closes the
     // load-more view instead of the header.
     if (!NetworkUtils.isNetworkAvailable(getActivity())) {
         ToastUtil.showToast(getString(R.string.network_fail));
     } else {
         ToastUtil.showToast(getString(R.string.server_err));
     }
     hideLoadMore();
    }

    public void hideLoadMore() {
     if (null != mMLoadView) {
       mMLoadView.setVisibility(View.GONE);
     }
    }

    @Override
    public void showNoData() {
      ToastUtil.showToast(getString(R.string.load_no_more_data));
      hideLoadMore();
    }

    @Override
    public void onScrollToBottom() {
        // The GONE check makes this act once per trip to the bottom: later scroll events are
        // ignored while mMLoadView is showing, until hideLoadMore hides it from showCallThemes,
        // showLoadError or showNoData.
        if (null != mMLoadView && mMLoadView.getVisibility() == View.GONE) {
            mMLoadView.setVisibility(View.VISIBLE);
            if (presenter != null) {
                presenter.showEmptyDelayed();
            }
        }
    }

    @Override
    public void onItemClick(ThemeBean theme, int position) {
        // The grid position is passed to ThemeActivity as it is; the recommend block passes 0
        // instead.
        ThemeActivity.start(getActivity(),position);
    }

    @Override
    public void onDestroy() {
        // Releases adapter and presenter after the base class has run its own teardown; each is
        // null-checked first.
        super.onDestroy();
        if (adapter != null) {
            adapter.onDestroy();
        }
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
       // Back to the first page before asking for fresh themes, so showRecommendedThemes fills the
       // grid with page 0 only.
       pageIndex=0;
       if (presenter != null) {
         presenter.refreshThemes();
       }
    }
    /**
     * Whether a pull may start is decided by PtrDefaultHandler.checkContentCanBePulledDown on the frame, content and header views.
     */
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
       return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

}
