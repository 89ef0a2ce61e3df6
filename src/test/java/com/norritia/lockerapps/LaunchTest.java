package com.norritia.lockerapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.norritia.lockerapps.activities.main.SplashActivity;
import com.norritia.lockerapps.activities.password.DefinePasswordActivity;
import com.norritia.lockerapps.activities.protect.SplashUnlockActivity;
import com.norritia.lockerapps.services.LoadAppListService;
import com.norritia.lockerapps.services.LockService;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import utils.SpUtil;

// The start: MyApp and the launcher SplashActivity from the manifest, and the routes out of the splash.
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // SpUtil outlives each test's application; point it at this one's preferences.
        SpUtil.getInstance().sp = PreferenceManager.getDefaultSharedPreferences(app);
    }

    SplashActivity launch() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        return activity;
    }

    void setUsageAccess(int mode) {
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), mode);
    }

    @Test
    public void startsServicesAndRoutesToPatternSetup() {
        assertTrue(app instanceof MyApp);
        SpUtil.getInstance().sp.edit().putBoolean("app_lock_state", true).commit();
        ShadowActivity splash = shadowOf(launch());
        assertEquals(LoadAppListService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(LockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(DefinePasswordActivity.class.getName(), splash.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void routesToUnlockOnceAPatternExists() {
        SpUtil.getInstance().sp.edit().putBoolean("is_lock", false).commit();
        Intent next = shadowOf(launch()).getNextStartedActivity();
        assertEquals(SplashUnlockActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("com.norritia.lockerapp", next.getStringExtra("lock_package_name"));
        assertEquals("lock_from_lock_main_activity", next.getStringExtra("lock_from"));
    }

    @Test
    public void asksForUsageAccess() {
        setUsageAccess(AppOpsManager.MODE_IGNORED);
        ResolveInfo settingsScreen = new ResolveInfo();
        settingsScreen.activityInfo = new ActivityInfo();
        settingsScreen.activityInfo.packageName = "com.android.settings";
        Intent usageSettings = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(usageSettings, settingsScreen);
        SplashActivity activity = launch();
        ShadowActivity splash = shadowOf(activity);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult request = splash.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, request.intent.getAction());
        assertEquals(1, request.requestCode);

        splash.receiveResult(usageSettings, 0, null);
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        setUsageAccess(AppOpsManager.MODE_ALLOWED);
        splash.receiveResult(usageSettings, 0, null);
        assertEquals(DefinePasswordActivity.class.getName(), splash.getNextStartedActivity().getComponent().getClassName());
    }
}
