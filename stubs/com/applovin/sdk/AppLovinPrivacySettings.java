// Stand-in for the AppLovin MAX privacy settings (com.applovin.sdk.AppLovinPrivacySettings): logs
// the flags it is given.
package com.applovin.sdk;

import android.util.Log;

public class AppLovinPrivacySettings {
    /**
     * Only logged here; the real SDK stores it.
     */
    public static void setHasUserConsent(boolean hasUserConsent) {
        Log.i("AppLovinSdk", "hasUserConsent=" + hasUserConsent);
    }

    public static void setDoNotSell(boolean doNotSell) {
        Log.i("AppLovinSdk", "doNotSell=" + doNotSell);
    }
}
