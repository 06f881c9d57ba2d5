/*
 * Detects a display cutout through the root window insets of the decor view.
 */
package util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

public abstract class NotchHelper {
    /**
     * True when the screen has a display cutout. Null activity, no attached window or an API
     * before 28 give false.
     */
    public static boolean hasNotch(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P || activity.getWindow() == null) {
            return false;
        }
        View decorView = activity.getWindow().getDecorView();
        // getRootWindowInsets is null while the view is not attached to a window, and that case
        // gives false.
        WindowInsets insets = decorView.getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }
}
