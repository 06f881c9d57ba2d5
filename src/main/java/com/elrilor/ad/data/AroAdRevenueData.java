/*
 * Revenue records come from the pool through Create and go back through Recycle. Recycle nulls
 * every text field and zeroes both revenue amounts, so a reused record starts empty.
 */
package com.elrilor.ad.data;

import base.PoolObject;

import pool.ObjectPool;

/**
 * A pooled ad revenue record for the attribution trackers (Singular, Adjust, AppsFlyer).
 */
public class AroAdRevenueData extends PoolObject {
    public String eventType;
    public String adPlatform;
    public String currency;
    public String currency_micro;
    public double revenue;
    /**
     * Kept beside revenue; the two are set independently, and Recycle zeroes both.
     */
    public long revenue_micro;
    public String adType;
    public String adFormat;
    public String adUnitId;
    public String networkName;
    public String mAdPlaceId;

    public static AroAdRevenueData Create() {
        return (AroAdRevenueData) ObjectPool.obtain(AroAdRevenueData.class);
    }

    /**
     * Clears the record and gives it back to the pool; keep no reference after this call.
     */
    public void Recycle() {
        eventType = adPlatform = currency = currency_micro = null;
        adType = adFormat = adUnitId = networkName = mAdPlaceId = null;
        revenue = 0;
        revenue_micro = 0;
        ObjectPool.release(this);
    }
}
