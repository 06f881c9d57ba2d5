/*
 * Holds the state shared by every ad slot. Subclasses wrap the SDK ad and call the onAdSdk hooks,
 * which this base turns into the mIsLoaded, mIsLoading and mAdStatus flags. isReady reads those
 * flags, and onInitLoad uses them to decide whether to ask for init or a load. Work is never
 * started directly: it is queued as a message through mAdBase, keyed by mMapKey and mType, so
 * until setAdBase is called every init and load request is dropped. checkCd and checkNewUser gate
 * shows on the remote timing data.
 */
package com.elrilor.ad.base;

import android.app.Activity;

import com.elrilor.ad.AroAdsStatus;
import com.elrilor.ad.AroAdsType;
import com.elrilor.ad.data.AroAdParam;
import com.elrilor.ad.data.AroAdParamUnit;
import com.elrilor.ad.data.AroAdRemoteData;
import com.elrilor.util.debug.AroDebug;

import manager.AdManager;

import util.TimeUtil;

/**
 * One ad slot: one unit id of one ad type, made by AroAdBase.creatorAd and kept under mMapKey
 * ("type_idx"). Init and loads run through the module's delayed messages (Task_INIT,
 * Task_Loading), so they reach the slot on the main thread. A subclass wraps one SDK ad object and
 * reports its events through the onAdSdk* hooks, which keep mIsLoaded, mIsLoading and mAdStatus
 * right: loaded until shown, Ad_Show while on screen, Ad_Close once closed, so the slot can load,
 * show, close and show again.
 */
public abstract class AroAdInterface {
    protected Activity mActivity;
    /**
     * Its Value is the SDK unit id returned by getAdUnitId.
     */
    public AroAdParamUnit mParamAd;
    public AroAdParamUnit mParamAd2;
    public int mType;
    public int mIdx;
    public String mMapKey;
    public int AutoInit;
    public int mLoadingTiming;
    public boolean mIsInit;
    public boolean mIsLoaded;
    public boolean mIsLoading;
    /**
     * Starts at Ad_None. This class sets Ad_Close and Ad_Failed; other states arrive through
     * setAdStatus.
     */
    public AroAdsStatus mAdStatus = AroAdsStatus.Ad_None;
    public String mPlaceId;
    /**
     * Time of the last show, compared in milliseconds by checkCd. This class never sets it, so it
     * stays 0 until a subclass does.
     */
    protected long mShowTime;

    /**
     * Null until setAdBase; every init and load request goes through it.
     */
    private AroAdBase mAdBase;
    /**
     * Null when no remote data was set; checkCd and checkNewUser then fall back to their defaults.
     */
    private AroAdRemoteData mRemoteData;

    public AroAdInterface(Activity activity, AroAdParamUnit paramAd, int type) {
        mActivity = activity;
        mParamAd = paramAd;
        mType = type;
    }

    public abstract void initAd();

    public abstract void loadAd();

    public abstract boolean isReady(int showType, String placeId);

    public abstract void showAd(String placeId);

    /**
     * Checks readiness against the slot's own type and the last place id it recorded.
     */
    public boolean isReady() {
        return isReady(mType, mPlaceId);
    }

    /**
     * Uses the param's mCpPlaceId, not this slot's mPlaceId.
     */
    public void showAd(AroAdParam param) {
        showAd(param.mCpPlaceId);
    }

    /**
     * Shows the loaded ad; slots that show views (banner, native) override it.
     */
    protected void showAd() {
    }

    /**
     * Full-screen ads close themselves and report it through onAdSdkClose; view slots override
     * this to hide their views.
     */
    public void closeAd() {
        // Only logs; the status changes when the SDK reports the close.
        AroDebug.LogD("aro_ad", AroDebug.LogAdType(mType), " closeAd: closes itself");
    }

    public void SetIdx(int idx) {
        mIdx = idx;
    }

    public void SetMapKey(String mapKey) {
        mMapKey = mapKey;
    }

    public void setAdBase(AroAdBase adBase) {
        mAdBase = adBase;
    }

    public void setAdStatus(AroAdsStatus status) {
        mAdStatus = status;
    }

    public void setAdRemoteData(AroAdRemoteData remoteData) {
        mRemoteData = remoteData;
    }

    /**
     * Makes sure the slot is initialised and, unless loaded or loading, loading.
     */
    public void CheckStatus() {
        // Unlike onInitLoad(), this also starts a load on an initialised slot.
        onInitLoad(true);
    }

    /**
     * The ad could not be shown: it is neither on screen nor loaded any more.
     */
    public void OnAdShowFailed() {
        mAdStatus = AroAdsStatus.Ad_Failed;
        mIsLoaded = false;
    }

    public void onInitLoad() {
        // Only initialises; an initialised slot is left as it is.
        onInitLoad(false);
    }

    /**
     * An uninitialised slot is initialised through the module's message (initAd loads too);
     * an initialised one with load true starts a load unless it is loaded or loading.
     */
    public void onInitLoad(boolean load) {
        // Nothing here sets mIsInit, so until the subclass sets it, each call queues another init
        // message with no delay.
        if (!mIsInit) {
            if (mAdBase != null)
                mAdBase.sendMessageDelayed(mMapKey, AroAdBase.Task_INIT, mType, 0);
        } else if (load && !mIsLoaded && !mIsLoading) {
            // Example: an initialised slot that is neither loaded nor loading, called with load
            // true, queues Task_Loading with delay 0.
            tryLoadAd(-1);
        }
    }

