/*
 * Null-tolerant string checks, plus a mapping from a key's type suffix to a small type code. Every
 * method is static and keeps no state, so calls can come in any order from any thread.
 */
package util;

public abstract class StringUtils {
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * Gives the same result as isEmpty. Null and "" give true, but a string of spaces gives false,
     * unlike isBlank.
     */
    public static boolean isNullOrEmpty(String str) {
        return isEmpty(str);
    }

    // Null or only whitespace
    public static boolean isBlank(String str) {
        return str == null || str.trim().isEmpty();
    }

    // Two nulls are equal
    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean startsWith(String str, String prefix) {
        return str != null && prefix != null && str.startsWith(prefix);
    }

    // A new builder per call: callers log from many threads
    public static StringBuilder obtainBuilder() {
        return new StringBuilder();
    }

    /**
     * The type named by the key's suffix: 1 "_int", 2 "_long", 3 "_double", 4 "_bool", else 0
     * (a plain string). AroBundle cuts the suffix off by these lengths.
     */
    public static int getValueType(String key) {
        // The checks run in order and stop at the first match, so "speed_int" gives 1. A key with
        // no known suffix, or an empty key, gives 0. A null key throws NullPointerException.
        if (key.endsWith("_int"))
            return 1;
        if (key.endsWith("_long"))
            return 2;
        if (key.endsWith("_double"))
            return 3;
        if (key.endsWith("_bool"))
            return 4;
        return 0;
    }

    public static int getDataType(String key) {
        return getValueType(key);
    }
}
