// Stand-in for the AppLovin MAX native ad view (com.applovin.mediation.nativeAds.MaxNativeAdView):
// a real FrameLayout holding the binder's template layout; rendering an ad writes its text views.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;

public class MaxNativeAdView extends android.widget.FrameLayout {
    private final MaxNativeAdViewBinder binder;

    public MaxNativeAdView(MaxNativeAdViewBinder binder, Context context) {
        super(context);
        this.binder = binder;
        LayoutInflater.from(context).inflate(binder.layoutResourceId, this, true);
    }

    /** Fills the title, body and advertiser views the template has with the ad's data. */
    void render(MaxAd ad) {
        // Only the three text views are filled, while AppLovin MAX also fills the icon, media,
        // options, rating and call-to-action views.
        setText(binder.titleTextViewId, ad.getFormat().getLabel() + " " + ad.getAdUnitId());
        setText(binder.bodyTextViewId, ad.getNetworkPlacement());
        setText(binder.advertiserTextViewId, ad.getNetworkName());
    }

    private void setText(int id, String text) {
        View view = id == 0 ? null : findViewById(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }
}
