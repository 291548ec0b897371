/*
 * Connects each annotated SimpleTheme field to its view in the inflated layout and clears them
 * again on unbind. BaseTheme obtains an instance through ButterKnife.bind and keeps it as its
 * Unbinder.
 */
package com.welvelio.callshow.ui.view.callshow.theme;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvelio.callshow.R;

import pl.droidsonroids.gif.GifImageView;

public class SimpleTheme_ViewBinding implements Unbinder {
  private SimpleTheme theme;

  @UiThread
  public SimpleTheme_ViewBinding(SimpleTheme theme, View source) {
    this.theme = theme;

    // Each lookup throws if the id is absent from source or the view is not of the stated type, so
    // the layout must contain all seven ids.
    theme.mBg = Utils.findRequiredViewAsType(source, R.id.bg, "field 'mBg'", ImageView.class);
    theme.mBgGif = Utils.findRequiredViewAsType(source, R.id.bg_gif, "field 'mBgGif'", GifImageView.class);
    theme.mAvatarIcon = Utils.findRequiredViewAsType(source, R.id.avatar_icon, "field 'mAvatarIcon'", ImageView.class);
    theme.mNumber = Utils.findRequiredViewAsType(source, R.id.number, "field 'mNumber'", TextView.class);
    theme.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    theme.mRejectIcon = Utils.findRequiredViewAsType(source, R.id.reject_icon, "field 'mRejectIcon'", ImageView.class);
    theme.mAcceptIcon = Utils.findRequiredViewAsType(source, R.id.accept_icon, "field 'mAcceptIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SimpleTheme theme = this.theme;
    // A null theme means unbind has already run; clearing the reference first makes any repeat
    // call throw here.
    if (theme == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.theme = null;

    theme.mBg = null;
    theme.mBgGif = null;
    theme.mAvatarIcon = null;
    theme.mNumber = null;
    theme.mName = null;
    theme.mRejectIcon = null;
    theme.mAcceptIcon = null;
  }
}
