/*
 * One static call that reads the system clock; it keeps no state.
 */
package util;

public abstract class TimeUtil {
    // Wall-clock milliseconds
    public static long now() {
        return System.currentTimeMillis();
    }
}
