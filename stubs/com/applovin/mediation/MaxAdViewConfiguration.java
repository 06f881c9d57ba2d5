// Stand-in for the AppLovin MAX banner configuration (com.applovin.mediation.MaxAdViewConfiguration).
package com.applovin.mediation;

public class MaxAdViewConfiguration {
    public enum AdaptiveType {
        ANCHORED
    }

    final AdaptiveType adaptiveType;

    private MaxAdViewConfiguration(AdaptiveType adaptiveType) {
        this.adaptiveType = adaptiveType;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private AdaptiveType adaptiveType;

        public Builder setAdaptiveType(AdaptiveType adaptiveType) {
            this.adaptiveType = adaptiveType;
            return this;
        }

        public MaxAdViewConfiguration build() {
            return new MaxAdViewConfiguration(adaptiveType);
        }
    }
}
