/*
 * Robolectric tests that drive the app's screens and services end to end: the splash screen,
 * defining and confirming a pattern, unlocking, settings, loading launcher apps and the foreground
 * lock. Helpers build activities and simulate finger strokes on LockPatternView by dot number.
 * They advance the main looper's clock so posted work such as polling, resets and delayed routing
 * runs. Work on background threads is awaited by polling a condition. All tests reach the default
 * shared preferences, which setUp also hands to SpUtil.
 */
package com.norritia.lockerapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.widget.TextView;

import com.norritia.lockerapp.R;
import com.norritia.lockerapps.activities.main.MainActivity;
import com.norritia.lockerapps.activities.main.SplashActivity;
import com.norritia.lockerapps.activities.password.DefinePasswordActivity;
import com.norritia.lockerapps.activities.protect.SplashUnlockActivity;
import com.norritia.lockerapps.activities.setting.SettingsActivity;
import com.norritia.lockerapps.services.LoadAppListService;
import com.norritia.lockerapps.services.LockService;
import com.norritia.lockerapps.widget.LockPatternView;
import com.norritia.lockerapps.widget.LockPatternView.DisplayMode;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import utils.SpUtil;

@RunWith(RobolectricTestRunner.class)
public class LockerTest {
    /**
     * The default preferences of this application, the same file the app reads.
     */
    Application app = RuntimeEnvironment.getApplication();
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    @Before
    public void setUp() {
        // SpUtil and the unlocked mark outlive each test's application.
        SpUtil.getInstance().sp = prefs;
        LockService.unlockedPackage = null;
    }

    static <T extends Activity> T open(Class<T> activity) {
        // setup() drives the activity through create, start and resume, so BaseActivity's init
        // sequence has run before the test touches views.
        return Robolectric.buildActivity(activity).setup().get();
    }

