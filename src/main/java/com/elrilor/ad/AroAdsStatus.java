/*
 * Ad lifecycle statuses, each carrying a fixed int code from 0 to 6 that getValue returns.
 */
package com.elrilor.ad;

public enum AroAdsStatus {
    Ad_None(0),
    Ad_Ready(1),
    Ad_Show(2),
    Ad_Close(3),
    Ad_Failed(4),
    Ad_Try(5),
    Ad_Click(6);

    private final int _value;

    AroAdsStatus(int value) {
        _value = value;
    }

    public int getValue() {
        return _value;
    }
}
