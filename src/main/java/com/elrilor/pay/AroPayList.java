/*
 * Wraps a list of pay entries together with its pay type; the list starts empty and keeps entries
 * in the order added.
 */
package com.elrilor.pay;

import com.elrilor.model.AroModelBase;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of pay entries sent to Unity as one JSON object; mType is the pay type of a product list
 * (1 INAPP, 2 SUBS).
 */
public class AroPayList extends AroModelBase {
    public int mType;
    public List<AroPayData> mList = new ArrayList<>();

    public void addData(AroPayData data) {
        mList.add(data);
    }

    public int size() {
        return mList.size();
    }
}
