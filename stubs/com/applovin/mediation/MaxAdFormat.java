// Stand-in for the AppLovin MAX ad formats (com.applovin.mediation.MaxAdFormat); each format has
// the eCPM (USD) the stand-in pays per thousand impressions.
package com.applovin.mediation;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.applovin.sdk.AppLovinSdkUtils;

public class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat("BANNER", 0.5);
    public static final MaxAdFormat INTERSTITIAL = new MaxAdFormat("INTER", 5.0);
    public static final MaxAdFormat APP_OPEN = new MaxAdFormat("APPOPEN", 4.0);
    public static final MaxAdFormat REWARDED = new MaxAdFormat("REWARDED", 10.0);
    public static final MaxAdFormat NATIVE = new MaxAdFormat("NATIVE", 2.0);

    private final String label;
    /**
     * Not part of MAX's format: MaxAd reads it to price an impression, so a rewarded ad earns 10.0
     * / 1000 = 0.01 USD.
     */
    final double ecpm;

    private MaxAdFormat(String label, double ecpm) {
        this.label = label;
        this.ecpm = ecpm;
    }

    public String getLabel() {
        return label;
    }

    /** Full screen width in dp; 90 dp high from a 728 dp width (leaderboard), else 50 dp. */
    public AppLovinSdkUtils.Size getAdaptiveSize(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int widthDp = Math.round(metrics.widthPixels / metrics.density);
        return new AppLovinSdkUtils.Size(widthDp, widthDp >= 728 ? 90 : 50);
    }

    @Override
    public String toString() {
        return label;
    }
}
