/*
 * Runs the main screen: a tabbed ViewPager fed by an injected adapter, a side drawer with a
 * call-show switch and rate, share, feedback and settings entries, and an ad-or-animation flow on
 * entry and on back press. onCreate counts the launch, tries an entry interstitial, asks for
 * notification-listener access when it is missing, and wires the drawer. The setupView and
 * initData overrides make the first-launch call-show request and link tabs to pages. The stored
 * home-enter-ad flag is shared state: showInAd writes it, showAnim and dispatchTouchEvent read it
 * to choose between the animation and another ad attempt, and onDestroy clears it. The call-show
 * preference and the switch are kept in step by the switch listener, the permission callbacks and
 * onResume.
 */
package com.welvelio.callshow.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.LayoutRes;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.welvelio.callshow.CallShowApplication;
import com.welvelio.callshow.R;
import com.welvelio.callshow.base.ToolsBarActivity;
import com.welvelio.callshow.util.Firebase;
import com.welvelio.callshow.view.SnowFlakesLayout;

import app.ads.AdManager;
import app.ads.AnalyticsLogger;
import app.ads.AppPrefs;
import app.ads.CallShowPermissionHelper;
import app.ads.ConfirmListener;
import app.ads.DialogFactory;
import app.ads.IndexHolder;
import app.ads.MainTabAdapter;
import app.ads.RateDialogFragment;
import app.ads.RxBus;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

public class MainActivity extends ToolsBarActivity {


    /**
     * Secure settings key whose value is a colon-separated list of flattened component names of
     * the enabled notification listeners; isEnabled parses it.
     */
    private static final String ENABLED_NOTIFICATION_LISTENERS = "enabled_notification_listeners";

    @BindView(R.id.vp_main) ViewPager mVpMain;
    @BindView(R.id.tabs_main) TabLayout mTabsMain;
    @BindView(R.id.note_layout) SnowFlakesLayout mNoteLayout;
    @BindView(R.id.navigation_view) NavigationView navigation_view;
    @BindView(R.id.drawer_layout) DrawerLayout drawerLayout;

    @BindView(R.id.item_call_show_switch) LinearLayout mItemCallShowSwitch;
    @BindView(R.id.call_show_switch) SwitchCompat mCallShowSwitch;

    @BindView(R.id.item_rate_us) LinearLayout mItemRateUs;
    @BindView(R.id.item_share_friend) LinearLayout mItemShareFriend;
    @BindView(R.id.item_feedback) LinearLayout mItemFeedback;
    @BindView(R.id.item_settings) LinearLayout mItemSettings;

    @Inject public MainTabAdapter mMainAdapter;
    /**
     * Kept as fields so the snowflake end listener can see whether a dialog of the same kind is
     * already showing and not open a second one.
     */
    private Dialog inDialog, outDialog;

    @Inject @Named("main") public List<String> mTitles;
    /**
     * 标识页面位置索引
     */
    private int pageIndex = 0;

    private boolean mFromUnhook = false;

