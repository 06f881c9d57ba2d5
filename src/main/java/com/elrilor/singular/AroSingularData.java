/*
 * Wraps one reusable SingularAdData, which the code handles as a JSON object, in a pooled holder
 * for ad-revenue events. Create takes a holder from ObjectPool, setSingularAdData and the with*
 * methods fill the shared object, and GetSingularAdData hands out that same object. recycle then
 * empties it and returns the holder to the pool. Because the object is reused, a reference from
 * GetSingularAdData must not be kept past recycle.
 */
package com.elrilor.singular;

import com.elrilor.util.debug.AroDebug;
import com.singular.sdk.SingularAdData;

import base.PoolObject;

import pool.ObjectPool;

import java.util.Iterator;

import org.json.JSONException;

public class AroSingularData extends PoolObject {

    /**
     * Created once per holder and kept across pool cycles; recycle clears its keys instead of
     * replacing the object.
     */
    private final SingularAdData singularAdData = new SingularAdData("", "", 0.0);

    public static AroSingularData Create() {
        return (AroSingularData) ObjectPool.obtain(AroSingularData.class);
    }

    public SingularAdData GetSingularAdData() {
        return singularAdData;
    }

    /**
     * Keys are cleared before release so the next Create sees none from the previous event. A
     * failure while clearing is only logged, and the holder is released anyway.
     */
    public void recycle() {
        try {
            // Clear every key so the pooled instance can be reused
            Iterator<String> keys = singularAdData.keys();
            while (keys.hasNext()) {
                keys.next();
                keys.remove();
            }
        } catch (Exception e) {
            AroDebug.LogE("aro_singular", e);
        }
        ObjectPool.release(this);
    }

    /**
     * Revenue and currency are each written under two keys, platform under ad_platform and
     * ad_mediation_platform, and both revenue flags are set to true. A JSONException, such as one
     * from a NaN or infinite revenue, stops the remaining puts and is only logged.
     */
    public void setSingularAdData(String platform, String currency, double revenue) {
        try {
            singularAdData.put("ad_platform", platform);
            singularAdData.put("ad_currency", currency);
            singularAdData.put("ad_revenue", revenue);
            singularAdData.put("r", revenue);
            singularAdData.put("pcc", currency);
            singularAdData.put("is_admon_revenue", true);
            singularAdData.put("is_revenue_event", true);
            singularAdData.put("ad_mediation_platform", platform);
        }catch (JSONException e){
            AroDebug.LogE("aro_singular","Error in constructing ad data" + e);
        }
    }

    /**
     * Each with* method passes its value straight to the SDK object's builder of the same name and
     * ignores what that builder returns.
     */
    public void withAdGroupId(String adGroupId) {
        singularAdData.withAdGroupId(adGroupId);
    }

    public void withAdGroupName(String adGroupName) {
        singularAdData.withAdGroupName(adGroupName);
    }

    public void withAdGroupPriority(String adGroupPriority) {
        singularAdData.withAdGroupPriority(adGroupPriority);
    }

    public void withAdGroupType(String adGroupType) {
        singularAdData.withAdGroupType(adGroupType);
    }

    public void withAdPlacementName(String adPlacementName) {
        singularAdData.withAdPlacementName(adPlacementName);
    }

    public void withAdType(String adType) {
        singularAdData.withAdType(adType);
    }

    public void withAdUnitId(String adUnitId) {
        singularAdData.withAdUnitId(adUnitId);
    }

    public void withAdUnitName(String adUnitName) {
        singularAdData.withAdUnitName(adUnitName);
    }

    public void withImpressionId(String impressionId) {
        singularAdData.withImpressionId(impressionId);
    }

    public void withNetworkName(String networkName) {
        singularAdData.withNetworkName(networkName);
    }

    public void withPlacementId(String placementId) {
        singularAdData.withPlacementId(placementId);
    }

    public void withPrecision(String precision) {
        singularAdData.withPrecision(precision);
    }
}
