/*
 * Wraps an AppLovin MAX rewarded ad for one ad slot. initAd builds the MaxRewardedAd, attaches its
 * ad listener and revenue listener, and starts the first load. The SDK callbacks pass each event
 * to the base-class hooks and to AroApplovinMaxMgr.AddListener, and schedule reloads through
 * tryLoadAd depending on mLoadingTiming. showAd checks readiness, reports the attempt and posts
 * the display through AdManager. The rewarded flag links onUserRewarded to onAdHidden, and
 * onDestroy detaches and drops the ad so any display already posted does nothing.
 */
package com.elrilor.applovin.core.ad;

import android.app.Activity;

import androidx.annotation.Keep;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.elrilor.ad.data.AroAdParamUnit;
import com.elrilor.applovin.core.AroApplovinMaxMgr;
import com.elrilor.util.debug.AroDebug;

import com.elrilor.ad.base.AroAdInterface;

import app.adsdk.AdCallCode;

import callback.AdLoadListener;

import util.StringUtils;

import manager.AdManager;

public class AroAdReward extends AroAdInterface
{
    /**
     * Set by onUserRewarded, then read and cleared in onAdHidden, so it only covers the ad
     * currently on screen.
     */
    private boolean rewarded    = false;
    /**
     * Only the first loadAd call can go through the mediation adapter; every later load goes
     * straight to the SDK.
     */
    private boolean firstLoad   = true;

    /**
     * Created lazily and kept across loads, so the adapter always receives the same listener
     * instance.
     */
    private AdLoadListener videoLoadCallback;

    /**
     * Null until initAd succeeds and again after onDestroy; every use in this class checks for
     * null.
     */
    private MaxRewardedAd rewardedAd;

    @Keep
    public AroAdReward(Activity activity, AroAdParamUnit activityAdParamUnit, int type)
    {
        super(activity, activityAdParamUnit, type);
        mIsLoading  = false;
    }

    private void showRewardedAd()
    {
        // The slot may be destroyed between the post and this run.
        if(rewardedAd != null)
            rewardedAd.showAd();
    }

    @Override
    public void initAd()
    {
        // The flag is set before the activity check and rolled back when there is no activity, so
        // a later call that has an activity can still initialize.
        if(mIsInit)
            return;
        mIsInit     = true;
        if(mActivity == null)
        {
            mIsInit = false;
            return;
        }

        AroDebug.LogD("aro_max",AroDebug.LogAdType(mType)," initAd");

        setUserAdEntity();

        try
        {
            rewardedAd                      = MaxRewardedAd.getInstance(getAdUnitId(), mActivity);
            rewardedAd.setListener( new MaxRewardedAdListener()
            {
                @Override
                public void onUserRewarded(final MaxAd maxAd, final MaxReward maxReward)
                {
                    rewarded    = true;

                    AroDebug.LogD("aro_max",
                            AroDebug.LogAdType(mType)," onUserRewarded: Distribute rewards."
                    );

                    // Only marks the reward here; the success event is sent later, from
                    // onAdHidden.
                    onAdSdkRewarded(maxAd.getNetworkName());
                }

                @Override
                public void onAdLoaded(MaxAd maxAd)
                {
                    AroDebug.LogD("aro_max",
                            AroDebug.LogAdType(mType)," onAdLoaded: successfully: ",maxAd.getAdUnitId());
                    onAdSdkLoaded(maxAd.getNetworkName());
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError maxError)
                {
                    AroDebug.LogW("aro_max",AroDebug.LogAdType(mType)," onAdLoadFailed code :",AroDebug.LogStr(maxError.getCode()),", msg : ",maxError.getMessage()," adUnitId: ",adUnitId);
                    onAdSdkLoadFailed(String.valueOf(maxError.getCode()),maxError.getMessage());
                    AroApplovinMaxMgr.getInstance().logLoadFailed(maxError,mType);
                    // A failed load immediately schedules a retry with delay argument 0.
                    tryLoadAd(0);
                }

                @Override
                public void onAdDisplayed(final MaxAd maxAd)
                {
                    AroDebug.LogW("aro_max",AroDebug.LogAdType(mType)," onAdDisplayed: ",maxAd.getAdUnitId());

                    // Revenue is scaled by 1000 for the impression hook, e.g. 0.002 is passed as
                    // 2.0. With mLoadingTiming 1 the reload below waits mParamAd.Delay * 1000L,
                    // e.g. a Delay of 3 gives 3000; the long literal keeps the product in long.
                    onAdSdkImpression(maxAd.getNetworkName(),maxAd.getRevenue()*1000);
                    AroApplovinMaxMgr.AddListener(AdCallCode.CALL_AD_IMPRESSION,mType,mPlaceId,"",false,maxAd);

                    // Loading timing 1: reload after the impression
                    if(mLoadingTiming == 1)
                        tryLoadAd(mParamAd.Delay * 1000L);
                }

                @Override
                public void onAdClicked(final MaxAd maxAd)
                {
                    AroDebug.LogD("aro_max",AroDebug.LogAdType(mType)," onAdClicked: ",maxAd.getAdUnitId());
                    AroApplovinMaxMgr.AddListener(AdCallCode.CALL_AD_CLICK,mType,mPlaceId,"",false,maxAd);
                    onAdSdkClick(maxAd.getNetworkName());
                }

                @Override
                public void onAdHidden(final MaxAd maxAd)
                {
                    AroDebug.LogD("aro_max",
                            AroDebug.LogAdType(mType)," onAdHidden: Closed ",maxAd.getAdUnitId()," ");
                    // Success versus plain close depends on whether a reward arrived during this
                    // showing. In every AddListener call here, true is passed for events that end
                    // a show attempt and false for intermediate ones such as show, impression,
                    // click and revenue.
                    if(rewarded)
                        AroApplovinMaxMgr.AddListener(AdCallCode.CALL_SUCCESS,mType,mPlaceId,"",true,maxAd);
                    else
                        AroApplovinMaxMgr.AddListener(AdCallCode.CALL_CLOSE,mType,mPlaceId,"",true,maxAd);
                    onAdSdkClose(maxAd.getNetworkName(),rewarded);
                    // Must stay after onAdSdkClose, which receives the value; clearing it makes
                    // the next showing start unrewarded.
                    rewarded    = false;

                    // Loading timing 0: reload after the ad is closed
                    if(mLoadingTiming == 0)
                        tryLoadAd(-1);
                }

                @Override
                public void onAdDisplayFailed(final MaxAd maxAd, final MaxError maxError)
                {
                    AroDebug.LogW("aro_max",
                            AroDebug.LogAdType(mType)," onAdDisplayFailed: code :",AroDebug.LogStr(maxError.getCode()),", msg : ",maxError.getMessage()," adUnitId: ",maxAd.getAdUnitId()
                    );
                    onSdkImpressionFailed(maxAd.getNetworkName(),String.valueOf(maxError.getCode()),maxError.getMessage());
                    // A display failure also requests a reload with delay 0, before the failure is
                    // reported to the manager.
                    tryLoadAd(0);
                    AroApplovinMaxMgr.AddListener(AdCallCode.CALL_AD_DISPLAY_FAILED,mType,mPlaceId,"",true,maxAd);
                }
            });
            rewardedAd.setRevenueListener(new MaxAdRevenueListener()
            {
                @Override
                public void onAdRevenuePaid(MaxAd maxAd)
                {
                    onAdSdkRevenue(maxAd.getNetworkName(),maxAd.getRevenue());
                    AroApplovinMaxMgr.AddListener(AdCallCode.CALL_Revenue,mType,mPlaceId,"",false,maxAd);
                }
            });

            // Loading starts only after both listeners are attached, so the load callbacks reach
            // this object.
            loadAd();
        }
        catch (Exception e)
        {
            // Setup errors are only logged; mIsInit stays true, so later initAd calls return
            // early.
            AroDebug.LogE("aro_max",e);
        }
    }

