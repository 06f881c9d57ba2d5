/*
 * Reads two purchase facts from PrefStore. A missing key reads as 0, so a user with nothing stored
 * is neither a VIP nor ad-free.
 */
package manager;

import util.PrefStore;

/**
 * What the user bought, as the foreground ad reads it: a VIP has made a purchase; ads are removed
 * when the stored "aro_ad_removed" flag is set.
 */
public class UserState {
    static final String AD_REMOVED_KEY = "aro_ad_removed";

    public boolean isVip() {
        return PrefStore.getInt(PurchaseStats.TOTAL_KEY) > 0;
    }

    public boolean isAdRemoved() {
        return PrefStore.getInt(AD_REMOVED_KEY) == 1;
    }
}
