/*
 * Application class that, on process start, publishes itself through a static field, gives the
 * shared-preferences singleton a context and the default preferences, and creates the static
 * activity list.
 */
package com.norritia.lockerapps;

import android.preference.PreferenceManager;

import base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePalApplication;

import utils.SpUtil;

public class MyApp extends LitePalApplication {
    public static MyApp instance;
    public static List<BaseActivity> activities;
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // initialise the shared preferences holder once
        SpUtil spUtil = SpUtil.getInstance();
        if (spUtil.context == null) {
            spUtil.context = instance;
        }
        if (spUtil.sp == null) {
            // The preferences are built from spUtil.context, so the context check above must run
            // first; both checks leave values that are already set untouched.
            spUtil.sp = PreferenceManager.getDefaultSharedPreferences(spUtil.context);
        }
        activities=new ArrayList<>();
    }
}