    @Override
    public boolean isReady(int type, String placeId)
    {
        // onInitLoad runs on every readiness check, including the one made from showAd.
        onInitLoad();

        if(rewardedAd != null)
            return rewardedAd.isReady();
        return false;
    }

    @Override
    public void loadAd()
    {
        // Cleared before the null check, so the slot is marked not loaded even when there is no ad
        // object.
        mIsLoaded   = false;

        if (rewardedAd != null)
        {
            AroDebug.LogD("aro_max",AroDebug.LogAdType(mType)," load: ");
            onLoad();
            // The first load goes through the adapter when one is available
            if(AroApplovinMaxMgr.getInstance().getAdapter() == null || !firstLoad)
            {
                onLoadBefore();
                rewardedAd.loadAd();
            } else
            {
                // Cleared before the adapter call, so all later loads take the SDK path even if
                // this call throws.
                firstLoad = false;
                // The adapter receives mParamAd2.Value as its id, not getAdUnitId().
                String adId = mParamAd2.Value;
                if (videoLoadCallback == null)
                {
                    videoLoadCallback = new AdLoadListener()
                    {
                    };
                }

                AroApplovinMaxMgr.getInstance().getAdapter().loadRewardVideo(adId, videoLoadCallback);
            }
        }
    }

    @Override
    public void onDestroy()
    {
        if(rewardedAd != null)
        {
            // Listeners are detached before destroy; nulling the field afterwards makes isReady
            // return false and turns queued showRewardedAd calls into no-ops.
            rewardedAd.setListener(null);
            rewardedAd.setRevenueListener(null);

            rewardedAd.destroy();
            rewardedAd  = null;
        }

        super.onDestroy();
    }

    @Override
    public void showAd(String placeId)
    {
        try
        {
            mPlaceId        = placeId;
            // Ids that StringUtils.isEmpty rejects are replaced by the text "null", which then
            // tags every event of this show.
            if(StringUtils.isEmpty(mPlaceId))
                mPlaceId    = "null";

            boolean isReady     = isReady(1,mPlaceId);

            // Each call reports CALL_AD_SHOW with its readiness first, then either an immediate
            // CALL_FAILED or, later, the SDK callbacks.
            AroApplovinMaxMgr.AddListener(AdCallCode.CALL_AD_SHOW,mType,mPlaceId,"",false,null,isReady);

            onAdShow();
            if(isReady)
            {
                onAdShowReady();
                // The display is deferred, so its callbacks arrive after showAd returns;
                // showRewardedAd rechecks the field in case onDestroy ran in between.
                AdManager.getInstance().post(this::showRewardedAd);
            } else
            {
                AroApplovinMaxMgr.AddListener(AdCallCode.CALL_FAILED,mType,mPlaceId,"",true,null);
            }
        }
        catch (Exception e)
        {
            // Any exception here is reported as CALL_ERROR, tagged with whatever mPlaceId was set
            // to before the failure.
            AroApplovinMaxMgr.AddListener(AdCallCode.CALL_ERROR,mType,mPlaceId,"",true,null);
            AroDebug.LogE("aro_max",e);
        }
    }
}
