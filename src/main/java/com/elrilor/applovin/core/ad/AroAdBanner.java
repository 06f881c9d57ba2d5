/*
 * Shows an adaptive anchored MAX banner inside a container found in the host activity, chosen by
 * banner type and screen orientation. initAd must run first: it builds the MaxAdView, wires the
 * load, display and revenue callbacks, sizes the view and attaches it hidden with refresh stopped,
 * then starts a load. showAd(String) marks the slot Ad_Ready, and the banner is revealed either at
 * once when isReady() holds or later from onAdLoaded. Visibility changes are posted to the UI
 * thread through AdManager. Lifecycle calls hide or re-show only while the status is Ad_Show, and
 * onDestroy tears the view down.
 */
package com.elrilor.applovin.core.ad;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.Keep;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxAdViewConfiguration;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.elrilor.ad.AroAdsStatus;
import com.elrilor.ad.AroAdsType;
import com.elrilor.ad.data.AroAdParamUnit;
import com.elrilor.applovin.core.AroApplovinMaxMgr;
import com.elrilor.util.debug.AroDebug;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import com.elrilor.ad.base.AroAdInterface;

import callback.AdLoadListener;

import util.StringUtils;

import res.ViewIds;

import app.adsdk.AdCallCode;

import manager.AdManager;

public class AroAdBanner extends AroAdInterface {


    @Keep
    public AroAdBanner(Activity activity, AroAdParamUnit aroAdParamUnit, int adUiType) {
        super(activity, aroAdParamUnit, adUiType);
    }

    /**
     * Created in initAd, where an existing view is reused, and set to null in onDestroy, so every
     * method that touches it checks for null first.
     */
    MaxAdView maxAdView;
    /**
     * Outer container whose visibility gates the banner; found by view id in initAd, and left
     * unset when mType matches neither banner type or a bottom banner meets an orientation other
     * than landscape or portrait.
     */
    ViewGroup adContainer;
    /**
     * Parent that actually holds maxAdView; for a top banner it is the same view as adContainer.
     */
    ViewGroup wrapperContainer;


    /**
     * Posts hideViews only when there is something visible to hide: a missing activity, container
     * or view, or a banner that is already not VISIBLE, returns without posting.
     */
    private void hideBannerDeferred() {
        if (mActivity == null || adContainer == null || maxAdView == null || maxAdView.getVisibility() != View.VISIBLE)
            return;

        AdManager.getInstance().runOnUiThread(this::hideViews);
    }

