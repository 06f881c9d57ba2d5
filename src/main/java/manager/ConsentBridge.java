/*
 * Loops over a snapshot of the live registry, so an adapter removed when the live map was cleared
 * does not receive the change.
 */
package manager;

import com.elrilor.adapter.AdapterBase;

/**
 * Passes a consent change on to every registered adapter (updateConsent).
 */
public class ConsentBridge {
    public void syncConsent() {
        for (AdapterBase adapter : AdManager.getAdapters().snapshot()) {
            adapter.updateConsent();
        }
    }
}
