/*
 * A one-way flag: the first non-null, non-empty json sets it, and nothing here clears it. The json
 * itself is not kept.
 */
package manager;

/**
 * Ad data objects remote config delivers (keys ending in the data-store suffix). Once one is
 * there, each ad revenue is reportable on its own instead of being pooled until it is large
 * enough.
 */
public class DataStore {
    private volatile boolean hasAdObject = false;

    public void addAdObject(String json) {
        if (json != null && !json.isEmpty()) {
            hasAdObject = true;
        }
    }

    public boolean isReportable() {
        return hasAdObject;
    }
}
