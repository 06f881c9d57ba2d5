/*
 * Each purchase reads the stored total under TOTAL_KEY and writes it back one higher.
 */
package manager;

import util.PrefStore;

/**
 * Completed purchases, counted in total; a user with any purchase is a VIP.
 */
public class PurchaseStats {
    static final String TOTAL_KEY = "aro_purchase_count";

    public void onPurchase(String productId) {
        PrefStore.putInt(TOTAL_KEY, PrefStore.getInt(TOTAL_KEY) + 1);
    }
}
