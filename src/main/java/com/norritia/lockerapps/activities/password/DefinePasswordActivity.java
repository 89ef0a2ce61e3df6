/*
 * Screen where the user defines the lock pattern. Drawn input goes from the pattern view through a
 * PatternListenerWrapper to a DefinePatternListener built around this activity. The presenter then
 * drives this screen through the DefinePasswordView callbacks: stage, tip text, chosen pattern,
 * errors and completion. In goToMainActivity the pattern is saved, app_lock_state is set true and
 * is_lock false, the lock service starts, and the main screen replaces this one. On start the
 * screen also shows device-specific permission dialogs, tries vendor settings pages for background
 * start, and loads an interstitial ad that is reloaded after each close.
 */
package com.norritia.lockerapps.activities.password;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.norritia.lockerapp.R;
import com.norritia.lockerapps.activities.main.MainActivity;
import com.norritia.lockerapps.model.LockStage;
import com.norritia.lockerapps.services.LockService;
import com.norritia.lockerapps.widget.LockPatternView;
import com.norritia.lockerapps.widget.LockPatternView.Cell;
import com.norritia.lockerapps.widget.PatternListenerWrapper;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import java.util.List;
import java.util.Objects;

import base.BaseActivity;
import contract.DefinePasswordView;
import dialogs.VivoDialog;
import dialogs.XiaomiDialog;
import helper.ServiceHelper;
import patternlistener.DefinePatternListener;
import presenters.DefinePasswordPresenter;
import utils.LockPatternUtils;
import utils.SpUtil;

public class DefinePasswordActivity extends BaseActivity implements View.OnClickListener, DefinePasswordView {
    // messages
    public TextView tipView;
    public LockPatternView patternView;
    public SharedPreferences prefs;
    /**
     * Stays null until the presenter calls setChosenPattern. goToMainActivity saves whatever is
     * held here, so that call must come first.
     */
    public List<Cell> pattern = null;
    public TextView resetButton;
    /**
     * Starts at Introduction and changes only through setUiStage.
     */
    public LockStage stage = LockStage.Introduction;

    public DefinePasswordPresenter presenter;

    public LockPatternUtils patternStore;

