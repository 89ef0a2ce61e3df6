/*
 * Unlock screen that reads which package to unlock and where the request came from, then checks
 * each drawn pattern against the saved one. On a match it either opens MainActivity or marks the
 * package as unlocked for LockService, and then finishes. On a miss it shows an error tip, turns
 * the view red and clears the dots after 500 ms. The view's listener is a PatternListenerWrapper,
 * which sets the view back to Correct before passing each stroke start on here.
 */
package com.norritia.lockerapps.activities.protect;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.norritia.lockerapp.R;
import com.norritia.lockerapps.activities.main.MainActivity;
import com.norritia.lockerapps.services.LockService;
import com.norritia.lockerapps.widget.LockPatternView;
import com.norritia.lockerapps.widget.PatternListenerWrapper;

import java.util.List;

import base.BaseActivity;
import utils.LockPatternUtils;

public class SplashUnlockActivity extends BaseActivity implements LockPatternView.OnPatternListener {
    public TextView tipView;
    public LockPatternView patternView;
    public LockPatternUtils patternStore;
    public String lockPackageName;
    public String lockFrom;

    /**
     * Posted after a wrong pattern. onPatternStart removes it, so a new stroke begun within the
     * 500 ms is not wiped.
     */
    public final Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            patternView.clearPattern();
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_unlock;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tipView = findViewById(R.id.unlock_tip);
        patternView = findViewById(R.id.unlock_pattern_view);
    }

    @Override
    public void initData() {
        // Either extra may be absent, which leaves the field null; a null lockFrom takes the
        // package-marking branch.
        lockPackageName = getIntent().getStringExtra("lock_package_name");
        lockFrom = getIntent().getStringExtra("lock_from");
        patternStore = new LockPatternUtils(this);
    }

    @Override
    public void initListener() {
        PatternListenerWrapper wrapper = new PatternListenerWrapper(patternView);
        wrapper.patternListener = this;
        patternView.setOnPatternListener(wrapper);
    }

    @Override
    public void onPatternStart() {
        patternView.removeCallbacks(resetRunnable);
    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        if (patternStore.checkPattern(pattern)) {
            // The constant is on the left, so a null lockFrom compares false instead of throwing.
            if ("lock_from_lock_main_activity".equals(lockFrom)) {
                startActivity(new Intent(this, MainActivity.class));
            } else {
                // LockService skips locking this package while it stays in front.
                LockService.unlockedPackage = lockPackageName;
            }
            finish();
        } else {
            tipView.setText(R.string.lock_unlock_wrong);
            patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            patternView.postDelayed(resetRunnable, 500);
        }
    }
}
