/*
 * Fills an obtained AroBundle with the value and the fixed currency and hands it to the
 * aro_firebase adapter, then recycles the bundle. With no adapter registered, the revenue is
 * dropped without notice.
 */
package manager;

import com.elrilor.adapter.AdapterBase;
import com.elrilor.util.AroBundle;

/**
 * Reports one ad revenue as the named event, in USD, through the event logger.
 */
public class RevenueManager {
    public void reportRevenue(String eventName, double value) {
        AdapterBase logger = AdManager.getEventLogger();
        if (logger == null) {
            return;
        }
        AroBundle params = AroBundle.obtain();
        params.putDouble("value", value);
        params.putString("currency", "USD");
        logger.trackEventWithParams(eventName, params);
        params.recycle();
    }
}
