// Stand-in for the AppLovin MAX segment (com.applovin.mediation.MaxSegment): keeps its key and values.
package com.applovin.mediation;

import java.util.List;

public class MaxSegment {
    final int key;
    final List<Integer> values;

    public MaxSegment(int key, List<Integer> values) {
        this.key = key;
        this.values = values;
    }
}
