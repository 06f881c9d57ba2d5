// Stand-in for the AppLovin MAX app open ad (com.applovin.mediation.ads.MaxAppOpenAd); see
// FullscreenAd for what load and show do.
package com.applovin.mediation.ads;

import android.content.Context;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;

public class MaxAppOpenAd extends FullscreenAd {
    /**
     * The context is ignored in this stub.
     */
    public MaxAppOpenAd(String adUnitId, Context context) {
        super(adUnitId, MaxAdFormat.APP_OPEN);
    }

    public void setListener(MaxAdListener listener) {
        listen(listener);
    }

    public void showAd(String placement) {
        show(placement);
    }
}
