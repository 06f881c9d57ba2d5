// Stand-in for the AppLovin MAX segment collection (com.applovin.mediation.MaxSegmentCollection).
package com.applovin.mediation;

public class MaxSegmentCollection {

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * Drops the segment, unlike the real builder.
         */
        public Builder addSegment(MaxSegment segment) {
            return this;
        }

        public MaxSegmentCollection build() {
            return new MaxSegmentCollection();
        }
    }
}
