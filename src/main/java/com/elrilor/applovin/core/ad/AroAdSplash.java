/*
 * Wraps an AppLovin MAX app-open ad for one slot: initAd creates the MaxAppOpenAd, attaches an ad
 * listener and a revenue listener, and loads at once. The callbacks pass events to the base-class
 * hooks, and each load failure, close or display failure calls tryLoadAd(0). showAd goes ahead
 * only when both the ad and the AppLovin SDK report ready, then posts the display through
 * AdManager. Only impressions and revenue go to AroApplovinMaxMgr.AddListener; loads, clicks,
 * closes and failures reach the base-class hooks alone.
 */
package com.elrilor.applovin.core.ad;

import android.app.Activity;

import androidx.annotation.Keep;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.sdk.AppLovinSdk;
import com.elrilor.ad.data.AroAdParamUnit;
import com.elrilor.applovin.core.AroApplovinMaxMgr;
import com.elrilor.util.debug.AroDebug;

import com.elrilor.ad.base.AroAdInterface;

import app.adsdk.AdCallCode;

import manager.AdManager;

public class AroAdSplash extends AroAdInterface
{
    /**
     * Set true on each impression and never reset in this class.
     */
    private boolean displayed   = false;
    private boolean pending     = false;

    private MaxAppOpenAd appOpenAd;

    @Keep
    public AroAdSplash(Activity activity, AroAdParamUnit activityAdParamUnit, int type)
    {
        super(activity, activityAdParamUnit, type);
        mIsLoading  = false;
    }

    /**
     * Reached only from showAd after isReady returned true, which required appOpenAd to be
     * non-null at that moment.
     */
    private void showOpenAd(String placeId)
    {
        appOpenAd.showAd(placeId);
    }

    @Override
    public void initAd()
    {
        // Same guard as the rewarded slot: the flag is rolled back when there is no activity, so
        // init can be retried.
        if(mIsInit)
            return;
        mIsInit     = true;
        if(mActivity == null)
        {
            mIsInit = false;
            return;
        }

        AroDebug.LogD("aro_max",AroDebug.LogAdType(mType)," initAd");

        // Built directly from getAdUnitId(); there is no adapter path for this ad type.
        appOpenAd   = new MaxAppOpenAd(getAdUnitId(), mActivity);
        appOpenAd.setListener( new MaxAdListener()
        {

            @Override
            public void onAdLoaded(MaxAd maxAd)
            {
                AroDebug.LogD("aro_max",
                        AroDebug.LogAdType(mType)," onAdLoaded: ",maxAd.getAdUnitId());
                onAdSdkLoaded(maxAd.getNetworkName());
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError maxError)
            {
                AroDebug.LogW("aro_max",
                        AroDebug.LogAdType(mType)," onAdLoadFailed: ",AroDebug.LogStr(maxError.getCode())
                );
                onAdSdkLoadFailed(String.valueOf(maxError.getCode()),maxError.getMessage());
                AroApplovinMaxMgr.getInstance().logLoadFailed(maxError,mType);
                tryLoadAd(0);
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd)
            {
                AroDebug.LogD("aro_max",
                        AroDebug.LogAdType(mType)," onAdDisplayed: ",maxAd.getAdUnitId());

                displayed   = true;
                // The impression is reported with revenue 0; amounts reach the base class only
                // through onAdSdkRevenue.
                onAdSdkImpression(maxAd.getNetworkName(),0);
                AroApplovinMaxMgr.AddListener(AdCallCode.CALL_AD_IMPRESSION,mType,mPlaceId,"",false,maxAd);
            }

            @Override
            public void onAdHidden(MaxAd maxAd)
            {
                AroDebug.LogD("aro_max",
                        AroDebug.LogAdType(mType)," onAdHidden: ",maxAd.getAdUnitId());
                // The close carries no reward flag, and a reload with delay 0 follows whatever the
                // loading timing.
                onAdSdkClose(maxAd.getNetworkName());

                tryLoadAd(0);
            }

            @Override
            public void onAdClicked(MaxAd maxAd)
            {
                AroDebug.LogD("aro_max",AroDebug.LogAdType(mType)," onAdClicked: ",maxAd.getAdUnitId());
                onAdSdkClick(maxAd.getNetworkName());
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError)
            {
                AroDebug.LogW("aro_max",AroDebug.LogAdType(mType)," onAdDisplayFailed:");
                onSdkImpressionFailed(maxAd.getNetworkName(),String.valueOf(maxError.getCode()),maxError.getMessage());
                tryLoadAd(0);
            }
        });
        appOpenAd.setRevenueListener(new MaxAdRevenueListener()
        {
            @Override
            public void onAdRevenuePaid(MaxAd maxAd)
            {
                onAdSdkRevenue(maxAd.getNetworkName(),maxAd.getRevenue());
                AroApplovinMaxMgr.AddListener(AdCallCode.CALL_Revenue,mType,mPlaceId,"",false,maxAd);
            }
        });
        // Loading starts only after both listeners are attached.
        loadAd();
    }

    @Override
    public boolean isReady(int type, String placeId)
    {
        // Type and placeId are ignored; a loaded ad still counts as not ready until the AppLovin
        // SDK reports it is initialized for this activity.
        if(appOpenAd != null && AppLovinSdk.getInstance(mActivity).isInitialized())
            return appOpenAd.isReady();
        return false;
    }

    @Override
    public void loadAd()
    {
        if (appOpenAd != null)
        {
            AroDebug.LogD("aro_max",AroDebug.LogAdType(mType)," loadAd: ");
            // Both hooks run on every load, with no first-load branch and no reset of mIsLoaded.
            onLoad();
            onLoadBefore();
            appOpenAd.loadAd();
        }
    }

    @Override
    public void showAd(String placeId)
    {
        // Without an activity the call returns without logging or reporting anything.
        if(mActivity == null)
            return;

        AroDebug.LogD("aro_max",AroDebug.LogAdType(mType)," showAd: ",placeId);

        onAdShow();
        // When the ad is not ready, nothing further happens and no failure event is sent.
        if(isReady(1,placeId))
        {
            onAdShowReady();
            // placeId is captured by the lambda and passed to the SDK as the placement; mPlaceId,
            // used by the impression and revenue reports, is not updated here.
            AdManager.getInstance().post(()->{
                showOpenAd(placeId);
            });
        }
    }
}
