/*
 * Hands the block-list fragment eight views: the list, a loading overlay, an empty-state label,
 * the expandable add selector and the pull-to-refresh frame with three header parts. Unbind sets
 * each of those fields back to null. After that the fragment holds no reference to the old view
 * tree, and a repeated unbind throws.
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
import com.welvelio.callshow.ui.view.menuview.ExpandableSelector;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Binds the views of fragment_blackname to the fragment's fields. Every lookup is required, so a
 * missing id or a wrong type in the layout fails while binding.
 */
public class BlackNameFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are written here. It is cleared by the first unbind.
   */
  private BlackNameFragment target;

  @UiThread
  public BlackNameFragment_ViewBinding(BlackNameFragment target, View source) {
    this.target = target;

    target.mRcvBlackname = Utils.findRequiredViewAsType(source, R.id.rcv_blackname, "field 'mRcvBlackname'", RecyclerView.class);
    target.mRlLoading = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'mRlLoading'", RelativeLayout.class);
    target.mTvNodata = Utils.findRequiredViewAsType(source, R.id.tv_nodata, "field 'mTvNodata'", TextView.class);
    // The ExpandableSelector that the tests tap open to reach the typed-number and contact-pick
    // items.
    target.mEsBlackname = Utils.findRequiredViewAsType(source, R.id.es_blackname, "field 'mEsBlackname'", ExpandableSelector.class);
    // The refresh header's point image and progress bar sit inside mHeadRoot, which is bound last.
    target.mRefreshPoint = Utils.findRequiredViewAsType(source, R.id.mRefreshPoint, "field 'mRefreshPoint'", ImageView.class);
    target.mRefreshLoad = Utils.findRequiredViewAsType(source, R.id.mRefreshLoad, "field 'mRefreshLoad'", ProgressBar.class);
    // The pull-to-refresh frame around the list. The tests start a reload on it with autoRefresh.
    target.mPflBlackname = Utils.findRequiredViewAsType(source, R.id.mPfl_blackname, "field 'mPflBlackname'", PtrFrameLayout.class);
    target.mHeadRoot = Utils.findRequiredViewAsType(source, R.id.mHeadRoot, "field 'mHeadRoot'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BlackNameFragment target = this.target;
    // Guards against releasing the same binding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // From here on, any other call to unbind hits the check above.
    this.target = null;

    target.mRcvBlackname = null;
    target.mRlLoading = null;
    target.mTvNodata = null;
    target.mEsBlackname = null;
    target.mRefreshPoint = null;
    target.mRefreshLoad = null;
    target.mPflBlackname = null;
    target.mHeadRoot = null;
  }
}
