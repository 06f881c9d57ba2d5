/*
 * Turns current heap usage into a scale factor: less free memory gives bigger foreground and
 * smaller background factors.
 */
package app.context;

public abstract class MemoryUtil {
    public static float getMemoryScale(boolean isBackground) {
        int memoryFreePercent = getMemoryFreePercent();
        // A negative value means maxMemory was zero, so the neutral factor 1.0 is used.
        if (memoryFreePercent < 0) {
            return 1.0f;
        }
        if (memoryFreePercent < 30) {
            return isBackground ? 0.1f : 2.0f;
        }
        if (memoryFreePercent < 60) {
            return isBackground ? 0.5f : 1.5f;
        }
        return 1.0f;
    }

    public static int getMemoryFreePercent() {
        long maxMemory = Runtime.getRuntime().maxMemory();
        long total = Runtime.getRuntime().totalMemory();
        long free = Runtime.getRuntime().freeMemory();
        if (maxMemory == 0) {
            return -1;
        }
        // Example: max 100, total 80, free 20 gives 60% used, so 40 is returned, which maps to 1.5
        // in the foreground or 0.5 in the background.
        return 100 - ((int) ((((float) (total - free)) * 100.0f) / ((float) maxMemory)));
    }
}
