package manager;

import java.util.ArrayList;
import java.util.List;

/**
 * Ad data objects remote config delivers (keys ending in the data-store suffix). Once one is
 * there, each ad revenue is reportable on its own instead of being pooled until it is large
 * enough.
 */
public class DataStore {
    private final List<String> adObjects = new ArrayList<>();

    public synchronized void addAdObject(String json) {
        if (json != null && !json.isEmpty()) {
            adObjects.add(json);
        }
    }

    public synchronized boolean isReportable() {
        return !adObjects.isEmpty();
    }
}
