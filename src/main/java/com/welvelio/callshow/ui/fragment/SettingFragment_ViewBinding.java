/*
 * Binds the six SettingFragment view fields to views found by id in a source view, and clears them
 * again on unbind.
 */
package com.welvelio.callshow.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvelio.callshow.R;

public class SettingFragment_ViewBinding implements Unbinder {
  private SettingFragment target;

  @UiThread
  public SettingFragment_ViewBinding(SettingFragment target, View source) {
    this.target = target;

    // Each lookup requires the view to exist with the given type, so a layout lacking one of these
    // ids fails here with the field named in the message.
    target.mItemCallShowSwitch = Utils.findRequiredViewAsType(source, R.id.item_call_show_switch, "field 'mItemCallShowSwitch'", LinearLayout.class);
    target.mCallShowSwitch = Utils.findRequiredViewAsType(source, R.id.call_show_switch, "field 'mCallShowSwitch'", SwitchCompat.class);
    target.mItemRateUs = Utils.findRequiredViewAsType(source, R.id.item_rate_us, "field 'mItemRateUs'", LinearLayout.class);
    target.mItemShareFriend = Utils.findRequiredViewAsType(source, R.id.item_share_friend, "field 'mItemShareFriend'", LinearLayout.class);
    target.mItemFeedback = Utils.findRequiredViewAsType(source, R.id.item_feedback, "field 'mItemFeedback'", LinearLayout.class);
    target.mItemSettings = Utils.findRequiredViewAsType(source, R.id.item_settings, "field 'mItemSettings'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingFragment target = this.target;
    // The target is cleared before the fields, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment drop its references to the views.
    target.mItemCallShowSwitch = null;
    target.mCallShowSwitch = null;
    target.mItemRateUs = null;
    target.mItemShareFriend = null;
    target.mItemFeedback = null;
    target.mItemSettings = null;
  }
}
