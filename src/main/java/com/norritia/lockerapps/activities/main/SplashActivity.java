/*
 * Launch screen. It starts the app-list loading service, restarts the lock service when
 * app_lock_state is set, and fades the splash image in. When the fade ends it routes the user. If
 * is_lock is still true, it either shows the usage-access dialog or goes straight to pattern
 * setup. Otherwise it opens the unlock screen for this app. onActivityResult continues the flow
 * for request codes 1 and 3. Each exit starts the next screen, finishes this one and swaps the
 * default transition for a fade.
 */
package com.norritia.lockerapps.activities.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.norritia.lockerapp.R;
import com.norritia.lockerapps.activities.password.DefinePasswordActivity;
import com.norritia.lockerapps.activities.protect.SplashUnlockActivity;
import com.norritia.lockerapps.services.LoadAppListService;
import com.norritia.lockerapps.services.LockService;

import java.util.List;

import base.BaseActivity;
import dialogs.UsagePermissionDialog;
import helper.ServiceHelper;
import splashlistener.UsageDialogListener;
import utils.PermissionUtil;
import utils.SpUtil;
import utils.ToastUtil;

public class SplashActivity extends BaseActivity {
    public ImageView splashImage;
    public ObjectAnimator fadeAnimator;
    public static final int DEFAULT_STATE = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initData() {
        /**
         * Load the Real Data to the Database
         */
        ServiceHelper serviceHelper = ServiceHelper.getInstance();
        serviceHelper.context = this;
        // App-list loading starts on every launch, whatever the lock state.
        serviceHelper.startService(LoadAppListService.class);

        /**
         * Start the Lock Service Again
         */
        if (SpUtil.getInstance().sp.getBoolean("app_lock_state", false)) {
            serviceHelper.startService(LockService.class);
        }


        /**
         * Animate ImageView
         */
        fadeAnimator = ObjectAnimator.ofFloat(splashImage, "alpha", 0.5f, 1f);
        fadeAnimator.setDuration(1500L);
        fadeAnimator.start();

        // Adding the listener after start() still works. The animation advances on later
        // main-thread frames, so it cannot end before this method returns.
        fadeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);


                // is_lock stays true until a pattern has been defined
                if (SpUtil.getInstance().sp.getBoolean("is_lock", true)) {
                    if (!PermissionUtil.hasUsageStatsPermission(SplashActivity.this)) {
                        PackageManager packageManager = getPackageManager();
                        // Checks that some activity handles the usage-access settings action. On a
                        // device with none, the dialog would have nowhere to send the user, so
                        // pattern setup opens directly.
                        List<ResolveInfo> list = packageManager.queryIntentActivities(
                                new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS),
                                PackageManager.MATCH_DEFAULT_ONLY);
                        if (list.size() > 0) {
                            final UsagePermissionDialog usageDialog = new UsagePermissionDialog(SplashActivity.this);
                            usageDialog.show();
                            // The listener is attached after show() and receives this activity,
                            // which is what finishes or redirects it later.
                            usageDialog.listener = new UsageDialogListener(SplashActivity.this);
                        } else {
                            openDefinePassword();
                        }
                    } else {
                        openDefinePassword();
                    }
                } else {
                    // The two extras tell the unlock screen which package it guards and which flow
                    // asked for it.
                    Intent lockIntent = new Intent(SplashActivity.this, SplashUnlockActivity.class);
                    lockIntent.putExtra("lock_package_name", "com.norritia.lockerapp");
                    lockIntent.putExtra("lock_from", "lock_from_lock_main_activity");
                    SplashActivity.this.startActivity(lockIntent);
                    // Finishing removes the splash from the back stack. overridePendingTransition
                    // is called after startActivity and finish so that the fade replaces the
                    // default animation for this switch.
                    SplashActivity.this.finish();
                    SplashActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }
        });
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        //make app fullscreen
        final Window window = this.getWindow();
        final WindowManager.LayoutParams winParams = window.getAttributes();
        // OR-ing the flag keeps every window flag that is already set and adds fullscreen.
        winParams.flags = winParams.flags | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        window.setAttributes(winParams);
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        splashImage = findViewById(R.id.img_splash);
    }

    /**
     * Shared exit to pattern setup; finish() keeps the back button from returning to the splash.
     */
    public final void openDefinePassword() {
        startActivity(new Intent(this, DefinePasswordActivity.class));
        finish();
        this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 1 checks usage access again. If it is still missing, a toast shows and the
        // app closes; if granted, pattern setup opens.
        if (requestCode == 1) {
            if (!PermissionUtil.hasUsageStatsPermission(this)) {
                ToastUtil.showToast("Permission denied");
                finish();
            } else {
                openDefinePassword();
            }
        }
        // Request code 3 goes to pattern setup whatever resultCode says.
        if (requestCode == 3) {
            openDefinePassword();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        fadeAnimator = null;
    }
}
