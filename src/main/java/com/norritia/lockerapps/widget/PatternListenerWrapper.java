/*
 * Sits between LockPatternView and another listener. At each stroke start it sets the view back to
 * Correct, which clears a red error look, then forwards both callbacks to patternListener.
 * patternListener must be set before the first touch.
 */
package com.norritia.lockerapps.widget;

import java.util.List;

public class PatternListenerWrapper implements LockPatternView.OnPatternListener {
    public LockPatternView.OnPatternListener patternListener;
    public final LockPatternView lockPatternView;

    public PatternListenerWrapper(LockPatternView lockPatternView) {
        this.lockPatternView = lockPatternView;
    }

    @Override
    public void onPatternStart() {
        lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
        patternListener.onPatternStart();
    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        patternListener.onPatternDetected(pattern);
    }
}
