/*
 * Alert dialog whose positive button opens a permission-editor screen for this app. The intent
 * names the editor activity explicitly and passes this app's package name as extra_pkgname.
 */
package dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.norritia.lockerapp.R;

public class XiaomiDialog extends AlertDialog {
    public DialogListener listener;

    public interface DialogListener {
    }

    /**
     * The parameter is final so the anonymous click listener can use it to build and start the
     * intent.
     */
    public XiaomiDialog(final Context context) {
        super(context);
        setMessage(context.getString(R.string.xiaomi_dialog_message));
        setButton(BUTTON_POSITIVE, context.getString(R.string.dialog_allow), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
                intent.putExtra("extra_pkgname", context.getPackageName());
                context.startActivity(intent);
            }
        });
    }
}
