/*
 * Drives pattern setup as a small state machine over LockStage. Each finished stroke picks the
 * next stage, and updateStage records it and tells the view which tip and pattern state to show. A
 * first entry needs at least four cells. Once accepted, it is kept as chosenPattern and the user
 * must draw it again, and a match leads to the main screen.
 */
package presenters;

import android.content.Context;

import com.norritia.lockerapp.R;
import com.norritia.lockerapps.model.LockStage;
import com.norritia.lockerapps.widget.LockPatternView;

import java.util.List;

import contract.DefinePasswordView;

public class DefinePasswordPresenter {
    public final Context context;
    public final DefinePasswordView view;
    public LockStage stage = LockStage.Introduction;
    public List<LockPatternView.Cell> chosenPattern;

    public DefinePasswordPresenter(Context context, DefinePasswordView view) {
        this.context = context;
        this.view = view;
    }

    public void updateStage(LockStage stage) {
        this.stage = stage;
        view.setUiStage(stage);
        // ChoiceConfirmed sets no tip, because the view leaves the screen instead.
        switch (stage) {
            case Introduction:
                view.setTipText(R.string.lock_recording_intro_header);
                view.updatePatternView(true, LockPatternView.DisplayMode.Correct);
                view.resetPattern();
                break;
            case ChoiceTooShort:
                view.setTipText(R.string.lock_recording_incorrect_too_short);
                view.showPatternError();
                break;
            case NeedToConfirm:
                view.setTipText(R.string.lock_need_to_confirm);
                view.clearPattern();
                break;
            case ConfirmWrong:
                view.setTipText(R.string.lock_need_to_confirm_wrong);
                view.showConfirmError();
                break;
            case ChoiceConfirmed:
                view.goToMainActivity();
                break;
        }
    }

    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        // While confirming, every stroke is compared with the kept choice, even one shorter than
        // four cells, which simply counts as wrong. List.equals with Cell.equals matches only the
        // same cells in the same order.
        if (stage == LockStage.NeedToConfirm || stage == LockStage.ConfirmWrong) {
            updateStage(pattern.equals(chosenPattern) ? LockStage.ChoiceConfirmed : LockStage.ConfirmWrong);
        } else if (pattern.size() < 4) {
            updateStage(LockStage.ChoiceTooShort);
        } else {
            // The view hands over a fresh copy of its stroke, so keeping the reference holds the
            // choice fixed.
            chosenPattern = pattern;
            view.setChosenPattern(pattern);
            updateStage(LockStage.NeedToConfirm);
        }
    }
}
