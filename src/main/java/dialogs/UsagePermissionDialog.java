/*
 * Alert dialog asking for usage access. Its single positive button passes the click to the
 * listener field, so the caller must set listener before the button can be pressed.
 */
package dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.norritia.lockerapp.R;

public class UsagePermissionDialog extends AlertDialog {
    public DialogInterface.OnClickListener listener;

    public UsagePermissionDialog(Context context) {
        super(context);
        setMessage(context.getString(R.string.usage_dialog_message));
        setButton(BUTTON_POSITIVE, context.getString(R.string.dialog_allow), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onClick(dialog, which);
            }
        });
    }
}
