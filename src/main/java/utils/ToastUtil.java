/*
 * Shows a short toast using the application context held in MyApp.instance.
 */
package utils;

import android.widget.Toast;

import com.norritia.lockerapps.MyApp;

public class ToastUtil {
    public static void showToast(String message) {
        Toast.makeText(MyApp.instance, message, Toast.LENGTH_SHORT).show();
    }
}
