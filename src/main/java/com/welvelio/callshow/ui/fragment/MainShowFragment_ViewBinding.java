/*
 * Connects MainShowFragment to its inflated layout: the constructor looks up each view by id,
 * casts it to the field's type and stores it in the fragment, and unbind reverses this. Two views,
 * mRefresh and layout_recommend, also get click listeners that forward to the fragment's onClick,
 * which tells them apart by view id. The constructor runs on the UI thread with the layout's root
 * view, and unbind may be called only once, since a second call throws.
 */
package com.welvelio.callshow.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvelio.callshow.R;
import com.welvelio.callshow.ui.view.PreScrollView;
import com.pnikosis.materialishprogress.ProgressWheel;

import in.srain.cube.views.ptr.PtrFrameLayout;

import pl.droidsonroids.gif.GifImageView;

public class MainShowFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, which uses that null to detect a second call.
   */
  private MainShowFragment target;

  /**
   * Kept only so that unbind can remove the click listeners set on these two views.
   */
  private View refreshView;
  private View recommendView;

  @UiThread
  public MainShowFragment_ViewBinding(final MainShowFragment target, View pRoot) {
    this.target = target;
    // findRequiredViewAsType throws when the id is absent or the view has another type; the quoted
    // field name appears in that error message.
    target.mProgressWheel = Utils.findRequiredViewAsType(pRoot, R.id.progress_wheel, "field 'mProgressWheel'", ProgressWheel.class);
    target.mMMeLoading = Utils.findRequiredViewAsType(pRoot, R.id.mMeLoading, "field 'mMMeLoading'", FrameLayout.class);
    target.mMRefreshPoint = Utils.findRequiredViewAsType(pRoot, R.id.mRefreshPoint, "field 'mMRefreshPoint'", ImageView.class);
    target.mMRefreshLoad = Utils.findRequiredViewAsType(pRoot, R.id.mRefreshLoad, "field 'mMRefreshLoad'", ProgressBar.class);
    target.mMHeadRoot = Utils.findRequiredViewAsType(pRoot, R.id.mHeadRoot, "field 'mMHeadRoot'", RelativeLayout.class);
    target.mMMeRecycler = Utils.findRequiredViewAsType(pRoot, R.id.mMeRecycler, "field 'mMMeRecycler'", RecyclerView.class);
    target.mMLoadView = Utils.findRequiredViewAsType(pRoot,R.id.mLoadView, "field 'mMLoadView'", RelativeLayout.class);
    target.mMMeScroll = Utils.findRequiredViewAsType(pRoot,R.id.mMeScroll, "field 'mMMeScroll'", PreScrollView.class);
    target.mMPtrLayout = Utils.findRequiredViewAsType(pRoot,R.id.mPtrLayout, "field 'mMPtrLayout'", PtrFrameLayout.class);
    target.mMViewTips = Utils.findRequiredViewAsType(pRoot,R.id.mViewTips, "field 'mMViewTips'", TextView.class);
    View mRefresh = Utils.findRequiredView(pRoot,R.id.mRefresh, "field 'mMRefresh'");
    target.mMRefresh = Utils.castView(mRefresh,R.id.mRefresh, "field 'mMRefresh'", TextView.class);
    refreshView = mRefresh;
    // DebouncingOnClickListener ignores clicks that follow too closely on one another, so a quick
    // double tap runs reloadData or ThemeActivity.start only once.
    mRefresh.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mMErrEmptyView = Utils.findRequiredViewAsType(pRoot,R.id.mErrEmptyView, "field 'mMErrEmptyView'", FrameLayout.class);
    target.mRlLoadingAd = Utils.findRequiredViewAsType(pRoot,R.id.rl_loading_ad, "field 'mRlLoadingAd'", RelativeLayout.class);
    target.mIvRecommend = Utils.findRequiredViewAsType(pRoot,R.id.iv_recommend,"field 'mIvRecommend'", ImageView.class);
    target.mGivRecommendGif =Utils.findRequiredViewAsType(pRoot,R.id.giv_recommend_gif,"field 'mGivRecommendGif'", GifImageView.class);
    target.mIvAvatarIcon = Utils.findRequiredViewAsType(pRoot,R.id.iv_avatar_icon,"field 'mIvAvatarIcon'", ImageView.class);
    target.mStvName =Utils.findRequiredViewAsType(pRoot,R.id.stv_name,"field 'mStvName'", TextView.class);
    target.mStvNumber =Utils.findRequiredViewAsType(pRoot,R.id.stv_number,"field 'mStvNumber'", TextView.class);
    target.mRejectIcon =Utils.findRequiredViewAsType(pRoot,R.id.reject_icon,"field 'mRejectIcon'", ImageView.class);
    target.mAcceptIcon =Utils.findRequiredViewAsType(pRoot,R.id.accept_icon,"field 'mAcceptIcon'", ImageView.class);
    target.mTvThemeName =Utils.findRequiredViewAsType(pRoot,R.id.tv_theme_name,"field 'mTvThemeName'", TextView.class);
    target.mIvState = Utils.findRequiredViewAsType(pRoot,R.id.iv_state,"field 'mIvState'", ImageView.class);

    // Looked up as a plain View first, like mRefresh, because the same view is needed both for the
    // field and for the click listener.
    View mLayoutRecommend = Utils.findRequiredView(pRoot,R.id.layout_recommend, "field 'mLayoutRecommend'");
    target.mLayoutRecommend = Utils.castView(mLayoutRecommend,R.id.layout_recommend, "field 'mLayoutRecommend'", LinearLayout.class);
    recommendView = mLayoutRecommend;
    mLayoutRecommend.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

  }

  @Override
  @CallSuper
  public void unbind() {
    MainShowFragment target = this.target;
    // Guards against a second unbind, since target is nulled right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    // Clearing every field lets the fragment drop its views; the fragment's null checks on
    // mMMeRecycler, mMPtrLayout and mMLoadView rely on these nulls after unbind.
    target.mProgressWheel = null;
    target.mMMeLoading = null;
    target.mMRefreshPoint = null;
    target.mMRefreshLoad = null;
    target.mMHeadRoot = null;
    target.mMMeRecycler = null;
    target.mMLoadView = null;
    target.mMMeScroll = null;
    target.mMPtrLayout = null;
    target.mMViewTips = null;
    target.mMRefresh = null;
    target.mMErrEmptyView = null;
    target.mRlLoadingAd = null;
    target.mIvRecommend = null;
    target.mGivRecommendGif= null;
    target.mIvAvatarIcon = null;
    target.mStvName = null;
    target.mStvNumber = null;
    target.mRejectIcon =null;
    target.mAcceptIcon = null;

    target.mTvThemeName =null;
    target.mIvState = null;
    target.mLayoutRecommend = null;

    // Removing the listeners stops the views from holding the anonymous listeners that reference
    // the fragment.
    refreshView.setOnClickListener(null);
    refreshView = null;
    recommendView.setOnClickListener(null);
    recommendView = null;
  }
}
