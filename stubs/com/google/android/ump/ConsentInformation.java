/*
 * Stand-in for Google UMP's ConsentInformation. The consent state is held here for the process
 * (UNKNOWN until an update). An update fails with INTERNET_ERROR while the device has no
 * connected network; otherwise consent is REQUIRED (privacy options REQUIRED) when the
 * activity's locale country is in the EEA, the UK or Switzerland (a consent already OBTAINED
 * stays so), else NOT_REQUIRED. reset() forgets the state and the IABTCF data the form wrote.
 * Listeners run on the main looper. Tests choose the region with the locale (e.g.
 * @Config(qualifiers = "de-rDE")) and start clean with reset().
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.util.Arrays;
import java.util.List;

public class ConsentInformation {

    public @interface ConsentStatus {
        int UNKNOWN = 0;
        int NOT_REQUIRED = 1;
        int REQUIRED = 2;
        int OBTAINED = 3;
    }

    public enum PrivacyOptionsRequirementStatus {
        NOT_REQUIRED, REQUIRED, UNKNOWN
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    private static final List<String> REGULATED = Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ",
            "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL",
            "PT", "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO", "GB", "CH");

    /**
     * This is held only in memory, so the status is UNKNOWN again after a restart; the real UMP
     * keeps consent stored on the device.
     */
    static int sStatus = ConsentStatus.UNKNOWN;
    private static PrivacyOptionsRequirementStatus sPrivacy = PrivacyOptionsRequirementStatus.UNKNOWN;

    private final Context context;

    ConsentInformation(Context context) {
        this.context = context;
    }

    public int getConsentStatus() {
        synchronized (ConsentInformation.class) {
            return sStatus;
        }
    }

    public boolean canRequestAds() {
        int status = getConsentStatus();
        return status == ConsentStatus.OBTAINED || status == ConsentStatus.NOT_REQUIRED;
    }

    public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
        synchronized (ConsentInformation.class) {
            return sPrivacy;
        }
    }

    public void reset() {
        synchronized (ConsentInformation.class) {
            sStatus = ConsentStatus.UNKNOWN;
            sPrivacy = PrivacyOptionsRequirementStatus.UNKNOWN;
        }
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .remove(UserMessagingPlatform.PURPOSE_CONSENTS).apply();
    }

    /**
     * params is ignored here, so tagForUnderAgeOfConsent has no effect; the real UMP sends these
     * parameters with its request.
     */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener onSuccess,
                                         OnConsentInfoUpdateFailureListener onFailure) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!isOnline(activity)) {
                onFailure.onConsentInfoUpdateFailure(
                        new FormError(FormError.ErrorCode.INTERNET_ERROR, "No internet connection."));
                return;
            }
            // The real UMP server judges the region from where the device is, not from the locale,
            // unless debug settings force a geography.
            String country = activity.getResources().getConfiguration().getLocales().get(0).getCountry();
            boolean regulated = REGULATED.contains(country);
            synchronized (ConsentInformation.class) {
                if (!regulated) {
                    sStatus = ConsentStatus.NOT_REQUIRED;
                } else if (sStatus != ConsentStatus.OBTAINED) {
                    sStatus = ConsentStatus.REQUIRED;
                }
                sPrivacy = regulated ? PrivacyOptionsRequirementStatus.REQUIRED
                        : PrivacyOptionsRequirementStatus.NOT_REQUIRED;
            }
            onSuccess.onConsentInfoUpdateSuccess();
        });
    }

    private static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }
}
