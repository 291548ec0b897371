/*
 * Shows the call-flash switch and a group of flash-mode buttons, each bound to an AppPrefs value.
 * setupView first sets the widgets from the stored values and only then attaches the listeners, so
 * that initial state is not written back. From then on, each change is stored at once.
 */
package com.welvelio.callshow.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.widget.RadioGroup;

import com.welvelio.callshow.R;
import com.welvelio.callshow.base.ToolsBarActivity;

import app.ads.AppPrefs;
import app.ads.ToolbarUtil;

/**
 * Settings: the flash on incoming calls and its speed, which CallShowService reads from AppPrefs.
 */
public class SettingsActivity extends ToolsBarActivity {

    /**
     * The flash-mode buttons; the index of a button is the mode it stores.
     */
    private static final int[] FLASH_MODE_IDS = {
            R.id.flash_mode_0, R.id.flash_mode_1, R.id.flash_mode_2, R.id.flash_mode_3, R.id.flash_mode_4
    };

    public static void goActivity(Activity activity) {
        activity.startActivity(new Intent(activity, SettingsActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    protected void setupView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        ToolbarUtil.setTitle(toolbar, R.string.settings);
        ToolbarUtil.setNavigation(toolbar, R.drawable.abc_ic_ab_back_material, R.string.abc_action_bar_up_description, v -> finish());

        SwitchCompat flashSwitch = findViewById(R.id.call_flash_switch);
        flashSwitch.setChecked(AppPrefs.isCallFlashEnabled());
        flashSwitch.setOnCheckedChangeListener((button, isChecked) -> AppPrefs.setCallFlashEnabled(isChecked));

        RadioGroup modeGroup = findViewById(R.id.flash_mode_group);
        int mode = AppPrefs.getCallFlashMode();
        // A stored mode outside 0 to 4, for example 7 or -1, leaves no button checked.
        if (mode >= 0 && mode < FLASH_MODE_IDS.length) {
            modeGroup.check(FLASH_MODE_IDS[mode]);
        }
        modeGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // Maps the checked id back to its index, so flash_mode_2 stores 2. An id not in the
            // table, such as -1 when the group is cleared, stores nothing.
            for (int i = 0; i < FLASH_MODE_IDS.length; i++) {
                if (FLASH_MODE_IDS[i] == checkedId) {
                    AppPrefs.setCallFlashMode(i);
                }
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    public void initializeInjector() {
        // Injection fills the inherited mRxBus. BaseActivity calls this in onCreate, before
        // setupView.
        getActivityComponent().inject(this);
    }
}
