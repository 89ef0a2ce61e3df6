/*
 * Forwards pattern events from the setup screen's view. A stroke start cancels the screen's
 * pending reset, and a finished stroke goes to the screen's presenter, which picks the next stage.
 */
package patternlistener;

import com.norritia.lockerapps.activities.password.DefinePasswordActivity;
import com.norritia.lockerapps.widget.LockPatternView;

import java.util.List;

public class DefinePatternListener implements LockPatternView.OnPatternListener {
    public final DefinePasswordActivity activity;

    public DefinePatternListener(DefinePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPatternStart() {
        activity.patternView.removeCallbacks(activity.resetRunnable);
    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        activity.presenter.onPatternDetected(pattern);
    }
}
