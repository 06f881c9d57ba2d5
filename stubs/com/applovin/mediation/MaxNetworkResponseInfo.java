// Stand-in for the AppLovin MAX network response info (com.applovin.mediation.MaxNetworkResponseInfo).
package com.applovin.mediation;

import android.os.Bundle;

public interface MaxNetworkResponseInfo {
    MaxMediatedNetworkInfo getMediatedNetwork();

    long getLatencyMillis();

    Bundle getCredentials();

    MaxError getError();
}
