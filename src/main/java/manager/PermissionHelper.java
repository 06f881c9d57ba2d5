/*
 * Checks use Context.checkPermission with this process's pid and uid. Requests go through the
 * activity the splash controller currently holds, with request code 0, so the user's answer
 * arrives in that activity's onRequestPermissionsResult and not here.
 */
package manager;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import callback.ResultCallback;

/**
 * Runtime permissions: whether one is granted, and asking the user through the current activity.
 */
public class PermissionHelper {
    /**
     * False without a context.
     */
    public boolean isGranted(Context context, String permission) {
        if (context == null) {
            return false;
        }
        return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks through the host activity when the permission is missing. callback, if given, hears
     * state 0 when the permission is already granted and 1 when it was asked for.
     */
    public void requestPermission(String permission, ResultCallback callback) {
        Activity activity = AdManager.getActivityHost().getActivity();
        boolean granted = isGranted(activity, permission);
        if (!granted && activity != null) {
            activity.requestPermissions(new String[]{permission}, 0);
        }
        if (callback != null) {
            // The callback fires at once with the state from before the request, not with the
            // user's later answer.
            callback.onCallBack(granted ? 0 : 1, permission);
        }
    }
}