    static void assertOpens(Class<?> expected, Intent intent) {
        // Compares the class name of the explicit component the intent targets.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }

    static void idle(long millis) {
        // Runs main-looper tasks that fall due within the given time; idle(0) runs only those
        // already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void touch(LockPatternView view, int action, int dot) {
        // Dot n sits at row n / 3, column n % 3, and the touch lands on the cell centre; for
        // example, dot 5 on a 300-wide view is touched at (250, 150). The width sets both axes,
        // which assumes a square view.
        float size = view.getWidth() / 3f;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, (dot % 3 + .5f) * size, (dot / 3 + .5f) * size, 0));
    }

    // Draws through the dots (row * 3 + column) with the finger; the first dot is touched twice.
    static void draw(LockPatternView view, int... dots) {
        touch(view, MotionEvent.ACTION_DOWN, dots[0]);
        for (int dot : dots) {
            touch(view, MotionEvent.ACTION_MOVE, dot);
        }
        // The release lands on the first dot, but onTouchEvent adds no cell on ACTION_UP, so its
        // position has no effect.
        touch(view, MotionEvent.ACTION_UP, dots[0]);
    }

    void assertTip(int resId, DisplayMode mode, TextView tip, LockPatternView view) {
        assertEquals(app.getString(resId), tip.getText().toString());
        assertEquals(mode, view.displayMode);
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        // Waits up to 200 × 25 ms, or 5 s, for background work, then asserts once more so that a
        // timeout fails the test.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
        }
        assertTrue(condition.getAsBoolean());
    }

    void addLauncherApp(String packageName) throws Exception {
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registers an activity matching the launcher intent, so the query in loadApps finds this
        // package.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    SplashActivity launch() {
        SplashActivity activity = open(SplashActivity.class);
        // Advances the clock by 1.6 s so delayed work posted by the splash screen runs before the
        // test checks what it started.
        idle(1600);
        return activity;
    }

    void setUsageAccess(int mode) {
        // Sets the usage-stats app op for this app's uid and package.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), mode);
    }

    @Test
    public void startsServicesAndRoutesToPatternSetup() {
        // With locking on, launch is expected to start the app-list loader, then LockService, then
        // open pattern setup.
        prefs.edit().putBoolean("app_lock_state", true).commit();
        SplashActivity splash = launch();
        assertOpens(LoadAppListService.class, shadowOf(app).getNextStartedService());
        assertOpens(LockService.class, shadowOf(app).getNextStartedService());
        assertOpens(DefinePasswordActivity.class, shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void asksForUsageAccess() {
        // With usage access denied, launch is expected to show a dialog, whose positive button is
        // pressed below.
        setUsageAccess(AppOpsManager.MODE_IGNORED);
        Intent usageSettings = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(usageSettings, new ResolveInfo());
        SplashActivity activity = launch();
        ShadowActivity splash = shadowOf(activity);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Dialog button clicks reach their listener through a posted message, so the looper must
        // run before the check.
        idle(0);
        ShadowActivity.IntentForResult request = splash.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, request.intent.getAction());
        assertEquals(1, request.requestCode);

        // A result while access is still denied is expected to toast and finish the screen. Once
        // access is allowed, the same result is expected to go on to pattern setup.
        splash.receiveResult(usageSettings, 0, null);
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        setUsageAccess(AppOpsManager.MODE_ALLOWED);
        splash.receiveResult(usageSettings, 0, null);
        assertOpens(DefinePasswordActivity.class, splash.getNextStartedActivity());
    }

    @Test
    public void definesAPattern() {
        // With the default manufacturer, no dialog is expected on opening pattern setup.
        DefinePasswordActivity activity = open(DefinePasswordActivity.class);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        LockPatternView view = activity.patternView;
        // Three dots fall below the four-cell minimum.
        draw(view, 0, 1, 2);
        assertTip(R.string.lock_recording_incorrect_too_short, DisplayMode.Wrong, activity.tipView, view);
        // Advancing 500 ms runs the pending reset, which empties the stroke.
        idle(500);
        assertTrue(view.pattern.isEmpty());
        draw(view, 0, 1, 2, 5);
        assertTip(R.string.lock_need_to_confirm, DisplayMode.Correct, activity.tipView, view);
        // Reset returns to the intro stage and discards the first choice, 0125.
        activity.resetButton.performClick();
        assertTip(R.string.lock_recording_intro_header, DisplayMode.Correct, activity.tipView, view);
        // 0367 becomes the new choice. Confirming with 0125 then fails, and redrawing 0367
        // confirms it.
        draw(view, 0, 3, 6, 7);
        draw(view, 0, 1, 2, 5);
        assertTip(R.string.lock_need_to_confirm_wrong, DisplayMode.Wrong, activity.tipView, view);
        draw(view, 0, 3, 6, 7);
        assertTrue(prefs.getBoolean("app_lock_state", false));
        assertFalse(prefs.getBoolean("is_lock", true));
        assertOpens(LockService.class, shadowOf(app).getNextStartedService());
        assertOpens(MainActivity.class, shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
        // Cells (0,0), (1,0), (2,0), (2,1) encode as 0367.
        assertEquals("0367", prefs.getString("lock_pattern", null));
    }

    SplashUnlockActivity unlockScreen(Intent intent) {
        // 0125 is the stored form of dots 0, 1, 2 across the top row followed by dot 5 at the
        // middle right.
        prefs.edit().putString("lock_pattern", "0125").commit();
        return Robolectric.buildActivity(SplashUnlockActivity.class, intent).setup().get();
    }

    @Test
    public void unlocksTheAppOnceAPatternExists() {
        // With is_lock false, launch is expected to open the unlock screen for this app itself,
        // marked as coming from the main flow.
        prefs.edit().putBoolean("is_lock", false).commit();
        Intent next = shadowOf(launch()).getNextStartedActivity();
        assertEquals("com.norritia.lockerapp", next.getStringExtra("lock_package_name"));
        assertEquals("lock_from_lock_main_activity", next.getStringExtra("lock_from"));
        SplashUnlockActivity unlock = unlockScreen(next);
        // 0124 differs from the stored 0125 only in its last dot, so the screen stays open and
        // shows the error.
        draw(unlock.patternView, 0, 1, 2, 4);
        assertTip(R.string.lock_unlock_wrong, DisplayMode.Wrong, unlock.tipView, unlock.patternView);
        assertFalse(unlock.isFinishing());
        draw(unlock.patternView, 0, 1, 2, 5);
        assertOpens(MainActivity.class, shadowOf(unlock).getNextStartedActivity());
        assertTrue(unlock.isFinishing());
    }

    @Test
    public void xiaomiDialogOpensThePermissionEditor() {
        // Sets the reported manufacturer so that opening pattern setup shows the dialog whose
        // button is pressed below.
        ShadowBuild.setManufacturer("Xiaomi");
        DefinePasswordActivity activity = open(DefinePasswordActivity.class);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the posted button click run.
        idle(0);
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals("miui.intent.action.APP_PERM_EDITOR", editor.getAction());
        assertEquals(app.getPackageName(), editor.getStringExtra("extra_pkgname"));
    }

    @Test
    public void mainScreen() throws Exception {
        addLauncherApp("com.example.mail");
        prefs.edit().putBoolean("app_lock_state", true).commit();
        MainActivity activity = open(MainActivity.class);
        ShadowActivity main = shadowOf(activity);
        // With locking on, opening the main screen is expected to request the battery-optimisation
        // exemption, then the overlay permission along with a toast, and then start LockService.
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, main.getNextStartedActivity().getAction());
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, main.getNextStartedActivity().getAction());
        assertEquals("Allow this permission for display lockscreen", ShadowToast.getTextOfLatestToast());
        assertOpens(LockService.class, shadowOf(app).getNextStartedService());
        // The app list loads off the main thread, so the test polls the database until the package
        // appears.
        await(() -> LoadAppListService.hasApp(app, "com.example.mail"));
        activity.findViewById(R.id.btn_setting).performClick();
        assertOpens(SettingsActivity.class, main.getNextStartedActivity());
    }

    @Test
    public void settingsSwitchTurnsLockingOffAndOn() {
        prefs.edit().putBoolean("app_lock_state", true).commit();
        SettingsActivity settings = open(SettingsActivity.class);
        // performClick toggles the switch and fires onCheckedChanged, which writes the preference
        // and has ServiceHelper stop or start the service.
        settings.lockSwitch.performClick();
        assertFalse(prefs.getBoolean("app_lock_state", true));
        assertOpens(LockService.class, shadowOf(app).getNextStoppedService());
        settings.lockSwitch.performClick();
        assertTrue(prefs.getBoolean("app_lock_state", false));
        assertOpens(LockService.class, shadowOf(app).getNextStartedService());
    }

    void loadAppList() throws InterruptedException {
        // Runs onHandleIntent on the IntentService worker thread. The service stops itself when
        // done, which is what await waits for.
        LoadAppListService service = Robolectric.buildService(LoadAppListService.class).create().startCommand(0, 1).get();
        await(() -> shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void loadsTheLauncherAppsOnce() throws Exception {
        addLauncherApp("com.example.mail");
        loadAppList();
        addLauncherApp("com.example.chat");
        // The second load adds chat and skips mail, which is already stored, so mail keeps exactly
        // one row.
        loadAppList();
        String[] mail = {"com.example.mail"};
        assertEquals(1, DatabaseUtils.queryNumEntries(LoadAppListService.openDatabase(app), "apps", "package_name = ?", mail));
        assertTrue(LoadAppListService.hasApp(app, "com.example.chat"));
    }

    void toFront(String packageName) {
        // Adds a foreground event one millisecond in the past, inside LockService's one-minute
        // window, then advances 600 ms so at least one 500 ms poll sees it.
        shadowOf(app.getSystemService(UsageStatsManager.class)).addEvent(packageName, System.currentTimeMillis() - 1,
                UsageEvents.Event.MOVE_TO_FOREGROUND);
        idle(600);
    }

    @Test
    public void locksListedAppsUntilUnlocked() throws Exception {
        addLauncherApp("com.example.mail");
        LoadAppListService.loadApps(app);
        // Starting the service posts the first poll, and later polls run as toFront advances the
        // clock.
        Robolectric.buildService(LockService.class).create().startCommand(0, 1);
        toFront("com.example.mail");
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals("com.example.mail", lock.getStringExtra("lock_package_name"));
        assertTrue((lock.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // This app coming forward triggers no lock but changes lastPackage, so mail's return below
        // counts as a new change.
        toFront(app.getPackageName());
        draw(unlockScreen(lock).patternView, 0, 1, 2, 5);
        assertEquals("com.example.mail", LockService.unlockedPackage);
        toFront("com.example.mail");
        // Mail returns while still marked unlocked, so nothing starts.
        assertNull(shadowOf(app).getNextStartedActivity());
        // Chat is not in the table, so it is not locked, but it clears the mark, so mail is locked
        // again.
        toFront("com.example.chat");
        toFront("com.example.mail");
        assertEquals("com.example.mail", shadowOf(app).getNextStartedActivity().getStringExtra("lock_package_name"));
    }
}
