// Stand-in for the AppLovin MAX native ad loader (com.applovin.mediation.nativeAds.MaxNativeAdLoader):
// a load makes a native ad for the unit id (an empty id fails with a MaxError), renders it into the
// view given and calls loaded, then revenue, on the main looper.
package com.applovin.mediation.nativeAds;

import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdkUtils;

import java.util.HashSet;
import java.util.Set;

public class MaxNativeAdLoader {
    private final String adUnitId;
    private final Set<MaxAd> liveAds = new HashSet<>();
    private MaxNativeAdListener listener;
    private MaxAdRevenueListener revenueListener;

    /**
     * The context is ignored here, unlike in AppLovin MAX.
     */
    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        loadAd(null);
    }

    /**
     * A non-empty id never fails here, while an AppLovin MAX load can also report no fill or a
     * network error.
     */
    public void loadAd(MaxNativeAdView view) {
        AppLovinSdkUtils.runOnUiThread(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                if (listener != null) {
                    listener.onNativeAdLoadFailed(adUnitId, new MaxError(-5603 /* MAX INVALID_AD_UNIT_ID */, "Invalid ad unit id"));
                }
                return;
            }
            MaxAd ad = new MaxAd(adUnitId, MaxAdFormat.NATIVE, null);
            liveAds.add(ad);
            if (view != null) {
                view.render(ad);
            }
            if (listener != null) {
                listener.onNativeAdLoaded(view, ad);
            }
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad);
            }
        });
    }

    /** Renders a loaded, not destroyed ad into the view. */
    public boolean render(MaxNativeAdView view, MaxAd ad) {
        if (view == null || !liveAds.contains(ad)) {
            return false;
        }
        view.render(ad);
        return true;
    }

    public void destroy(MaxAd ad) {
        liveAds.remove(ad);
    }
}
