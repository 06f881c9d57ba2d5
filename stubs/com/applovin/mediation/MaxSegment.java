// Stand-in for the AppLovin MAX segment (com.applovin.mediation.MaxSegment).
package com.applovin.mediation;

import java.util.List;

public class MaxSegment {
    /**
     * The key and values are dropped here, while AppLovin MAX's segment keeps them.
     */
    public MaxSegment(int key, List<Integer> values) {
    }
}