    /**
     * Clears the drawn pattern. The error handlers post it with a delay, so a wrong pattern stays
     * visible briefly before it disappears.
     */
    public final Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            patternView.clearPattern();
        }
    };

    /**
     * prefs and resetButton come from initView, so that method must run before this one. The ad
     * listener is set on the SDK as a whole, not on a view.
     */
    @Override
    public void initListener() {
        prefs.getBoolean("EuConsent", true);
        resetButton.setOnClickListener(this);
        IronSource.setInterstitialListener(new InterstitialListener() {
            /**
             * Invoked when Interstitial Ad is ready to be shown after load function was called.
             */
            @Override
            public void onInterstitialAdReady() {

            }

            /**
             * invoked when there is no Interstitial Ad available after calling load function.
             *
             * @param ironSourceError - An object which represents the reason of load failure.
             */
            @Override
            public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {

            }

            /**
             * Invoked when the Interstitial Ad Unit is opened
             */
            @Override
            public void onInterstitialAdOpened() {

            }

            /**
             * Invoked when the ad is closed and the user is about to return to the application.
             */
            @Override
            public void onInterstitialAdClosed() {
                // Reloading on close means the next interstitial is already loading by the time it
                // may be shown again.
                IronSource.loadInterstitial();
            }

            /**
             * Invoked when Interstitial ad failed to show. The reason of failure will be returned as IronSourceError.
             *
             * @param ironSourceError - An object which represents the reason of showFailed.
             */
            @Override
            public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {

            }

            /**
             * Invoked when end user clicked on the Interstitial ad.
             */
            @Override
            public void onInterstitialAdClicked() {

            }

            /**
             * Invoked right before the Interstitial screen is about to open.
             */
            @Override
            public void onInterstitialAdShowSucceeded() {

            }
        });
        // First load. Later loads come only from the close callback above.
        IronSource.loadInterstitial();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_define_password;
    }

    @Override
    public void initData() {
        // The presenter, the pattern store and the listener chain are all built here. Every view
        // callback that uses presenter or patternStore depends on initData having run.
        presenter = new DefinePasswordPresenter(this,this);
        patternStore = new LockPatternUtils(this);
        PatternListenerWrapper wrapper = new PatternListenerWrapper(patternView);
        wrapper.patternListener = new DefinePatternListener(this);
        // The wrapper, not DefinePatternListener, is registered on the view. The wrapper is built
        // with patternView and forwards to the listener set in the line above.
        patternView.setOnPatternListener(wrapper);
        patternView.setTactileFeedbackEnabled(true);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        prefs = getBaseContext().getSharedPreferences("EuGdpr", MODE_PRIVATE);
        patternView = findViewById(R.id.lock_pattern_view);
        tipView = findViewById(R.id.lock_tip);
        resetButton = findViewById(R.id.btn_reset);

        // Every manufacturer check below uses equalsIgnoreCase, so letter case in the build value
        // does not matter.
        String manufacturer = Build.MANUFACTURER;

        /**
         * XIOMI DEVICE PERMISSION CHANGES
         */
        if (manufacturer.equalsIgnoreCase("xiaomi") || manufacturer.equalsIgnoreCase("redmi")) {
            XiaomiDialog xiaomiDialog = new XiaomiDialog(this);
            xiaomiDialog.show();
            // The anonymous listener overrides nothing, so the dialog gets an empty
            // implementation.
            xiaomiDialog.listener = new XiaomiDialog.DialogListener() { };
        }

        /**
         * Enable For VIVO
         */
        if (manufacturer.equalsIgnoreCase("vivo")) {
            final VivoDialog vivoDialog = new VivoDialog(this);
            vivoDialog.show();
            vivoDialog.listener = new VivoDialog.DialogListener() {
            };
        }

        // The candidates are tried in order. startActivity throws when a component does not exist
        // on the device, which moves on to the next one. If all three fail, no page opens, but the
        // toast below still shows.
        if (manufacturer.equalsIgnoreCase("vivo")) {
            try {
                Intent intent2 = new Intent();
                intent2.setComponent(new ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"));
                startActivity(intent2);
                Toast.makeText(DefinePasswordActivity.this, "Allow permission to locked your apps", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                try {
                    Intent intent3 = new Intent();
                    intent3.setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));    //background
                    startActivity(intent3);
                } catch (Exception e2) {
                    try {
                        Intent intent4 = new Intent();
                        intent4.setClassName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager");
                        startActivity(intent4);

                    } catch (Exception e3) {
                        e2.printStackTrace();
                    }
                }
            }
            Toast.makeText(DefinePasswordActivity.this, "Allow permission to locked your apps", Toast.LENGTH_SHORT).show();
        }
        else if (manufacturer.equalsIgnoreCase("oppo")) {
            // Same fallback chain with three candidate startup-manager pages. A failure of the
            // last one is caught and ignored, and the toast shows either way.
            try {
                Intent intent5 = new Intent();
                intent5.setClassName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity");    //oppo background
                startActivity(intent5);

            } catch (Exception e) {
                try {
                    Intent intent6 = new Intent();
                    intent6.setClassName("com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity");
                    //oppo background 2
                    startActivity(intent6);

                } catch (Exception e2) {
                    try {
                        Intent intent7 = new Intent();
                        intent7.setClassName("com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity");
                        //oppo background 3
                        startActivity(intent7);

                    } catch (Exception e3) {

                    }
                }
            }
            Toast.makeText(DefinePasswordActivity.this, "Allow permission to locked your apps", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void clearPattern() {
        patternView.clearPattern();
    }

    @Override
    public void updatePatternView(boolean enableInput, LockPatternView.DisplayMode displayMode) {
        // inputEnabled simply mirrors the flag. The display mode is applied in both cases.
        if (enableInput) {
            patternView.inputEnabled = true;
        } else {
            patternView.inputEnabled = false;
        }
        patternView.setDisplayMode(displayMode);
    }

    @Override
    public void onStageIntroduction() {
    }

    @Override
    public void resetPattern() {
        patternView.clearPattern();
    }

    @Override
    public void showPatternError() {
        // removeCallbacks drops any clear that is still pending, so errors in quick succession do
        // not stack. For example, with errors at 0 ms and 300 ms, the pattern clears once, at 800
        // ms.
        patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
        patternView.removeCallbacks(resetRunnable);
        patternView.postDelayed(resetRunnable, 500);
    }

    @Override
    public void showConfirmError() {
        // Same timed clear as showPatternError, used when the confirmation pattern is wrong.
        patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
        patternView.removeCallbacks(resetRunnable);
        patternView.postDelayed(resetRunnable, 500);
    }

    @Override
    public void onStageReset() {
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_reset) {
            // The reset button returns the presenter to the Introduction stage and restores the
            // opening tip.
            presenter.updateStage(LockStage.Introduction);
            tipView.setText(getString(R.string.lock_recording_intro_header));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The SDK keeps its listener statically; drop this screen's so it can be released.
        IronSource.setInterstitialListener(null);
        Objects.requireNonNull(presenter);
    }

    @Override
    public void setChosenPattern(List<Cell> pattern) {
        this.pattern = pattern;
    }

    @Override
    public void setUiStage(LockStage stage) {
        this.stage = stage;
    }

    @Override
    public void setTipText(int resId) {
        tipView.setText(resId);
    }

    @Override
    public void showTip(String message, boolean isKeep) {
        tipView.setText(message);
    }

    @Override
    public void goToMainActivity() {
        // The pattern is saved before the view is cleared, so the stored list is the one the
        // presenter chose.
        patternStore.saveLockPattern(pattern);
        patternView.clearPattern();
        SharedPreferences.Editor editor = SpUtil.getInstance().sp.edit();
        editor.putBoolean("app_lock_state", true);
        // apply() writes to disk in the background but updates the in-memory value at once, so the
        // service started below already reads app_lock_state as true.
        editor.apply();
        /**
         * Start the lock service
         */
        ServiceHelper serviceHelper = ServiceHelper.getInstance();
        serviceHelper.context = this;
        serviceHelper.startService(LockService.class);

        /**
         * After Done The Password pattern then we Don't need This Activity
         *
         * Go To Main Activity
         */

        SharedPreferences.Editor editor1 = SpUtil.getInstance().sp.edit();
        // With is_lock false, the next launch of SplashActivity routes to the unlock screen
        // instead of back to pattern setup.
        editor1.putBoolean("is_lock", false);
        editor1.apply();

        Log.e("Define PW", "gotoLockMainActivity: Main Clicked" );
        startActivity(new Intent(this, MainActivity.class));
        // finish() removes setup from the back stack, so back from the main screen does not return
        // here.
        finish();
    }
}
