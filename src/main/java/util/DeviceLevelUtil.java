/*
 * Ranks the device into three tiers from ActivityManager's memory info and the number of processor
 * cores.
 */
package util;

import android.app.ActivityManager;
import android.content.Context;

import app.context.ContextHolder;

public abstract class DeviceLevelUtil {
    /**
     * A binary gigabyte of 1024^3 bytes, so 3 * GB is 3221225472.
     */
    private static final long GB = 1024L * 1024L * 1024L;

    /**
     * 0 low, 1 mid, 2 high, from total RAM and cores: low-RAM devices and under 3 GB are low,
     * 6 GB or more with 8 or more cores is high. A null context reads the app context.
     */
    public static int getDeviceLevel(Context context) {
        if (context == null) {
            context = ContextHolder.getAppContext();
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        // Example: 4 GB with 4 cores is neither low nor high, so level 1, and 6 GB with 6 cores is
        // also level 1.
        if (manager.isLowRamDevice() || info.totalMem < 3 * GB) {
            return 0;
        }
        if (info.totalMem >= 6 * GB && Runtime.getRuntime().availableProcessors() >= 8) {
            return 2;
        }
        return 1;
    }
}
