/*
 * Settings screen that keeps a call-show switch in step with AppPrefs and wires the rate, share,
 * feedback and settings rows to their actions, logging each tap through Firebase. onViewReady
 * binds views and, when attached, calls setupNavigationView to seed the switch and install
 * listeners. The switch writes the preference only when turning off or when permission is already
 * granted. onResume may force the flag on for a first start and then re-reads it into the switch.
 */
package com.welvelio.callshow.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvelio.callshow.R;
import com.welvelio.callshow.ui.activity.SettingsActivity;
import com.welvelio.callshow.util.Firebase;

import app.ads.AppPrefs;
import app.ads.BaseFragment;
import app.ads.CallShowPermissionHelper;
import app.ads.RateDialogFragment;

/**
 * 设置界面
 */
public class SettingFragment extends BaseFragment {

    @BindView(R.id.item_call_show_switch)
    LinearLayout mItemCallShowSwitch;
    @BindView(R.id.call_show_switch)
    SwitchCompat mCallShowSwitch;
    @BindView(R.id.item_rate_us)
    LinearLayout mItemRateUs;
    @BindView(R.id.item_share_friend)
    LinearLayout mItemShareFriend;
    @BindView(R.id.item_feedback)
    LinearLayout mItemFeedback;
    @BindView(R.id.item_settings)
    LinearLayout mItemSettings;

    @Override
    public int getLayoutId() {
        return R.layout.setting_fragment;
    }

    @Override
    public void onViewReady(View view, @Nullable Bundle savedInstanceState) {
        Firebase.getInstance(getActivity()).logEvent("设置界面", "显示");
        ButterKnife.bind(view);

        // setupNavigationView needs the host activity for logging, the fragment manager and
        // launching activities, so nothing is wired while detached.
        if (getActivity() != null) {
            setupNavigationView(getActivity());
        }
    }

    @Override
    public void initializeInjector() {
    }

    private void setupNavigationView(FragmentActivity host) {
        // The switch is seeded from the stored flag before the listener is attached, so this
        // initial setChecked triggers no write.
        mCallShowSwitch.setChecked(AppPrefs.isCallShowEnabled());
        mCallShowSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Firebase.getInstance(host).logEvent("主界面", "点击是否调用闪光灯");
            boolean need = false;
            // Only turning on checks permission: isChecked true with permission missing gives need
            // true, and the preference stays as it was; turning off always stores false.
            if (isChecked) {
                need = isCallShowPermissionMissing();
            }
            if (!need) {
                AppPrefs.setCallShowEnabled(isChecked);
            }
        });

        mItemRateUs.setOnClickListener(v -> {
            Firebase.getInstance(host).logEvent("主界面抽屉", "点击进行评价");
            RateDialogFragment.show(host.getSupportFragmentManager());
        });
        mItemShareFriend.setOnClickListener(v -> {
            Firebase.getInstance(host).logEvent("主界面抽屉", "点击进行分享");
            gotoShareFriend();
        });
        mItemFeedback.setOnClickListener(v -> {
            Firebase.getInstance(host).logEvent("主界面抽屉", "点击进行反馈");
            gotoFeedback();
        });
        mItemSettings.setOnClickListener(v -> {
            Firebase.getInstance(host).logEvent("主界面抽屉", "点击进入设置");
            SettingsActivity.goActivity(host);
        });
    }

    /**
     * Send Email
     */
    public void gotoFeedback() {
        try {
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "feedback");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "");
            emailIntent.setType("message/rfc822");
            // Any exception from building or starting the chooser is printed and swallowed, so a
            // tap never crashes the screen.
            startActivity(Intent.createChooser(emailIntent, "Choose an Email client :"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("StringFormatMatches")
    private void gotoShareFriend() {
        Intent intent=new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // The store link is concatenated directly after the formatted share text, with no
        // separator added here.
        intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_app_content, getResources().getString(R.string.app_name))
                + "https://play.google.com/store/apps/details?id=com.beautiful.callflash");
        intent.setType("text/plain");
        startActivity(Intent.createChooser(intent, getResources().getString(R.string.select_app_share_title)));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Call-show is forced on only while the start count is 0 or 1 and permission is granted,
        // so later starts keep the user's choice.
        if (CallShowPermissionHelper.isPermissionGranted(getActivity())) {
            if (AppPrefs.getAppStartCount() <= 1) {
                AppPrefs.setCallShowEnabled(true);
            }
        }
        // The null check covers a resume before the switch is bound; re-syncing also turns back
        // off a switch whose on-state the listener refused to store.
        if (mCallShowSwitch != null) {
            mCallShowSwitch.setChecked(AppPrefs.isCallShowEnabled());
        }
    }

    private boolean isCallShowPermissionMissing() {
        return !CallShowPermissionHelper.isPermissionGranted(getActivity());
    }

}
