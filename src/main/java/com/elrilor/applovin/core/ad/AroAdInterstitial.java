/*
 * Loads and shows a full-screen MAX interstitial and reports its events to the base class and to
 * AroApplovinMaxMgr. initAd creates the ad, wires the ad and revenue listeners and starts the
 * first load. That load goes through the manager's adapter once when one exists; later loads go
 * directly to the ad. showAd(String) checks readiness through the show-status, new-user and
 * cooldown checks, records the show time and posts the actual show to the UI thread. Reloads come
 * from the callbacks: after display or after close, depending on mLoadingTiming, and immediately
 * after any load or display failure.
 */
package com.elrilor.applovin.core.ad;

import android.app.Activity;

import androidx.annotation.Keep;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.elrilor.ad.AroAdsStatus;
import com.elrilor.ad.data.AroAdParamUnit;
import com.elrilor.applovin.core.AroApplovinMaxMgr;
import com.elrilor.util.debug.AroDebug;

import com.elrilor.ad.base.AroAdInterface;

import callback.AdLoadListener;

import util.StringUtils;
import util.TimeUtil;

import app.adsdk.AdCallCode;

import manager.AdManager;

public class AroAdInterstitial extends AroAdInterface {

    /**
     * Created in initAd and set to null in onDestroy.
     */
    MaxInterstitialAd interstitialAd;
    /**
     * Cleared by the first load made through the adapter, so every later load goes straight to
     * interstitialAd.
     */
    private boolean awaitingMediationLoad = true;
    /**
     * Empty listener handed to the adapter; created once and reused.
     */
    private AdLoadListener loadCallback;

    @Keep
    public AroAdInterstitial(Activity activity, AroAdParamUnit aroAdParamUnit, int adUiType) {
        super(activity, aroAdParamUnit, adUiType);
    }

