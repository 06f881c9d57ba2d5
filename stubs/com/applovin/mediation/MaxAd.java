// Stand-in for the AppLovin MAX ad (com.applovin.mediation.MaxAd): carries the unit id, format,
// placement and a revenue worked out from the format's eCPM.
package com.applovin.mediation;

public class MaxAd {
    private final String adUnitId;
    private final MaxAdFormat format;
    private final String placement;

    public MaxAd(String adUnitId, MaxAdFormat format, String placement) {
        this.adUnitId = adUnitId;
        this.format = format;
        this.placement = placement;
    }

    public String getNetworkName() {
        // Always "AppLovin", unlike MAX, which names the network that served the ad.
        return "AppLovin";
    }

    /** Revenue of one impression in USD: the format's eCPM / 1000. */
    public double getRevenue() {
        return format.ecpm / 1000.0;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public MaxAdFormat getFormat() {
        return format;
    }

    public String getPlacement() {
        return placement;
    }

    public String getNetworkPlacement() {
        return adUnitId;
    }
}
