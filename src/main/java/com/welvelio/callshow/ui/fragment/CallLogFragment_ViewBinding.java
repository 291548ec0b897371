/*
 * Binds the call-history fragment's list, its pull-to-refresh frame, loading overlay and image,
 * empty-state label and refresh header parts. A missing id or a wrong view class throws while
 * binding. Unbind empties all eight fields, and it throws if called a second time.
 */
package com.welvelio.callshow.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvelio.callshow.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Binds the views of fragment_call_log to the fragment's fields. After unbind the fields are null,
 * which the fragment's show methods check for.
 */
public class CallLogFragment_ViewBinding implements Unbinder {
  /**
   * Set once in the constructor and dropped on the first unbind.
   */
  private CallLogFragment target;

  @UiThread
  public CallLogFragment_ViewBinding(CallLogFragment target, View source) {
    this.target = target;

    // The RecyclerView whose rows CallLogAdapter fills.
    target.mRcvCalllog = Utils.findRequiredViewAsType(source, R.id.rcv_calllog, "field 'mRcvCalllog'", RecyclerView.class);
    // The frame whose autoRefresh call the tests use to reload the history.
    target.mPflCalllog = Utils.findRequiredViewAsType(source, R.id.mPfl_calllog, "field 'mPflCalllog'", PtrFrameLayout.class);
    target.mRlLoading = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'mRlLoading'", RelativeLayout.class);
    // mIvLoading is the image inside the loading overlay mRlLoading.
    target.mIvLoading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'mIvLoading'", ImageView.class);
    target.mTvNodata = Utils.findRequiredViewAsType(source, R.id.tv_nodata, "field 'mTvNodata'", TextView.class);
    // The progress bar, point image and header root together make up the pull-to-refresh header.
    target.mRefreshLoad = Utils.findRequiredViewAsType(source, R.id.mRefreshLoad, "field 'mRefreshLoad'", ProgressBar.class);
    target.mRefreshPoint = Utils.findRequiredViewAsType(source, R.id.mRefreshPoint, "field 'mRefreshPoint'", ImageView.class);
    target.mHeadRoot = Utils.findRequiredViewAsType(source, R.id.mHeadRoot, "field 'mHeadRoot'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CallLogFragment target = this.target;
    // Throws on a repeated unbind instead of ignoring it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target reference first makes every later call fail the check above.
    this.target = null;

    target.mRcvCalllog = null;
    target.mPflCalllog = null;
    target.mRlLoading = null;
    target.mIvLoading = null;
    target.mTvNodata = null;
    target.mRefreshLoad = null;
    target.mRefreshPoint = null;
    target.mHeadRoot = null;
  }
}
