/*
 * Mutable per-place state that pairs a place's config with its running show count and the time of
 * its last show.
 */
package com.elrilor.ad.data;

/**
 * Run-time state of one remote ad place: its limits, its persisted show count and the time of
 * its last noted show (0 = none).
 */
public class AroAdObject {
    public AroAdConfigData mAdConfigData;
    public int mCount;
    public long mLastTime;
}
