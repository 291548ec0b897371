/*
 * Serves as the base for incoming-call theme views. Each subclass names a layout and the ids of
 * its buttons, text and image views. The constructor inflates that layout into itself, binds
 * annotated fields with ButterKnife, wires the accept and ignore buttons to a shared
 * ActionCallback and then calls initView. Because all of this runs inside the superclass
 * constructor, subclass overrides execute before subclass field initializers, so they must return
 * constant ids and must not rely on initialized fields. setData later fills the number and avatar
 * views from a contact lookup.
 */
package com.welvelio.callshow.ui.view.callshow.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welvelio.callshow.CallShowApplication;
import com.welvelio.callshow.R;

import app.ads.ActionCallback;
import app.ads.ContactInfo;

/**
 * @describe 主题基类
 */
public abstract class BaseTheme extends FrameLayout {


    private ActionCallback onActionListener;

    private Unbinder unbinder;


    public BaseTheme(@NonNull Context context) {
        this(context, null);
    }

    public BaseTheme(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseTheme(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView();
    }

    private void setupView() {
        inflate(getContext(), getLayoutId(), this);
        // Binding must follow inflation, because the bound views are looked up among the inflated
        // children; the Unbinder is kept for onDestroy.
        unbinder = ButterKnife.bind(this);

        // Both button ids must exist in the layout, or findViewById returns null and the
        // constructor fails; clicks made before setActionListener is called are ignored.
        findViewById(getAcceptButtonId()).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onActionListener != null) {
                    onActionListener.onPrimaryAction();
                }
            }
        });
        findViewById(getIgnoreButtonId()).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onActionListener != null) {
                    onActionListener.onSecondaryAction();
                }
            }
        });

        initView();
    }

    public void setActionListener(ActionCallback onActionListener) {
        this.onActionListener = onActionListener;
    }


    protected abstract int getLayoutId();

    /**
     * 接收id
     */
    protected abstract int getAcceptButtonId();

    /**
     * 挂断id
     */
    protected abstract int getIgnoreButtonId();

    /**
     * 电话号码id
     */
    protected abstract int getPhoneNumberViewId();

    /**
     * 名字id
     */
    protected abstract int getNameViewId();

    /**
     * 头像id
     */
    protected abstract int getAvatarViewId();


    /**
     * 数据初始化
     */
    protected abstract void initView();

    /**
     * 设置ui展示的数据
     */
    public void setData(String phoneNumber) {
        // The lookup goes through the application instance; a null result leaves the number as
        // given and selects the default avatar below.
        ContactInfo contact =
                CallShowApplication.getInstance().findContact(phoneNumber);
        String name = null;
        if (contact != null) {
            name = contact.getName();
            if (!TextUtils.isEmpty(name)) {
                phoneNumber = name;
            }
        }

        //有名字就显示名字，否则显示电话号码
        View numberView = findViewById(getPhoneNumberViewId());
        // The instanceof checks skip the update silently when the id is missing or names a view of
        // another type.
        if (numberView instanceof TextView) {
            ((TextView) (numberView)).setText(phoneNumber);
        }

        //设置头像，没有联系人就用默认头像
        Bitmap avatarBitmap;
        if (contact != null) {
            avatarBitmap = contact.getAvatarBitmap();
        } else {
            avatarBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.pic_portail);
        }

        View view = findViewById(getAvatarViewId());
        if (view instanceof ImageView) {
            ((ImageView) (view)).setImageBitmap(avatarBitmap);
        }
    }

    /**
     * Unbinding a second time throws, as SimpleTheme_ViewBinding.unbind shows; the catch absorbs
     * that, so onDestroy can be called more than once.
     */
    protected void onDestroy() {
        try {
            if (unbinder != null) {
                unbinder.unbind();
            }
        } catch (Exception e) {

        }
    }


}
