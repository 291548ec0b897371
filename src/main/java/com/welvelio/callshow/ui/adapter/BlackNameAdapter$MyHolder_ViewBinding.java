/*
 * Fills the four view fields of a block-list row holder from the row's view, and empties them
 * again on unbind. The constructor has to run first, and unbind may be called only once for each
 * binding object.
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
 * Binding of BlackNameAdapter.MyHolder. ButterKnife looks it up by the holder's binary name plus
 * "_ViewBinding", hence the '$' in this class name.
 */
public class BlackNameAdapter$MyHolder_ViewBinding implements Unbinder {
  /**
   * The holder stays referenced only until unbind. Null here means this binding has already been
   * released.
   */
  private BlackNameAdapter.MyHolder target;

  @UiThread
  public BlackNameAdapter$MyHolder_ViewBinding(BlackNameAdapter.MyHolder target, View source) {
    this.target = target;

    // Each lookup is both required and typed. A missing id, or a view of another class, throws
    // during construction, and the message names the field (here 'mIvPhoto').
    target.mIvPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'mIvPhoto'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    target.mIvEdit = Utils.findRequiredViewAsType(source, R.id.iv_edit, "field 'mIvEdit'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BlackNameAdapter.MyHolder target = this.target;
    // A second unbind throws instead of quietly doing nothing, so a double release shows up at
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvPhoto = null;
    target.mTvName = null;
    target.mTvPhone = null;
    target.mIvEdit = null;
  }
}
