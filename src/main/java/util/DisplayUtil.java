/*
 * Screen-density conversions plus a vibrate helper gated by a permission check. DisplayMetrics are
 * taken from the first context passed in and reused afterwards, so later contexts and
 * configuration changes do not refresh them. Vibration first asks AdManager's permission helper,
 * then uses VibrationEffect on Android O and later, or the older millisecond call below that.
 */
package util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.DisplayMetrics;

import com.elrilor.util.debug.AroDebug;

import manager.AdManager;

public abstract class DisplayUtil {
    private static DisplayMetrics metrics = null;

    public static float getDensity(Context context) {
        return getDisplayMetrics(context).density;
    }

    public static int dpToPx(Context context, float f) {
        // Adding 0.5 before the cast rounds positive values half up: 10 dp at density 2.75 is 27.5
        // + 0.5, which gives 28 px. Negative values move toward zero: -1 dp gives -2.
        return (int) ((f * getDensity(context)) + 0.5f);
    }

    public static int dpToPxRounded(Context context, float f) {
        // Math.round differs for negative input: -1 dp at density 2.75 gives -3 here but -2 from
        // dpToPx.
        return Math.round(f * getDensity(context));
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        if (metrics == null) {
            metrics = context.getResources().getDisplayMetrics();
        }
        return metrics;
    }

    public static boolean checkVibratePermission(Context context) {
        if (!AdManager.getPermissionHelper().isGranted(context, "android.permission.VIBRATE")) {
            // Without the permission, a request is made only from an Activity that isn't
            // finishing, and false is returned either way.
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                AdManager.getPermissionHelper().requestPermission("android.permission.VIBRATE", null);
            }
            return false;
        }
        return true;
    }

    public static void vibrate(Context context, long milliseconds) {
        if (!checkVibratePermission(context)) {
            return;
        }
        try {
            Vibrator vibrator = (Vibrator) context.getSystemService("vibrator");
            if (vibrator != null && vibrator.hasVibrator()) {
                // Cancelling first stops any vibration already running, so the new duration starts
                // fresh.
                vibrator.cancel();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    vibrator.vibrate(milliseconds);
                }
            }
        } catch (Exception e) {
            AroDebug.LogE("aro_common", e);
        }
    }
}
