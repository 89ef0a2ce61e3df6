/*
 * Callbacks the pattern-setup presenter uses to drive its screen: tip text, pattern view state,
 * error displays, storing the chosen pattern and leaving for the main screen.
 */
package contract;

import com.norritia.lockerapps.model.LockStage;
import com.norritia.lockerapps.widget.LockPatternView;

import java.util.List;

public interface DefinePasswordView {
    void clearPattern();

    void updatePatternView(boolean enableInput, LockPatternView.DisplayMode displayMode);

    void onStageIntroduction();

    void resetPattern();

    void showPatternError();

    void showConfirmError();

    void onStageReset();

    void setChosenPattern(List<LockPatternView.Cell> pattern);

    void setUiStage(LockStage stage);

    void setTipText(int resId);

    void showTip(String message, boolean isKeep);

    void goToMainActivity();
}
