/*
 * Process-wide singleton that keeps LockService in line with the "app_lock_state" preference.
 * checkServices stops the service when locking is off, and starts it when locking is on and the
 * service is not already running. Callers set the context field first, because every method uses
 * it.
 */
package helper;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.norritia.lockerapps.services.LockService;

import utils.SpUtil;

public class ServiceHelper {
    private static ServiceHelper instance;
    public Context context;

    public static ServiceHelper getInstance() {
        if (instance == null) {
            instance = new ServiceHelper();
        }
        return instance;
    }

    public boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for all running services, and a service matches on class name
        // alone.
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public void startService(Class<?> serviceClass) {
        context.startService(new Intent(context, serviceClass));
    }

    public void checkServices() {
        if (!SpUtil.getInstance().sp.getBoolean("app_lock_state", false)) {
            context.stopService(new Intent(context, LockService.class));
        } else if (!isServiceRunning(LockService.class)) {
            startService(LockService.class);
        }
    }
}
