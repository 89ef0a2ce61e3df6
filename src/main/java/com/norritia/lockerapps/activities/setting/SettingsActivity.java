/*
 * Settings screen with one switch bound to the "app_lock_state" preference. The switch starts from
 * the stored value, or false if none is stored. Each change writes the new value and has
 * ServiceHelper start or stop LockService to match.
 */
package com.norritia.lockerapps.activities.setting;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.norritia.lockerapp.R;

import base.BaseActivity;
import helper.ServiceHelper;
import utils.SpUtil;

public class SettingsActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    public Switch lockSwitch;

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        lockSwitch = findViewById(R.id.switch_lock);
    }

    @Override
    public void initData() {
        // Set before initListener attaches the listener, so loading the stored state triggers no
        // write and no service check.
        lockSwitch.setChecked(SpUtil.getInstance().sp.getBoolean("app_lock_state", false));
    }

    @Override
    public void initListener() {
        lockSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        SpUtil.getInstance().sp.edit().putBoolean("app_lock_state", isChecked).apply();
        ServiceHelper serviceHelper = ServiceHelper.getInstance();
        // ServiceHelper is a shared singleton, and checkServices uses this context to start or
        // stop the service, so it must be set first.
        serviceHelper.context = this;
        serviceHelper.checkServices();
    }
}
