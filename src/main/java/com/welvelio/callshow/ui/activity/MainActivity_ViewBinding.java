/*
 * Binds MainActivity's eleven view fields by id from a source view, and clears them again on
 * unbind. The constructor looks up each id with Utils.findRequiredViewAsType, passing a field
 * description for error messages, so a missing or mistyped view fails at bind time. unbind nulls
 * the same fields and may run only once.
 */
package com.welvelio.callshow.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvelio.callshow.R;
import com.welvelio.callshow.view.SnowFlakesLayout;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null means the bindings are already cleared.
   */
  private MainActivity target;

  /**
   * Must be built on the UI thread, with source being the view hierarchy that holds all the ids.
   */
  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mVpMain = Utils.findRequiredViewAsType(source, R.id.vp_main, "field 'mVpMain'", ViewPager.class);
    target.mTabsMain = Utils.findRequiredViewAsType(source, R.id.tabs_main, "field 'mTabsMain'", TabLayout.class);
    target.mNoteLayout = Utils.findRequiredViewAsType(source, R.id.note_layout, "field 'mNoteLayout'", SnowFlakesLayout.class);
    target.navigation_view = Utils.findRequiredViewAsType(source, R.id.navigation_view, "field 'navigation_view'", NavigationView.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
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
    MainActivity target = this.target;
    // A second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the same instance cannot unbind twice.
    this.target = null;

    // After this, activity code reading these fields sees null; onResume checks mCallShowSwitch
    // for that case.
    target.mVpMain = null;
    target.mTabsMain = null;
    target.mNoteLayout = null;
    target.navigation_view = null;
    target.drawerLayout = null;
    target.mItemCallShowSwitch = null;
    target.mCallShowSwitch = null;
    target.mItemRateUs = null;
    target.mItemShareFriend = null;
    target.mItemFeedback = null;
    target.mItemSettings = null;
  }
}
