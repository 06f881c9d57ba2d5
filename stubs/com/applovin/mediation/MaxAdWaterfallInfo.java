// Stand-in for the AppLovin MAX waterfall info (com.applovin.mediation.MaxAdWaterfallInfo).
package com.applovin.mediation;

import java.util.List;

public interface MaxAdWaterfallInfo {
    String getName();

    String getTestName();

    long getLatencyMillis();

    List<MaxNetworkResponseInfo> getNetworkResponses();
}