    @Override
    public void initAd() {

        // Same guard as the banner: the flag is reset when there is no activity, so a later call
        // can retry.
        if (mIsInit) {
            return;
        }

        mIsInit = true;
        if (mActivity == null) {
            mIsInit = false;
            return;
        }

        AroDebug.LogD("aro_max", AroDebug.LogAdType(mType), " initAd");

        setUserAdEntity();

        interstitialAd = new MaxInterstitialAd(getAdUnitId(), mActivity);


        MaxAdListener listener = new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {                                                       //SDK加载成功
                AroDebug.LogD("aro_max", AroDebug.LogAdType(mType), " onAdLoaded: Loaded successfully ", ad.getAdUnitId());
                onAdSdkLoaded(ad.getNetworkName());
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {                                     //成功发送展示请求
                AroDebug.LogD("aro_max", AroDebug.LogAdType(mType), " onAdDisplayed: ", ad.getAdUnitId());
                // Revenue is scaled by 1000 for the impression callback; for example, 0.002 is
                // passed as 2.0.
                onAdSdkImpression(ad.getNetworkName(), ad.getRevenue() * 1000);
                AroApplovinMaxMgr.AddListener(AdCallCode.CALL_AD_IMPRESSION, mType, mPlaceId, "", false, ad);

                // With mLoadingTiming 1 the next ad is requested as soon as this one is displayed,
                // with a delay of mParamAd.Delay times 1000 (Delay 5 gives 5000).
                if (mLoadingTiming == 1) {
                    tryLoadAd(mParamAd.Delay * 1000L);
                }
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                AroDebug.LogD("aro_max", AroDebug.LogAdType(mType), " onAdHidden: Closed  ", ad.getAdUnitId());
                AroApplovinMaxMgr.AddListener(AdCallCode.CALL_SUCCESS, mType, mPlaceId, "", true, ad);
                onAdSdkClose(ad.getNetworkName());

                // With mLoadingTiming 0 the reload waits until the ad is closed.
                if (mLoadingTiming == 0) {
                    tryLoadAd(-1);
                }
            }

            @Override
            public void onAdClicked(MaxAd ad) {                                //点击
                AroDebug.LogD("aro_max", AroDebug.LogAdType(mType), " onAdClicked: ", ad.getAdUnitId());

                onAdSdkClick(ad.getNetworkName());
                AroApplovinMaxMgr.AddListener(AdCallCode.CALL_AD_CLICK, mType, mPlaceId, "", false, ad);
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError maxError) {                                //广告加载失败
                AroDebug.LogW("aro_max", AroDebug.LogAdType(mType), " onAdLoadFailed: code :", AroDebug.LogStr(maxError.getCode()), ", msg : ", maxError.getMessage(), "adUnitId: ", adUnitId);
                onAdSdkLoadFailed(String.valueOf(maxError.getCode()), maxError.getMessage());
                AroApplovinMaxMgr.getInstance().logLoadFailed(maxError, mType);
                //重新加载广告
                tryLoadAd(0);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError maxError) {
                AroDebug.LogW("aro_max", AroDebug.LogAdType(mType), " onAdDisplayFailed: code :", AroDebug.LogStr(maxError.getCode()), ", msg : ", maxError.getMessage(), "adUnitId: ", ad.getAdUnitId());
                onSdkImpressionFailed(ad.getNetworkName(), String.valueOf(maxError.getCode()), maxError.getMessage());
                //重新加载广告
                tryLoadAd(0);
                AroApplovinMaxMgr.AddListener(AdCallCode.CALL_AD_DISPLAY_FAILED, mType, mPlaceId, "", true, ad);
            }
        };
        interstitialAd.setListener(listener);
        interstitialAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd maxAd) {
                onAdSdkRevenue(maxAd.getNetworkName(), maxAd.getRevenue());
                AroApplovinMaxMgr.AddListener(AdCallCode.CALL_Revenue, mType, mPlaceId, "", false, maxAd);
            }
        });

        loadAd();
    }

    @Override
    public boolean isReady(int showType, String placeId) {
        onInitLoad();
        // Ready only if the show-status check fails, the user is not new, the cooldown check
        // passes and the MAX ad reports ready; a null ad counts as not ready.
        if (checkShowEdStatus()) return false;
        if (!checkNewUser() && checkCd()) {
            // The local copy keeps the null check and the isReady call on the same reference.
            MaxInterstitialAd readyAd = interstitialAd;
            if (readyAd != null) {
                return readyAd.isReady();
            }
        }
        return false;
    }

    @Override
    public void showAd(String placeId) {
        try {
            // When checkShowEdStatus holds, only CALL_AD_SHOWED is reported and nothing else runs,
            // not even the place id update.
            if (checkShowEdStatus()) {
                AroApplovinMaxMgr.AddListener(AdCallCode.CALL_AD_SHOWED, mType, mPlaceId, "", false, null);
                return;
            }

            // Same place id rule as the banner; a null placeId throws here and is caught below.
            if (!placeId.isEmpty()) mPlaceId = placeId;
            if (StringUtils.isBlank(mPlaceId)) mPlaceId = "null";
            onAdShow();
            boolean isReady = isReady();
            AroApplovinMaxMgr.AddListener(AdCallCode.CALL_AD_SHOW, mType, mPlaceId, "", false, null, isReady);
            if (mActivity != null && isReady) {
                onAdShowReady();
                // Status and show time are recorded before the post, so they are already set even
                // if the ad is destroyed before the post runs.
                mAdStatus = AroAdsStatus.Ad_Show;
                mShowTime = TimeUtil.now();
                AdManager.getInstance().runOnUiThread(this::showInterstitial);
            } else {
                // A missing activity or an ad that is not ready is reported as CALL_FAILED.
                AroApplovinMaxMgr.AddListener(AdCallCode.CALL_FAILED, mType, mPlaceId, "", true, null);
            }
        } catch (Exception e) {
            AroDebug.LogE("aro_max", e);
        }

    }

    private void showInterstitial() {
        // The slot may be destroyed between the post and this run.
        if (interstitialAd != null) {
            interstitialAd.showAd();
        }
    }

    @Override
    public void loadAd() {
        if (interstitialAd != null) {
            AroDebug.LogD("aro_max", AroDebug.LogAdType(mType), " load: ");
            onLoad();
            // The adapter path is taken at most once, and only while an adapter exists; every
            // other load calls onLoadBefore and loads the MAX ad directly.
            if (AroApplovinMaxMgr.getInstance().getAdapter() != null && awaitingMediationLoad) {
                awaitingMediationLoad = false;
                String adUnId = mParamAd2.Value;
                if (loadCallback == null) {
                    loadCallback = new AdLoadListener() {
                    };
                }
                AroApplovinMaxMgr.getInstance().getAdapter().loadInterstitial(adUnId, loadCallback);
            } else {
                onLoadBefore();
                interstitialAd.loadAd();
                AroDebug.LogD("aro_max", AroDebug.LogAdType(mType), " interstitialAd.loadAd end");
            }
        }
    }


    @Override
    public void onDestroy() {
        if (interstitialAd != null) {
            // Listeners are cleared before destroy and the field is nulled, which lets
            // showInterstitial skip a show that was posted earlier.
            interstitialAd.setListener(null);
            interstitialAd.setRevenueListener(null);
            interstitialAd.destroy();
            interstitialAd = null;
        }
        super.onDestroy();
    }
}
