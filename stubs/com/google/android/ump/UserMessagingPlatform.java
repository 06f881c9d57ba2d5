/*
 * Stand-in for Google UMP's UserMessagingPlatform. The consent form is dismissed at once, with
 * no error. When consent was REQUIRED, the dismissal makes it OBTAINED with no purpose consented,
 * since no choice was made: like the real form, it writes the TCF purpose consents to
 * "IABTCF_PurposeConsents" in the default SharedPreferences, here "00000000000" (11 purposes).
 * Otherwise nothing changes.
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

public class UserMessagingPlatform {

    static final String PURPOSE_CONSENTS = "IABTCF_PurposeConsents";

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation(context.getApplicationContext());
    }

    public static void loadAndShowConsentFormIfRequired(
            Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            boolean shown;
            synchronized (ConsentInformation.class) {
                shown = ConsentInformation.sStatus == ConsentInformation.ConsentStatus.REQUIRED;
                if (shown) ConsentInformation.sStatus = ConsentInformation.ConsentStatus.OBTAINED;
            }
            if (shown) {
                PreferenceManager.getDefaultSharedPreferences(activity).edit()
                        .putString(PURPOSE_CONSENTS, "00000000000").apply();
            }
            // The error is always null here; the real call passes a FormError when loading or
            // showing the form fails.
            listener.onConsentFormDismissed(null);
        });
    }
}
