// Stand-in for the AppLovin MAX SDK configuration (com.applovin.sdk.AppLovinSdkConfiguration): the
// country code comes from the device locale.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
    private final String countryCode;

    AppLovinSdkConfiguration(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
