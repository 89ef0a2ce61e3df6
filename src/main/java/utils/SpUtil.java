/*
 * Lazy process-wide holder for a Context and SharedPreferences. Both fields start null, and
 * callers set sp before reading it.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtil {
    private static SpUtil instance;
    public Context context;
    public SharedPreferences sp;

    public static SpUtil getInstance() {
        if (instance == null) {
            instance = new SpUtil();
        }
        return instance;
    }
}
