// Stand-in for the AppLovin MAX banner configuration (com.applovin.mediation.MaxAdViewConfiguration).
package com.applovin.mediation;

public class MaxAdViewConfiguration {
    public enum AdaptiveType {
        ANCHORED
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        public Builder setAdaptiveType(AdaptiveType adaptiveType) {
            // Ignored, unlike MAX, which applies the adaptive type to the banner.
            return this;
        }

        public MaxAdViewConfiguration build() {
            return new MaxAdViewConfiguration();
        }
    }
}
