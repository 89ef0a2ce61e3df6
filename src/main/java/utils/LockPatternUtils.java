/*
 * Turns patterns into digit strings for storage, and checks a drawn pattern against the saved one
 * by string equality.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.norritia.lockerapps.widget.LockPatternView.Cell;

import java.util.List;

// Keeps the unlock pattern in the default shared preferences, one digit (row * 3 + column) a dot.
public class LockPatternUtils {
    public SharedPreferences prefs;

    public LockPatternUtils(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String patternToString(List<Cell> pattern) {
        StringBuilder builder = new StringBuilder();
        for (Cell cell : pattern) {
            // For example, cells (0,0), (0,1), (0,2), (1,2) give "0125". Each code is a single
            // digit because row and column run from 0 to 2.
            builder.append(cell.row * 3 + cell.column);
        }
        return builder.toString();
    }

    public void saveLockPattern(List<Cell> pattern) {
        prefs.edit().putString("lock_pattern", patternToString(pattern)).apply();
    }

    public boolean checkPattern(List<Cell> pattern) {
        // The drawn side is never null, so with nothing saved the comparison is false.
        return patternToString(pattern).equals(prefs.getString("lock_pattern", null));
    }
}
