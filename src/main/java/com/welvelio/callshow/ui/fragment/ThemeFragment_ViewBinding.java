/*
 * Binds the theme preview screen's views to its fragment. These are a static and an animated
 * background, the avatar, the reject and accept icons, the name and number labels, and a download
 * progress text with its ProgressView. Every lookup is required, and unbind empties the nine
 * fields once.
 */
package com.welvelio.callshow.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvelio.callshow.R;
import com.welvelio.callshow.ui.view.ProgressView;

import pl.droidsonroids.gif.GifImageView;

/**
 * Binds the views of fragment_theme. After unbind the fields are null, so late download callbacks
 * skip their view updates.
 */
public class ThemeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind.
   */
  private ThemeFragment target;

  @UiThread
  public ThemeFragment_ViewBinding(ThemeFragment target, View source) {
    this.target = target;

    // This layout uses bare ids such as bg, name and number, so the layout id and the field name
    // differ here.
    target.mIvBg = Utils.findRequiredViewAsType(source, R.id.bg, "field 'mIvBg'", ImageView.class);
    target.mIvAvatarIcon = Utils.findRequiredViewAsType(source, R.id.avatar_icon, "field 'mIvAvatarIcon'", ImageView.class);
    target.mIvRejectIcon = Utils.findRequiredViewAsType(source, R.id.reject_icon, "field 'mIvRejectIcon'", ImageView.class);
    target.mIvAcceptIcon = Utils.findRequiredViewAsType(source, R.id.accept_icon, "field 'mIvAcceptIcon'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mTvName'", TextView.class);
    target.mTvNumber = Utils.findRequiredViewAsType(source, R.id.number, "field 'mTvNumber'", TextView.class);
    target.mTvProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mTvProgress'", TextView.class);
    // The custom ProgressView is checked by class like the platform widgets. Another view type
    // under this id throws.
    target.mPvDownLoad = Utils.findRequiredViewAsType(source, R.id.progress_download, "field 'mPvDownLoad'", ProgressView.class);
    // The animated background comes from the GifImageView library class.
    target.mGifBg = Utils.findRequiredViewAsType(source, R.id.bg_gif, "field 'mGifBg'", GifImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThemeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this line, a second unbind throws instead of clearing the fields again.
    this.target = null;

    target.mIvBg = null;
    target.mIvAvatarIcon = null;
    target.mIvRejectIcon = null;
    target.mIvAcceptIcon = null;
    target.mTvName = null;
    target.mTvNumber = null;
    target.mTvProgress = null;
    target.mPvDownLoad = null;
    target.mGifBg = null;
  }
}
