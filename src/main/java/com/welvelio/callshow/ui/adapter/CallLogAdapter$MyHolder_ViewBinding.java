/*
 * Connects a call-history row holder to its five views. These are the four views of a block-list
 * row plus a time label. The constructor fills the fields, and a single unbind clears them.
 */
package com.welvelio.callshow.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvelio.callshow.R;

/**
 * Binding of CallLogAdapter.MyHolder. ButterKnife looks it up by the holder's binary name plus
 * "_ViewBinding", hence the '$' in this class name.
 */
public class CallLogAdapter$MyHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind. After that it stays null, and every later
   * unbind fails the check below.
   */
  private CallLogAdapter.MyHolder target;

  @UiThread
  public CallLogAdapter$MyHolder_ViewBinding(CallLogAdapter.MyHolder target, View source) {
    this.target = target;

    target.mIvPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'mIvPhoto'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    target.mIvEdit = Utils.findRequiredViewAsType(source, R.id.iv_edit, "field 'mIvEdit'", ImageView.class);
    // The time label is the one field that a block-list row lacks. Its id must exist in the row
    // layout, or binding throws.
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CallLogAdapter.MyHolder target = this.target;
    // Refuses a repeated unbind with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the holder reference first is what makes the check above fire on any later call.
    this.target = null;

    target.mIvPhoto = null;
    target.mTvName = null;
    target.mTvPhone = null;
    target.mIvEdit = null;
    target.mTvTime = null;
  }
}
