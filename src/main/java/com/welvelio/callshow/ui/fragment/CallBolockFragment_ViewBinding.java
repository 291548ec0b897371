/*
 * Gives the call-blocker fragment its inner ViewPager and the indicator row that goes with it. The
 * tests read the pager's current item to confirm that tapping a tab switched pages.
 */
package com.welvelio.callshow.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvelio.callshow.R;

/**
 * Binds the pager and the tab indicator of fragment_callblocker.
 */
public class CallBolockFragment_ViewBinding implements Unbinder {
  /**
   * Cleared on unbind, so a second unbind throws.
   */
  private CallBolockFragment target;

  @UiThread
  public CallBolockFragment_ViewBinding(CallBolockFragment target, View source) {
    this.target = target;

    // The pager holds the block list and the call history. Page 1 is the history in the tests.
    target.mVpCallblocker = Utils.findRequiredViewAsType(source, R.id.vp_callblocker, "field 'mVpCallblocker'", ViewPager.class);
    target.mLlCallblockerIndicator = Utils.findRequiredViewAsType(source, R.id.ll_callblocker_indicator, "field 'mLlCallblockerIndicator'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CallBolockFragment target = this.target;
    // A binding can be released once only.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVpCallblocker = null;
    target.mLlCallblockerIndicator = null;
  }
}
