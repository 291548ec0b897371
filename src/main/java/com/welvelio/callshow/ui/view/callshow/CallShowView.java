/*
 * Builds a full-screen incoming-call overlay around one theme view from ThemeFactory and routes
 * the theme's two buttons to accepting or ignoring the call. Construction always creates the
 * window manager and the theme, so show can be called right away. show fills the theme with the
 * number and then attaches the overlay, and either button removes it again.
 */
package com.welvelio.callshow.ui.view.callshow;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.welvelio.callshow.manager.ShowWindowManager;
import com.welvelio.callshow.ui.view.callshow.theme.BaseTheme;

import app.ads.ActionCallback;
import app.ads.CallActions;
import app.ads.ThemeFactory;

/**
 * 全屏来显
 * Full-screen incoming-call overlay that hosts one theme and relays its two buttons to the call
 * actions.
 */
public class CallShowView extends FrameLayout {

    private ShowWindowManager mShowWindowManager;

    private BaseTheme mBaseTheme;

    public CallShowView(@NonNull Context context) {
        this(context, null);
    }

    public CallShowView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CallShowView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mShowWindowManager = new ShowWindowManager(getContext());
        setupTheme();
    }

    private void setupTheme() {
        mBaseTheme = ThemeFactory.create(getContext());
        mBaseTheme.setActionListener(new ActionCallback() {
            @Override
            public void onPrimaryAction() {
                doAccept();
            }

            @Override
            public void onSecondaryAction() {
                doIgnore();
            }
        });
        addView(mBaseTheme);
    }

    /**
     * Hides the overlay first, then passes the accept on to CallActions; doIgnore follows the same
     * order.
     */
    private void doAccept() {
        dismiss();
        CallActions.acceptCall(getContext());
    }

    private void doIgnore() {
        dismiss();
        CallActions.ignoreCall(getContext());
    }

    public void show(String number) {
        // setData runs before the overlay is shown, so the caller's name or number is already in
        // place when it appears.
        if (mBaseTheme != null) {
            mBaseTheme.setData(number);
        }
        mShowWindowManager.showFullscreen(this);
    }


    public void dismiss() {
        mShowWindowManager.hide(this);
    }
}
