// Stand-in for the AppLovin MAX mediated network info (com.applovin.mediation.MaxMediatedNetworkInfo).
package com.applovin.mediation;

public interface MaxMediatedNetworkInfo {
}
