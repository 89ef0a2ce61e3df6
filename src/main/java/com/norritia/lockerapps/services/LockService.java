/*
 * Polls every 500 ms on the main thread for the app most recently brought to the front. When a
 * recorded launcher app newly comes forward, it opens SplashUnlockActivity for that app in a new
 * task. Each foreground change is handled once, because lastPackage filters out repeats. The app's
 * own package and the just-unlocked package pass without a lock, and any other change clears the
 * unlocked mark. The unlock screen sets unlockedPackage after a correct pattern.
 */
package com.norritia.lockerapps.services;

import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.norritia.lockerapps.activities.protect.SplashUnlockActivity;

public class LockService extends Service {
    // The app just unlocked; the mark ends when another app comes to the front.
    public static String unlockedPackage;
    public String lastPackage;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            checkForeground();
            handler.postDelayed(this, 500);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Removing the pending poll first stops repeated start commands from stacking a second
        // polling loop.
        handler.removeCallbacks(pollRunnable);
        handler.post(pollRunnable);
        // START_STICKY asks the system to recreate the service if it is killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(pollRunnable);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void checkForeground() {
        String foreground = foregroundPackage();
        // Null means no foreground event in the last minute. Comparing with lastPackage stops the
        // app still in front from being locked again on every poll.
        if (foreground == null || foreground.equals(lastPackage)) {
            return;
        }
        lastPackage = foreground;
        // lastPackage is already updated, so in this order the unlock screen of this app comes
        // forward, then the unlocked app returns, and neither locks.
        if (foreground.equals(getPackageName()) || foreground.equals(unlockedPackage)) {
            return;
        }
        unlockedPackage = null;
        if (LoadAppListService.hasApp(this, foreground)) {
            Intent intent = new Intent(this, SplashUnlockActivity.class);
            // Needed because a service has no task of its own to start an activity in.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("lock_package_name", foreground);
            intent.putExtra("lock_from", "lock_from_lock_service");
            startActivity(intent);
        }
    }

    /**
     * Scans the usage events of the last 60 seconds and keeps the package of the last
     * MOVE_TO_FOREGROUND event read, or null if there is none. The query relies on usage access
     * being granted to the app.
     */
    public String foregroundPackage() {
        UsageStatsManager manager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        UsageEvents events = manager.queryEvents(now - 60000, now);
        // One Event object is reused and filled by each getNextEvent call.
        UsageEvents.Event event = new UsageEvents.Event();
        String foreground = null;
        while (events.hasNextEvent()) {
            events.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                foreground = event.getPackageName();
            }
        }
        return foreground;
    }
}