    /**
     * 从顶层容器隐藏广告，并停止刷新
     */
    private void hideViews() {
        try {
            // Refresh is stopped before hiding, so the hidden banner does not keep
            // auto-refreshing.
            stopRefresh();
            if (maxAdView != null) {
                maxAdView.setVisibility(View.GONE);
            }
            if (adContainer != null) {
                adContainer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            AroDebug.LogE("aro_max", e);
        }
    }

    /**
     * 显示广告并开始刷新
     */
    private void showViews() {
        try {
            if (maxAdView != null) {
                // Refresh is restarted only when the view exists, pairing with the stopRefresh
                // calls in hideViews and initAd.
                startRefresh();
                maxAdView.setVisibility(View.VISIBLE);
            }
            if (adContainer != null) {
                adContainer.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            AroDebug.LogE("aro_max", e);
        }
    }

    private void startRefresh() {
        if (maxAdView != null) {
            maxAdView.startAutoRefresh();
        }
    }

    private void stopRefresh() {
        if (maxAdView != null) {
            // The extra parameter is set on every stop, just before stopAutoRefresh, so it is
            // already in place when that call runs.
            maxAdView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
            maxAdView.stopAutoRefresh();
        }
    }


    @Override
    public void closeAd() {
        // The close callback and the hide run only for a banner that is currently shown; the
        // status becomes Ad_Close in every case, so a later onAdLoaded will not reveal it.
        if (mAdStatus == AroAdsStatus.Ad_Show) {
            onAdClose();
            hideBannerDeferred();
        }
        mAdStatus = AroAdsStatus.Ad_Close;
    }

    @Override
    public void initAd() {

        // mIsInit is set before the activity check and reset when the activity is missing, so a
        // failed call can be retried while a finished one is never repeated.
        if (mIsInit) {
            return;
        }

        mIsInit = true;
        if (mActivity == null) {
            mIsInit = false;
            return;
        }

        AroDebug.LogD("aro_max", AroDebug.LogAdType(mType), " initAd");

        MaxAdViewConfiguration adViewConfiguration = MaxAdViewConfiguration.builder().setAdaptiveType(MaxAdViewConfiguration.AdaptiveType.ANCHORED).build();
        if (maxAdView == null) {
            maxAdView = new MaxAdView(getAdUnitId(), adViewConfiguration);
        }
        maxAdView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd ad) {

            }

            @Override
            public void onAdCollapsed(MaxAd ad) {

            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                AroDebug.LogD("aro_max", AroDebug.LogAdType(mType), " onAdLoaded: Loaded successfully", ad.getAdUnitId());
                onAdSdkLoaded(ad.getNetworkName());

                // Ad_Ready means showAd(String) ran but found the slot not ready, so this load
                // completes that pending show; any status other than Ad_Show gets refresh stopped,
                // because the view stays hidden.
                if (mAdStatus == AroAdsStatus.Ad_Ready) {
                    showAd();
                } else {
                    if (mAdStatus != AroAdsStatus.Ad_Show) {
                        if (maxAdView != null) {
                            stopRefresh();
                        }
                    }
                }

            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                AroDebug.LogD("aro_max", AroDebug.LogAdType(mType), " onAdDisplayed: ", ad.getAdUnitId());
                // Banner impressions pass 0 as the value, unlike the interstitial, which passes
                // revenue scaled by 1000.
                onAdSdkImpression(ad.getNetworkName(), 0);
                AroApplovinMaxMgr.AddListener(AdCallCode.CALL_AD_IMPRESSION, mType, mPlaceId, "", false, ad);
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                AroDebug.LogD("aro_max", AroDebug.LogAdType(mType), " onAdHidden: Close ", ad.getAdUnitId());
                onAdSdkClose(ad.getNetworkName());

            }

            @Override
            public void onAdClicked(MaxAd ad) {
                AroDebug.LogD("aro_max", AroDebug.LogAdType(mType), " onAdClicked: ", ad.getAdUnitId());
                onAdSdkClick(ad.getNetworkName());
                AroApplovinMaxMgr.AddListener(AdCallCode.CALL_AD_CLICK, mType, mPlaceId, "", false, ad);
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError maxError) {
                AroDebug.LogW("aro_max", AroDebug.LogAdType(mType), " onAdLoadFailed: ", maxError.getMessage());
                onAdSdkLoadFailed(String.valueOf(maxError.getCode()), maxError.getMessage());
                AroApplovinMaxMgr.getInstance().logLoadFailed(maxError, mType);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError maxError) {
                AroDebug.LogW("aro_max", AroDebug.LogAdType(mType), " onAdDisplayFailed: ", maxError.getMessage());
                onSdkImpressionFailed(ad.getNetworkName(), String.valueOf(maxError.getCode()), maxError.getMessage());
            }
        });
        maxAdView.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd maxAd) {
                onAdSdkRevenue(maxAd.getNetworkName(), maxAd.getRevenue());
                AroApplovinMaxMgr.AddListener(AdCallCode.CALL_Revenue, mType, mPlaceId, "", false, maxAd);
            }
        });

        // The bottom banner uses different container ids for landscape and portrait; any other
        // orientation value leaves both containers as they were.
        int orientation = mActivity.getResources().getConfiguration().orientation;
        if (mType == AroAdsType.AT_Banner_Bottom) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                adContainer = mActivity.findViewById(ViewIds.LANDSCAPE_AD_CONTAINER);
                wrapperContainer = mActivity.findViewById(ViewIds.LANDSCAPE_WRAPPER);
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                adContainer = mActivity.findViewById(ViewIds.PORTRAIT_AD_CONTAINER);
                wrapperContainer = mActivity.findViewById(ViewIds.PORTRAIT_WRAPPER);
            }
        } else if (mType == AroAdsType.AT_Banner_Top) {
            adContainer = mActivity.findViewById(ViewIds.BANNER_CONTAINER);
            wrapperContainer = adContainer;
        }

        try {
            // Example: an adaptive height of 50 dp at a density of 2 gives 100 px, so the view and
            // the wrapper get 100 px and adContainer gets 104 px. For a top banner
            // wrapperContainer is adContainer, so the second assignment wins and its height ends
            // at 100 px.
            int heightDp = MaxAdFormat.BANNER.getAdaptiveSize(mActivity).getHeight();
            int heightPx = AppLovinSdkUtils.dpToPx(mActivity, heightDp);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightPx);
            maxAdView.setLayoutParams(params);
            //设置广告容器的高度
            adContainer.getLayoutParams().height = heightPx + 4;
            //wrapper的高度和maxView的高度一致，再把MaxView添加到wrapper
            wrapperContainer.getLayoutParams().height = heightPx;
            wrapperContainer.addView(maxAdView);

            // The view is attached hidden with refresh stopped; only showViews makes it visible
            // and restarts refresh.
            adContainer.setVisibility(View.GONE);
            maxAdView.setVisibility(View.GONE);
            stopRefresh();
        } catch (Exception e) {
            // A missing container, or one without layout params, ends up here; the error is logged
            // and loadAd below still runs.
            AroDebug.LogE("aro_max", e);
        }

        loadAd();
    }


    @Override
    public boolean isReady(int showType, String placeId) {
        // Readiness comes from the base-class flag mIsLoaded after onInitLoad, not from the MAX
        // view.
        onInitLoad();
        return mIsLoaded;
    }

    @Override
    public void showAd(String placeId) {
        // Status is set to Ad_Ready before the check so that, if the slot is not ready yet,
        // onAdLoaded shows the banner later.
        mAdStatus = AroAdsStatus.Ad_Ready;
        // placeId must be non-null; an empty id keeps the previous mPlaceId, and a blank result is
        // replaced by the literal string null.
        if (!placeId.isEmpty()) mPlaceId = placeId;
        if (StringUtils.isBlank(mPlaceId)) mPlaceId = "null";
        onAdShow();
        boolean isReady = isReady();
        AroApplovinMaxMgr.AddListener(AdCallCode.CALL_AD_SHOW, mType, mPlaceId, "", false, null, isReady);
        if (isReady) {
            onAdShowReady();
            showAd();
        }
    }

    @Override
    protected void showAd() {
        // Status becomes Ad_Show even when the views are missing, so lifecycle calls still treat
        // the banner as shown.
        mAdStatus = AroAdsStatus.Ad_Show;
        if (mActivity != null && adContainer != null && maxAdView != null) {
            AdManager.getInstance().runOnUiThread(this::showViews);
        }
    }

    @Override
    public void onPause() {
        // Only a shown banner is hidden; its status stays Ad_Show so onResume can bring it back.
        if (mAdStatus == AroAdsStatus.Ad_Show) {
            hideBannerDeferred();
        }
    }

    @Override
    public void onResume() {
        // Re-runs showAd, which posts showViews and restarts refresh.
        if (mAdStatus == AroAdsStatus.Ad_Show) {
            showAd();
        }
    }

    @Override
    public void onStop() {
        if (mAdStatus == AroAdsStatus.Ad_Show) {
            hideBannerDeferred();
        }
    }


    /**
     * Empty load listener, created on the first adapter load and reused for later ones.
     */
    private AdLoadListener bannerLoadCallback;

    @Override
    public void loadAd() {
        // Does nothing until initAd has created the view; when AroApplovinMaxMgr has an adapter
        // the load goes through it with mParamAd2.Value, otherwise straight to the view.
        if (maxAdView != null) {
            onLoad();
            if (AroApplovinMaxMgr.getInstance().getAdapter() != null) {
                String adUnId = mParamAd2.Value;
                if (bannerLoadCallback == null) {
                    bannerLoadCallback = new AdLoadListener() {
                    };
                }
                AroApplovinMaxMgr.getInstance().getAdapter().loadBanner(adUnId, bannerLoadCallback);
            } else {
                maxAdView.loadAd();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (maxAdView != null) {
            // The view is detached from its parent before being destroyed, so the layout no longer
            // holds it.
            ViewParent parent = maxAdView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(maxAdView);
            }
            int childCount = maxAdView.getChildCount();
            try {
                // A mediated network's banner view class is looked up by name, and each child of
                // that class has its no-argument destroy method called through reflection. If the
                // class is absent the error is logged and cleanup continues.
                Class<?> bannerViewClass = Class.forName("com.unity3d.services.banners.BannerView");
                for (int i = 0; i < childCount; i++) {
                    AroDebug.LogW("aro_max", "BannerView");
                    View child = maxAdView.getChildAt(i);
                    if (bannerViewClass.isInstance(child)) {
                        Method destroyMethod = bannerViewClass.getDeclaredMethod("destroy");
                        destroyMethod.invoke(child);
                    }
                }
            } catch (ClassNotFoundException e) {
                AroDebug.LogE("aro_max", e);
            } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException e) {
                AroDebug.LogW("aro_max", e.getMessage());
            }
            // This object's callbacks are detached from the view before it is destroyed and the
            // field is nulled.
            maxAdView.setRevenueListener(null);
            maxAdView.setListener(null);
            maxAdView.destroy();
            maxAdView = null;
            if (adContainer != null) {
                adContainer.removeAllViews();
            }
        }
        // super.onDestroy runs even when no view was ever created.
        super.onDestroy();
    }
}
