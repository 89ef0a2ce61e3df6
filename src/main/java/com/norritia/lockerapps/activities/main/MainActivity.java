/*
 * Main screen of the locker. On setup it asks for the battery-optimisation exemption and the
 * overlay permission, starts the lock service if it is not already running, and hands tab data
 * loading to a background task on the presenter. The presenter gets this activity as its MainView
 * and reports results back through that interface. The settings button opens the settings screen.
 * The nested pager adapter holds the fragment and title lists for the tabs.
 */
package com.norritia.lockerapps.activities.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norritia.lockerapp.R;
import com.norritia.lockerapps.activities.setting.SettingsActivity;
import com.norritia.lockerapps.services.LockService;

import java.util.List;

import base.BaseActivity;
import contract.MainView;
import helper.ServiceHelper;
import presenters.MainPresenter;

public class MainActivity extends BaseActivity implements MainView, View.OnClickListener {
    public ImageView settingButton;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    public List<Fragment> fragments;
    public List<String> tabTitles;
    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initData() {

        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The request is made only when the power service exists and the package is not yet
        // exempt, so a granted exemption is not asked for again on each start.
        if (powerManager != null && !powerManager.isIgnoringBatteryOptimizations("com.norritia.lockerapp")) {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + "com.norritia.lockerapp"));
            startActivity(intent);
        }

        /**
         * Start lock service if it is not running
         */
        ServiceHelper serviceHelper = ServiceHelper.getInstance();
        // The helper is a shared singleton, so its context must be set to this activity before any
        // start or check call. Whichever screen set it last is the context it uses.
        serviceHelper.context = this;
        if (!serviceHelper.isServiceRunning(LockService.class)) {
            serviceHelper.startService(LockService.class);
        }

        serviceHelper.checkServices();

    }

    @Override
    public void initListener() {
        // settingButton is assigned in initView, so initView has to run before this method or this
        // line throws a NullPointerException.
        settingButton.setOnClickListener(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        settingButton = findViewById(R.id.btn_setting);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        MainPresenter presenter = new MainPresenter(this, this);
        // The task is an inner class of the presenter, hence presenter.new. Running it on
        // THREAD_POOL_EXECUTOR keeps it from queueing behind other AsyncTasks on the default
        // serial executor.
        presenter.new LoadDataTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // When overlay drawing is not yet allowed, this app's overlay settings page opens with
        // request code 0, and the toast appears over it to explain the request.
        if (!Settings.canDrawOverlays(this)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, 0);
            Toast.makeText(MainActivity.this, "Allow this permission for display lockscreen",
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_setting) {
            startActivity(new Intent(this, SettingsActivity.class));
        }
    }

    /**
     * Keeps references to the caller's lists, not copies. The page count comes from titles, so the
     * two lists need the same length, one fragment per title.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter{
        public List<Fragment> fragments;
        public List<String> titles;

        public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles){
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public int getCount() {
            return this.titles.size();
        }
    }
}