    /**
     * Passing 0, 0 to overridePendingTransition right after startActivity opens the screen with no
     * transition animation.
     */
    public static void start(Activity activity) {

        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(0,0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //关键事件 主界面显示
        Firebase.getInstance(this).logEvent("主界面", "显示");
        mFromUnhook = getIntent().getBooleanExtra("from_unhook", false);
        // The count must be incremented here, before onResume and openCallShowOnFirstLaunch read it.
        // "First launch" is then a count of 1 or less.
        AppPrefs.incrementAppStartCount();
        // If an ad shows, the flag becomes true and showAnim(0) below skips the animation; if none
        // is loaded, the flag becomes false and the next ACTION_DOWN retries.
        showInAd("");//进入app进行展示。

        //打开权限设置
        openSetting();
        // Must follow showInAd, because it reads the flag that call has just stored.
        showAnim(0);//进入时候的动画

        setupNavigationView(this);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // whereFrom reads getIntent(), so the new intent replaces the original one first.
        setIntent(intent);
        whereFrom();
    }

    /**
     * 0 进入时的动画，1 退出时展示广告
     */
    private void showAnim(int status) {
        // Status 0 comes from onCreate and status 1 from the back key; any other value does
        // nothing.
        switch (status) {
            case 0:
                if (!AppPrefs.isHomeEnterAdShown()) {//没有显示插屏广告时显示动画
                    initSnowFlaker(0);
                }
                break;
            case 1:
                showOutAd();
                break;
        }
    }

    /**
     * Confirming finishes the activity; cancelling leaves it open.
     */
    private void exitAppDialog(){
        if (this != null && !isFinishing()) {
            DialogFactory.showDefaultDialog(this, getString(R.string.ensure_exit_app), "", false, false,
                    new DialogFactory.DialogCallback() {
                        @Override
                        public void confirm() {
                            finish();
                        }

                        @Override
                        public void cancel() {
                        }
                    });
        }
    }

    /**
     * Acts only when the current intent carries from_unhook set to true and the pager is bound: it
     * moves to the second page and posts IndexHolder(19) on the RxBus. It is called from initData
     * and onNewIntent.
     */
    private void whereFrom() {
        //从 unhook 入口进入时切换到第二页
        if (getIntent().getBooleanExtra("from_unhook", false)) {
            if (mVpMain != null) {
                mVpMain.setCurrentItem(1);
                RxBus.getInstance().post(new IndexHolder(19));
            }
        }
    }

    /**
     * 展示插屏广告
     */
    private void showInAd(String from) {
        // The Facebook interstitial is tried first and the AdMob one is the fallback; whichever is
        // loaded is shown and the flag is stored as true.
        if(AdManager.getInstance().getFbInterstitialAd()!=null&& AdManager.getInstance().getFbInterstitialAd().isAdLoaded()){
            AdManager.getInstance().getFbInterstitialAd().show();
            AnalyticsLogger.logCustomEvent("FbInterstitialAd", "state", "show");
            AppPrefs.setHomeEnterAdShown(true);
        }else if(AdManager.getInstance().getAdmobInterstitialAd()!=null&&AdManager.getInstance().getAdmobInterstitialAd().isLoaded()){
            AdManager.getInstance().getAdmobInterstitialAd().show();
            AnalyticsLogger.logCustomEvent("AdmobInterstitialAd", "state", "show");
            AppPrefs.setHomeEnterAdShown(true);
        }else{
            AppPrefs.setHomeEnterAdShown(false);//本次不显示了，下次显示把
        }

        // Runs in every branch, so a later touch or exit may find a loaded ad. It is given the
        // application instance rather than this activity.
        AdManager.getInstance().loadInterstitialAds(CallShowApplication.getInstance());
    }

    /**
     * 进行出现在主角面的动画
     * @param adType 0 进入的动画， 1 是退出的动画。
     */
    private void initSnowFlaker(final int adType){
        // Sets the overall timing (5000), the per-flake duration (3000), the spawn interval (100),
        // the drawable, and random curving with alpha fade before snowing starts.
        mNoteLayout.init();
        mNoteLayout.setWholeAnimateTiming(5000);
        mNoteLayout.setAnimateDuration(3000);
        mNoteLayout.setGenerateSnowTiming(100);
        mNoteLayout.setImageResourceID(R.drawable.icon_music_small);
        mNoteLayout.setEnableRandomCurving(true);
        mNoteLayout.setEnableAlphaFade(true);

        // Runs when the animation ends. For type 0 it opens the entry dialog unless one is already
        // showing. For type 1 it opens the exit dialog under the same check.
        mNoteLayout.setFlakesEndListener(() -> {
            if(adType==0){
                //动画播放完成了，显示进入弹窗
                Firebase.getInstance(MainActivity.this).logEvent("进入广告未显示", "进入弹窗显示");
                if (null == inDialog || (!inDialog.isShowing())) {
                    showDialogIn();
                }
            }else{
                Firebase.getInstance(MainActivity.this).logEvent("退出广告未显示", "退出弹窗显示");
                if(MainActivity.this==null||isFinishing()){
                    exitAppDialog();
                }else{
                    if (null == outDialog || (!outDialog.isShowing())) {
                        showDialogOut();
                    }
                }
            }
        });
        // startSnowing receives the same 0 or 1 as adType.
        if(adType==0){
            mNoteLayout.startSnowing(0);
        }else{
            mNoteLayout.startSnowing(1);
        }

    }

    /**
     * 显示退出弹窗。
     */
    private void showDialogOut() {
        // Each call builds a fresh dialog and replaces the outDialog reference. The close icon
        // only dismisses it, the exit text also finishes the activity, and the rate-labelled text
        // opens the share chooser.
        outDialog = new Dialog(this, R.style.dialog);

        outDialog.setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_new_theme_end, null);
        outDialog.setContentView(view);
        ImageView ivClose = view.findViewById(R.id.iv_close);
        TextView tvExit= view.findViewById(R.id.tv_exit);
        TextView tvRate = view.findViewById(R.id.tv_rate);
        ivClose.setOnClickListener(view1 -> {
            outDialog.dismiss();
        });

        tvExit.setOnClickListener(view1 -> {
            Firebase.getInstance(MainActivity.this).logEvent("退出弹窗", "点击进行退出app");
            outDialog.dismiss();
            finish();
        });

        tvRate.setOnClickListener(view1 -> {

            Firebase.getInstance(MainActivity.this).logEvent("退出弹窗", "点击进行分享");
            outDialog.dismiss();
            gotoShareFriend();

        });

        outDialog.show();
    }

