/*
 * Looks up the consent adapter registered as aro_google_cmp. Only when that adapter exists and
 * reports consent obtained does it set AppLovin's consent and do-not-sell flags; otherwise those
 * flags are left as they were. The form result is simply forwarded to the consent bridge.
 */
package manager;

import com.applovin.sdk.AppLovinPrivacySettings;

import consent.ConsentProvider;

/**
 * Tells the ad mediation (AppLovin MAX) the consent outcome: consent obtained sets its privacy
 * flags as the ad module does at start; a finished consent form also reaches every adapter.
 */
public class Mediation {
    public void onConsentResolved() {
        ConsentProvider consent = (ConsentProvider) AdManager.getAdapters().getAdapter("aro_google_cmp");
        if (consent != null && consent.isConsentObtained()) {
            AppLovinPrivacySettings.setHasUserConsent(true);
            AppLovinPrivacySettings.setDoNotSell(false);
        }
    }

    public void onConsentFormResult() {
        AdManager.getConsentBridge().syncConsent();
    }
}
