// Stand-in part shared by the AppLovin MAX full-screen ads (MaxInterstitialAd, MaxRewardedAd,
// MaxAppOpenAd): a load makes an ad for the unit id (an empty id fails); the ad is ready from load
// until shown; a show calls displayed, revenue, (rewarded) the reward, hidden. Callbacks run on the
// main looper.
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdkUtils;

abstract class FullscreenAd {
    /** MAX error codes: invalid ad unit id, full-screen ad not ready. */
    static final int INVALID_AD_UNIT_ID = -5603;
    static final int FULLSCREEN_AD_NOT_READY = -24;

    final String adUnitId;
    private final MaxAdFormat format;
    MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private volatile boolean ready;

    FullscreenAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    void listen(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Any non-empty id loads at once with no network request, while in AppLovin MAX a load can
     * also fail with no fill or a network error.
     */
    public void loadAd() {
        AppLovinSdkUtils.runOnUiThread(() -> {
            MaxAdListener current = listener;
            if (adUnitId == null || adUnitId.isEmpty()) {
                ready = false;
                if (current != null) {
                    current.onAdLoadFailed(adUnitId, new MaxError(INVALID_AD_UNIT_ID, "Invalid ad unit id"));
                }
                return;
            }
            ready = true;
            if (current != null) {
                current.onAdLoaded(new MaxAd(adUnitId, format, null));
            }
        });
    }

    void show(String placement) {
        boolean wasReady = ready;
        ready = false;
        MaxAd ad = new MaxAd(adUnitId, format, placement);
        AppLovinSdkUtils.runOnUiThread(() -> {
            MaxAdListener current = listener;
            if (!wasReady) {
                if (current != null) {
                    current.onAdDisplayFailed(ad, new MaxError(FULLSCREEN_AD_NOT_READY, "Ad not ready"));
                }
                return;
            }
            // Displayed, revenue and hidden all fire in this one pass, while AppLovin MAX calls
            // hidden only when the user closes the ad.
            if (current != null) {
                current.onAdDisplayed(ad);
            }
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad);
            }
            onShown(ad);
            if (listener != null) {
                listener.onAdHidden(ad);
            }
        });
    }

    /** Runs between revenue and hidden; the rewarded ad rewards the user here. */
    void onShown(MaxAd ad) {
    }

    public void destroy() {
        ready = false;
        listener = null;
        revenueListener = null;
    }
}
