package com.welvelio.callshow.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.welvelio.callshow.CallShowApplication;
import com.welvelio.callshow.R;
import com.welvelio.callshow.base.BaseActivity;
import com.welvelio.callshow.util.CallBlockerManager;

import app.ads.ContactInfo;

import javax.inject.Inject;

/**
 * Shown by CallShowService when a call ends: the number, the contact's name when known, and a
 * button to the call history. Flag "UN_HOOK" marks a call that rang out without being picked up,
 * "OFF_HOOK" one that was.
 */
public class UnHookCallActivity extends BaseActivity {

    @Inject
    public CallBlockerManager mCallBlockerManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_unhook;
    }

    @Override
    protected void setupView() {
        String flag = getIntent().getStringExtra("flag");
        String number = getIntent().getStringExtra("number");

        TextView title = findViewById(R.id.tv_unhook_title);
        // Compared from the constant side, so a missing "flag" extra picks the call-ended title
        // instead of throwing.
        title.setText("UN_HOOK".equals(flag) ? R.string.unhook_missed_call : R.string.unhook_call_ended);

        ContactInfo contact = CallShowApplication.getInstance().findContact(number);
        TextView name = findViewById(R.id.tv_unhook_name);
        // A number with no contact, or a contact with an empty name, shows the unknown string
        // rather than a blank line.
        if (contact != null && !TextUtils.isEmpty(contact.getName())) {
            name.setText(contact.getName());
        } else {
            name.setText(R.string.un_known);
        }
        TextView numberView = findViewById(R.id.tv_unhook_number);
        numberView.setText(number);

        findViewById(R.id.tv_unhook_history).setOnClickListener(v -> {
            // MainActivity and CallBolockFragment open the call history for this extra.
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("from_unhook", true);
            startActivity(intent);
            // Finished so that going back from the history does not return to this screen.
            finish();
        });
        findViewById(R.id.tv_unhook_close).setOnClickListener(v -> finish());
    }

    @Override
    protected void initData() {
    }

    @Override
    public void initializeInjector() {
        // Fills mCallBlockerManager; it stays null if this is not called.
        getActivityComponent().inject(this);
    }
}
