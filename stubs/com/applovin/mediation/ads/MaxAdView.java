// Stand-in for the AppLovin MAX banner view (com.applovin.mediation.ads.MaxAdView): a real
// FrameLayout; a load puts a creative view (a TextView naming the ad) into it and calls loaded and
// revenue on the main looper; an empty unit id fails with a MaxError. Auto-refresh and extra
// parameters are kept, no timed refresh is run.
package com.applovin.mediation.ads;

import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxAdViewConfiguration;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;

import java.util.HashMap;
import java.util.Map;

public class MaxAdView extends android.widget.FrameLayout {
    private final String adUnitId;
    /**
     * The configuration is kept but never read, while AppLovin MAX uses it for banner sizing.
     */
    private final MaxAdViewConfiguration configuration;
    private final Map<String, String> extraParameters = new HashMap<>();
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean autoRefresh = true;
    private boolean destroyed;

    /** Uses the context the SDK was created with, as the real view does without one. */
    public MaxAdView(String adUnitId, MaxAdViewConfiguration configuration) {
        super(AppLovinSdk.applicationContext());
        this.adUnitId = adUnitId;
        this.configuration = configuration;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void startAutoRefresh() {
        autoRefresh = true;
    }

    public void stopAutoRefresh() {
        autoRefresh = false;
    }

    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    /**
     * A non-empty id always yields a local TextView creative, so the no-fill and network failures
     * of AppLovin MAX never occur here.
     */
    public void loadAd() {
        AppLovinSdkUtils.runOnUiThread(() -> {
            if (destroyed) {
                return;
            }
            if (adUnitId == null || adUnitId.isEmpty()) {
                if (listener != null) {
                    listener.onAdLoadFailed(adUnitId, new MaxError(FullscreenAd.INVALID_AD_UNIT_ID, "Invalid ad unit id"));
                }
                return;
            }
            // The format is always BANNER here, while AppLovin MAX takes it from the ad unit,
            // which may also be MREC or leader.
            MaxAd ad = new MaxAd(adUnitId, MaxAdFormat.BANNER, null);
            TextView creative = new TextView(getContext());
            creative.setText(ad.getNetworkName() + " " + ad.getFormat().getLabel() + " " + adUnitId);
            removeAllViews();
            addView(creative, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            if (listener != null) {
                listener.onAdLoaded(ad);
            }
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        revenueListener = null;
        removeAllViews();
    }
}
