package com.norritia.lockerapps.services;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Loads the package names of the launcher apps into the apps table off the main thread, then stops.
 */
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
        db.execSQL("CREATE TABLE IF NOT EXISTS apps (package_name TEXT PRIMARY KEY)");
        return db;
    }

    public static synchronized void loadApps(Context context) {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SQLiteDatabase db = openDatabase(context);
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(launcher, 0)) {
            ContentValues values = new ContentValues();
            values.put("package_name", info.activityInfo.packageName);
            db.insertWithOnConflict("apps", null, values, SQLiteDatabase.CONFLICT_IGNORE);
        }
        db.close();
    }

    public static synchronized boolean hasApp(Context context, String packageName) {
        SQLiteDatabase db = openDatabase(context);
        Cursor cursor = db.rawQuery("SELECT 1 FROM apps WHERE package_name = ?", new String[]{packageName});
        boolean found = cursor.moveToFirst();
        cursor.close();
        db.close();
        return found;
    }
}
