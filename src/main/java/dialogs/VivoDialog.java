/*
 * Alert dialog that shows one message with an OK button. Because the click listener is null,
 * pressing OK only dismisses the dialog.
 */
package dialogs;

import android.app.AlertDialog;
import android.content.Context;

import com.norritia.lockerapp.R;

public class VivoDialog extends AlertDialog {
    public DialogListener listener;

    public interface DialogListener {
    }

    public VivoDialog(Context context) {
        super(context);
        setMessage(context.getString(R.string.vivo_dialog_message));
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (OnClickListener) null);
    }
}
