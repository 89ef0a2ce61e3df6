/*
 * Records the package name of every app that has a launcher activity in a private SQLite table,
 * and answers whether a given package was recorded. The work runs on the IntentService worker
 * thread or from any caller of the static methods. loadApps and hasApp are synchronized on the
 * class, so they never run at the same time, and each opens and closes its own connection.
 */
package com.norritia.lockerapps.services;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

public class LoadAppListService extends IntentService {
    public LoadAppListService() {
        super("LoadAppListService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        loadApps(this);
    }

    public static SQLiteDatabase openDatabase(Context context) {
        SQLiteDatabase db = context.openOrCreateDatabase("apps.db", Context.MODE_PRIVATE, null);
        // Creating the table on every open lets hasApp run before any load without failing.
        // package_name is the primary key, so each package has at most one row.
        db.execSQL("CREATE TABLE IF NOT EXISTS apps (package_name TEXT PRIMARY KEY)");
        return db;
    }

    public static synchronized void loadApps(Context context) {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SQLiteDatabase db = openDatabase(context);
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(launcher, 0)) {
            ContentValues values = new ContentValues();
            values.put("package_name", info.activityInfo.packageName);
            // CONFLICT_IGNORE skips a package that is already stored, so reloading adds only new
            // packages and never duplicates.
            db.insertWithOnConflict("apps", null, values, SQLiteDatabase.CONFLICT_IGNORE);
        }
        db.close();
    }

    public static synchronized boolean hasApp(Context context, String packageName) {
        SQLiteDatabase db = openDatabase(context);
        long count = DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM apps WHERE package_name = ?", new String[]{packageName});
        db.close();
        // Any matching row gives true.
        return count > 0;
    }
}