    /**
     * Loads after delayMs (-1 or 0: now).
     */
    protected void tryLoadAd(long delayMs) {
        // Math.max turns -1 into 0; a positive delay such as 5000 waits that many milliseconds.
        if (mAdBase != null)
            mAdBase.sendMessageDelayed(mMapKey, AroAdBase.Task_Loading, mType, Math.max(delayMs, 0));
    }

    protected String getAdUnitId() {
        return mParamAd.Value;
    }

    protected void setUserAdEntity() {
        AroDebug.LogD("aro_ad", AroDebug.LogAdType(mType), " unit: ", getAdUnitId(), " key: ", mMapKey);
    }

    protected boolean checkShowEdStatus() {
        // True only while mAdStatus is Ad_Show.
        return mAdStatus == AroAdsStatus.Ad_Show;
    }

    /**
     * A new user is one whose play time (kept under paramKeyUpperH0, ms) is still below the
     * remote ProtectionTime; without remote data nobody is.
     */
    protected boolean checkNewUser() {
        if (mRemoteData == null)
            return false;
        // The long cast keeps ProtectionTime*1000 from overflowing int. Example: ProtectionTime
        // 600 makes the first 600000 ms of total play time count as new.
        return AdManager.getSessionTracker().totalPlayTime() < (long) mRemoteData.ProtectionTime * 1000;
    }

    /**
     * The remote CdTime (s) has passed since the last show; without remote data it always has.
     */
    protected boolean checkCd() {
        if (mRemoteData == null)
            return true;
        // Example: CdTime 30 with the last show 20000 ms ago fails, and 30000 ms ago passes. The
        // long cast keeps CdTime*1000 from overflowing int.
        return TimeUtil.now() - mShowTime >= (long) mRemoteData.CdTime * 1000;
    }

    protected void onLoad() {
        // Only mIsLoading is set here. onAdSdkLoaded or onAdSdkLoadFailed clears it, and until one
        // of them does, onInitLoad queues no further load.
        mIsLoading = true;
    }

    protected void onLoadBefore() {
    }

    protected void onAdShow() {
        AroDebug.LogD("aro_ad", AroDebug.LogAdType(mType), " show: ", mPlaceId);
    }

    protected void onAdShowReady() {
        AroDebug.LogD("aro_ad", AroDebug.LogAdType(mType), " show ready: ", mPlaceId);
    }

    protected void onAdClose() {
        AroDebug.LogD("aro_ad", AroDebug.LogAdType(mType), " close: ", mPlaceId);
    }

    protected void onAdSdkLoaded(String network) {
        // Stays loaded through the show; only a close, a show failure or destroy clears it.
        mIsLoaded = true;
        mIsLoading = false;
        AroDebug.LogD("aro_ad", AroDebug.LogAdType(mType), " loaded: ", network);
    }

    protected void onAdSdkLoadFailed(String code, String msg) {
        // Both flags go false, so the next CheckStatus can try again.
        mIsLoaded = false;
        mIsLoading = false;
        AroDebug.LogW("aro_ad", AroDebug.LogAdType(mType), " load failed: ", code, msg);
    }

    protected void onAdSdkImpression(String network, double value) {
        AroDebug.LogD("aro_ad", AroDebug.LogAdType(mType), " impression: ", network, " value: ", String.valueOf(value));
    }

    protected void onSdkImpressionFailed(String network, String code, String msg) {
        AroDebug.LogW("aro_ad", AroDebug.LogAdType(mType), " show failed: ", network, code, msg);
        // A failed show discards the loaded ad, so the slot has to load again.
        OnAdShowFailed();
    }

    protected void onAdSdkClick(String network) {
        AroDebug.LogD("aro_ad", AroDebug.LogAdType(mType), " click: ", network);
    }

    protected void onAdSdkClose(String network) {
        onAdSdkClose(network, false);
    }

    /**
     * The shown ad is gone: the slot is closed and needs a new load before it is ready again.
     */
    protected void onAdSdkClose(String network, boolean rewarded) {
        // rewarded is only logged; the status and flags are the same either way.
        mAdStatus = AroAdsStatus.Ad_Close;
        mIsLoaded = false;
        AroDebug.LogD("aro_ad", AroDebug.LogAdType(mType), " closed: ", network, " rewarded: ", AroDebug.LogStr(rewarded));
        // A foreground ad (splash, background interstitial) closed: the splash image goes too.
        if (mType == AroAdsType.AT_Splash || mType == AroAdsType.AT_IntGraphic)
            AdManager.getHandler().sendEmptyMessage(1003);
    }

    protected void onAdSdkRevenue(String network, double revenue) {
        AroDebug.LogD("aro_ad", AroDebug.LogAdType(mType), " revenue: ", network, String.valueOf(revenue));
    }

    protected void onAdSdkRewarded(String network) {
        AroDebug.LogD("aro_ad", AroDebug.LogAdType(mType), " rewarded: ", network);
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    /**
     * The subclass has destroyed its SDK object; a later initAd makes a new one.
     */
    public void onDestroy() {
        // With all three flags cleared, the next onInitLoad queues init again.
        mIsInit = false;
        mIsLoaded = false;
        mIsLoading = false;
    }
}