    private void showDialogIn() {


        // The dialog has one button, and that button only dismisses it; tapping outside also
        // closes it.
        inDialog = new Dialog(this, R.style.dialog);
        inDialog.setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_new_theme_start, null);
        inDialog.setContentView(view);
        TextView textView = view.findViewById(R.id.tv_get_it);
        textView.setOnClickListener(view1 -> inDialog.dismiss());

        inDialog.show();
    }



    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every ACTION_DOWN retries showInAd while no entry ad has been shown. Once one shows, the
        // flag stops further retries. The event is still passed to super, so touches work as
        // usual.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (!AppPrefs.isHomeEnterAdShown()&&!isFinishing()) {//如果没有显示insert的话。
                showInAd("from_touch");// touch显示广告。
            }
        }

        return super.dispatchTouchEvent(event);
    }

    /**
     * 退出的时候展示广告
     */
    private void showOutAd() {
        //先进行获取插屏广告，如果插屏广告为空的话。
        //则进行展示我们自己设置的动画和弹窗
        if (AdManager.getInstance().getFbInterstitialAd() != null && AdManager.getInstance().getFbInterstitialAd().isAdLoaded()) {
            // Uses the same network order as showInAd, but it neither writes the flag nor reloads
            // ads.
            AdManager.getInstance().getFbInterstitialAd().show();
            AnalyticsLogger.logCustomEvent("FbInterstitialAd", "state", "show");
        }else if(AdManager.getInstance().getAdmobInterstitialAd()!=null&&AdManager.getInstance().getAdmobInterstitialAd().isLoaded()){
            AdManager.getInstance().getAdmobInterstitialAd().show();
            AnalyticsLogger.logCustomEvent("AdmobInterstitialAd", "state", "show");
        }else{
            // With no ad loaded, it starts the exit animation and opens the exit confirmation at
            // once. When the animation ends, the exit dialog also opens unless one is showing.
            initSnowFlaker(1);//展示雪花动画。
            exitAppDialog();
        }

    }

    /**
     * 是否有通知栏权限
     */
    private boolean isEnabled() {
        // Returns false when the setting is null or empty. Otherwise it checks each entry; entries
        // that fail to parse are skipped. For example, "com.other/.L:<this package>/.S" returns
        // true on its second entry.
        String pkgName = getPackageName();
        final String flat
                = Settings.Secure.getString(this.getContentResolver(),ENABLED_NOTIFICATION_LISTENERS);

        if (!TextUtils.isEmpty(flat)) {
            final String[] names = flat.split(":");
            for (String name : names) {
                final ComponentName cn = ComponentName.unflattenFromString(name);
                if (cn != null) {
                    if (TextUtils.equals(pkgName, cn.getPackageName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void setupView() {
        //关键事件 是否显示抽屉
        Firebase.getInstance(this).logEvent("主界面", "是否显示抽屉");
        openCallShowOnFirstLaunch();
    }

    @Override
    protected void initData() {

        // Keeps up to two pages on each side of the current one alive instead of destroying them.
        mVpMain.setAdapter(mMainAdapter);
        mVpMain.setOffscreenPageLimit(2);
        mTabsMain.setupWithViewPager(mVpMain);

        // Custom views are set after setupWithViewPager, because that call repopulates the tabs
        // from the adapter.
        for (int i = 0; i < mTabsMain.getTabCount(); i++) {
            TabLayout.Tab tabAt = mTabsMain.getTabAt(i);
            if (tabAt != null) {
                tabAt.setCustomView(mMainAdapter.createTabView(i, tabAt.isSelected()));
            }
        }

        mTabsMain.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // On each selection, every tab gets a fresh unselected view, then the chosen tab
                // gets a selected one. setCustomView(null) clears the old view before each
                // replacement.
                pageIndex = tab.getPosition();
                //Construct the selected tab view(zoom and color) and display.
                for (int i = 0; i < mTabsMain.getTabCount(); i++) {
                    TabLayout.Tab tabAt = mTabsMain.getTabAt(i);
                    if (tabAt != null) {
                        tabAt.setCustomView(null);
                        tabAt.setCustomView(mMainAdapter.createTabView(i, false));
                    }
                }
                tab.setCustomView(null);
                tab.setCustomView(mMainAdapter.createTabView(pageIndex, true));
                // Keeps the pager in step when a tab is tapped rather than swiped.
                mVpMain.setCurrentItem(pageIndex);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        if (pageIndex != 0) {
            //If the value of pageindex is not 0, initialize the selected page here.
            mVpMain.setCurrentItem(pageIndex);
        }
        // Runs after the adapter is set, so moving to page 1 has a page to go to.
        whereFrom();

    }


    @Override
    protected void onRegisterEvent(IndexHolder holder) {
        // Only delegates to the base class.
        super.onRegisterEvent(holder);
    }

    @Override
    public void initializeInjector() {
        // Fills mMainAdapter and mTitles; initData needs mMainAdapter, which is set here.
        getActivityComponent().inject(this);
    }


    /**
     * Asks only when this app is not among the enabled notification listeners. Confirming opens
     * the listener settings plus an overlay; cancelling does nothing.
     */
    public void openSetting() {
        if(!isEnabled()){
            DialogFactory.showTwoButtonDialog(this,getString(R.string.the_final_step),getString(R.string.allow_permissions),getString(R.string.dialog_cancel),getString(R.string.to_set),false,false,new DialogFactory.DialogCallback() {
                @Override
                public void confirm() {
                    openPermissionSettingWithOverlay();
                }

                @Override
                public void cancel() {

                }
            });
        }
    }





    /**
     * The overlay is posted 1000 ms after the settings screen is launched.
     */
    private void openPermissionSettingWithOverlay() {
        openPermissionSetting();
        //延迟 1 秒显示通知权限遮罩
        new Handler().postDelayed(() -> showOverlay(R.layout.accessibility_layout), 1000);
    }

    /**
     * Static, so it inflates and adds the view through the application context. The view is a
     * full-screen TYPE_TOAST window that is removed on a click or on an ACTION_CANCEL touch.
     * Exceptions from addView and removeView are caught and printed, so a failed add simply leaves
     * no overlay.
     */
    public static void showOverlay(@LayoutRes int resId) {
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_TOAST,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                        WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN |
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSPARENT);

        // Asks for portrait orientation and centers the view.
        params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        params.gravity = Gravity.CENTER;
        final WindowManager windowManager = (WindowManager) CallShowApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
        final LayoutInflater li = (LayoutInflater) CallShowApplication.getInstance()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View overlay = li.inflate(resId, null);
        overlay.addOnAttachStateChangeListener(
                new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        // Both listeners are installed 500 ms after attach, so earlier touches
                        // reach no handler of the overlay.
                        v.postDelayed(() -> {
                            overlay.setOnClickListener(v1 -> {
                                try {
                                    windowManager.removeView(overlay);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            });

                            // Returns false for every action except cancel, so normal click
                            // handling still runs.
                            overlay.setOnTouchListener((v12, event) -> {
                                final int action = event.getAction();
                                if (action == MotionEvent.ACTION_CANCEL) {
                                    try {
                                        windowManager.removeView(overlay);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    return true;
                                }
                                return false;
                            });
                        }, 500);
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {

                    }
                });
        //noinspection deprecation

        overlay.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

        try {
            windowManager.addView(overlay, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openPermissionSetting() {
        startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed by returning true, so the default back handling does not run;
        // exit instead goes through showAnim(1). Other keys go to super.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    Firebase.getInstance(this).logEvent("主界面", "调用双击退出函数");
                    showAnim(1);//展示动画
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 首次启动时尝试开启 CallShow
     */
    private void openCallShowOnFirstLaunch() {
        // Acts only while the preference is off. For example, a start count of 2 skips the request
        // entirely.
        if (AppPrefs.getAppStartCount() <=  1) {
            if (!AppPrefs.isCallShowEnabled()) {
                tryToOpenCallShow();
            }
        }
    }

    @SuppressLint("StringFormatMatches")
    private void gotoShareFriend() {
        // Builds a plain-text share whose text is the app-name-formatted string followed directly
        // by a store link, with no separator.
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        String content = getResources().getString(R.string.share_app_content, getResources().getString(R.string.app_name));
        share.putExtra(Intent.EXTRA_TEXT, content + "https://play.google.com/store/apps/details?id=com.beautiful.callflash");
        share.setType("text/plain");
        MainActivity.this.startActivity(Intent.createChooser(share, getResources().getString(R.string.select_app_share_title)));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag lives in preferences, so it is cleared here to keep one instance's shown ad
        // from counting for the next.
        AppPrefs.setHomeEnterAdShown(false);
    }

    /**
     *  菜单选项被点击
     */
    public void onMenuClick(View view) {
        // The view argument is ignored; this only opens the drawer from the start edge.
        drawerLayout.openDrawer(GravityCompat.START);
    }

    private void setupNavigationView(FragmentActivity activity) {

        // The switch state is set from the preference before the listener is attached, so this
        // call triggers no listener.
        mCallShowSwitch.setChecked(AppPrefs.isCallShowEnabled());
        mCallShowSwitch.setOnCheckedChangeListener((button, isCallShowSwitch) -> {
            //关键事件 是否开启调用闪光灯
            Firebase.getInstance(activity).logEvent("主界面", "点击是否调用闪光灯");
            if (isCallShowSwitch) {
                // A switch set on to match a stored true (by the request's listener or onResume)
                // asks nothing. Otherwise, with the permission granted, switching on stores true;
                // without it, the permission is requested, and its listener updates the preference
                // and the switch.
                if (!AppPrefs.isCallShowEnabled() && !tryToOpenCallShow()) {
                    AppPrefs.setCallShowEnabled(true);
                }
            } else {
                // Switching off stores false without asking anything.
                AppPrefs.setCallShowEnabled(false);
            }
        });

        mItemRateUs.setOnClickListener(v -> {
            //进行评分
            Firebase.getInstance(activity).logEvent("主界面抽屉", "点击进行评价");
            // Shows the rate dialog through the activity's support fragment manager.
            RateDialogFragment.show(activity.getSupportFragmentManager());
        });

        mItemShareFriend.setOnClickListener(v -> {
            //分享给好友
            Firebase.getInstance(activity).logEvent("主界面抽屉", "点击进行分享");
            gotoShareFriend();
        });

        mItemFeedback.setOnClickListener(v -> {
            //意见反馈
            Firebase.getInstance(activity).logEvent("主界面抽屉", "点击进行反馈");
            gotoFeedback();
        });

        mItemSettings.setOnClickListener(v -> {
            //进入设置界面
            Firebase.getInstance(activity).logEvent("主界面抽屉", "点击进入设置");
            // Opens the settings screen with the activity passed in.
            SettingsActivity.goActivity(activity);
        });

    }

    /**
     * 邮箱反馈
     */
    public void gotoFeedback() {
        // The message/rfc822 type limits the chooser to apps that handle email. Any exception is
        // caught and printed.
        try {
            Intent comIntent = new Intent(Intent.ACTION_SEND);
            comIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
            comIntent.putExtra(Intent.EXTRA_SUBJECT, "feedback");//本邮件的主题内容，String类型
            comIntent.putExtra(Intent.EXTRA_TEXT, "");
            comIntent.setType("message/rfc822");
            Intent intent = Intent.createChooser(comIntent, "Choose an Email client :");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // On the first launch with the permission granted, the preference is forced to true, for
        // example after returning from the permission screen. The switch is then synced; the null
        // check covers the case where views are not bound.
        if (CallShowPermissionHelper.isPermissionGranted(this) && AppPrefs.getAppStartCount() <= 1) {
            AppPrefs.setCallShowEnabled(true);
        }

        if (mCallShowSwitch != null) {
            mCallShowSwitch.setChecked(AppPrefs.isCallShowEnabled());
        }
    }

    /**
     * 开启 CallShow
     */
    private boolean tryToOpenCallShow() {
        // Returns true when the permission is missing and a request was started, and false when it
        // was already granted and nothing was done. In onConfirm, setChecked(true) fires the
        // switch listener, but the preference is already true, so it asks nothing again.
        boolean showing = false;
        if (!CallShowPermissionHelper.isPermissionGranted(this)) {
            CallShowPermissionHelper.requestPermission(this, new ConfirmListener() {

                @Override
                public void onConfirm() {
                    AppPrefs.setCallShowEnabled(true);
                    mCallShowSwitch.setChecked(true);
                }

                @Override
                public void onCancel() {
                    AppPrefs.setCallShowEnabled(false);
                    mCallShowSwitch.setChecked(false);
                }
            });
            showing = true;
        }
        return showing;
    }

}
