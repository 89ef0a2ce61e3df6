/*
 * Dialog click handler that opens the system usage-access settings from the splash activity with
 * request code 1, so the result returns to that activity.
 */
package splashlistener;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.norritia.lockerapps.activities.main.SplashActivity;

public class UsageDialogListener implements DialogInterface.OnClickListener {
    public final SplashActivity activity;

    public UsageDialogListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), 1);
    }
}
