// Stand-in for the AppLovin MAX segment collection (com.applovin.mediation.MaxSegmentCollection):
// keeps the segments it is given.
package com.applovin.mediation;

import java.util.ArrayList;
import java.util.List;

public class MaxSegmentCollection {
    final List<MaxSegment> segments;

    private MaxSegmentCollection(List<MaxSegment> segments) {
        this.segments = segments;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final List<MaxSegment> segments = new ArrayList<>();

        public Builder addSegment(MaxSegment segment) {
            segments.add(segment);
            return this;
        }

        public MaxSegmentCollection build() {
            return new MaxSegmentCollection(new ArrayList<>(segments));
        }
    }
}
