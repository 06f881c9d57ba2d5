/*
 * Ad events come from a shared pool. Create obtains one, and the static Recycle clears all eleven
 * fields and releases it, so a reused info carries nothing from its last event.
 */
package com.elrilor.ad.data;

import base.PoolObject;

import pool.ObjectPool;

/**
 * A pooled ad event for the game and the trackers: ad type, status (an AdCallCode value), place,
 * platform and, for revenue events, network, revenue and format. Sent to Unity as JSON.
 */
public class AroAdInfo extends PoolObject {
    public int mType;
    public int mStatus;
    public String mPlaceId;
    public String mAdPlatform;
    public boolean mIsReady;
    public String mNetWorkId;
    public double mRevenue;
    public String mFormat;
    public String ecpm;
    public String adSourceName;
    public String adUnitId;

    public static AroAdInfo Create() {
        // When the pool reuses an object, its fields start as Recycle left them.
        return (AroAdInfo) ObjectPool.obtain(AroAdInfo.class);
    }

    /**
     * Clears the info and gives it back to the pool; keep no reference after this call.
     */
    public static void Recycle(AroAdInfo info) {
        if (info == null)
            return;
        // Every field is reset here; a field added to the class but not to this list keeps its
        // stale value in the next event.
        info.mType = info.mStatus = 0;
        info.mPlaceId = info.mAdPlatform = info.mNetWorkId = info.mFormat = null;
        info.ecpm = info.adSourceName = info.adUnitId = null;
        info.mIsReady = false;
        info.mRevenue = 0;
        ObjectPool.release(info);
    }
}
