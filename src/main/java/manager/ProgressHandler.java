/*
 * Each call reads the count stored under SUCCESS_COUNT_KEY and writes it back one higher.
 */
package manager;

import util.PrefStore;

/**
 * Counts the game's success events (the success event name with "success": true).
 */
public class ProgressHandler {
    static final String SUCCESS_COUNT_KEY = "aro_success_count";

    public void onSuccessEvent() {
        PrefStore.putInt(SUCCESS_COUNT_KEY, PrefStore.getInt(SUCCESS_COUNT_KEY) + 1);
    }
}
