package manager;

import com.elrilor.adapter.AdapterBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes a consent change on to every registered adapter (updateConsent).
 */
public class ConsentBridge {
    public void syncConsent() {
        List<AdapterBase> list = new ArrayList<AdapterBase>(AdManager.getAdapters().getAdapterMap().values());
        for (AdapterBase adapter : list) {
            adapter.updateConsent();
        }
    }
}
