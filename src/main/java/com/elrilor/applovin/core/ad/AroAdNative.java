/*
 * Loads one AppLovin MAX native ad into a template view built from the native layout and shows it
 * in the activity's ad_view container, at a position and size the caller gives. initAd builds the
 * loader, listeners, binder and view once and then starts the first load. showAd(AroAdParam)
 * places and sizes the container before the place-id overload marks the ad ready. Two states are
 * kept: mAdStatus holds what the caller asked for and nativeStatus holds the loader's state, and
 * the load callback reads mAdStatus to decide whether to attach the new view. View changes are
 * posted to the UI thread through AdManager.
 */
package com.elrilor.applovin.core.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.elrilor.ad.AroAdsStatus;
import com.elrilor.ad.data.AroAdParam;
import com.elrilor.ad.data.AroAdParamUnit;
import com.elrilor.applovin.core.AroApplovinMaxMgr;
import com.elrilor.util.debug.AroDebug;

import adres.NativeLayouts;
import adres.NativeViewIds;

import com.elrilor.ad.base.AroAdInterface;

import app.adsdk.AdCallCode;

import util.DisplayUtil;
import util.StringUtils;

import res.ViewIds;

import manager.AdManager;

public class AroAdNative extends AroAdInterface {
    private MaxNativeAdView nativeAdView;
    private MaxNativeAdLoader nativeAdLoader;
    private MaxAd loadedAd;
    ViewGroup adContainer;
    /**
     * Starts as Ad_Show so the first loadAd does not take its "no need to reload" shortcut; showAd
     * sets it back to Ad_Show after each display, so the next loadAd fetches a fresh ad.
     */
    private AroAdsStatus nativeStatus = AroAdsStatus.Ad_Show;
    private MaxNativeAdView loadedAdView;
    /**
     * Last container size applied, in pixels; both start at 0, so the first showAd always writes a
     * size.
     */
    int adWidth, adHeight;
    /**
     * Last container position applied; both start at 0, so a first request for (0,0) leaves the
     * container where its layout placed it.
     */
    int posX, posY;

    @Keep
    public AroAdNative(Activity activity, AroAdParamUnit adParam, int type) {
        super(activity, adParam, type);
    }


    private void hideContainer() {
        try {
            if (adContainer != null) {
                adContainer.removeAllViews();
                adContainer.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            AroDebug.LogE("aro_max", ex);
        }
    }

    private void relayoutAd() {
        adContainer.requestLayout();
    }

    private void attachAdView() {
        try {
            if (adContainer != null && loadedAdView != null) {
                // Clearing before adding keeps a single ad view in the container when a reload
                // brings a new view.
                adContainer.removeAllViews();
                adContainer.setVisibility(View.VISIBLE);
                adContainer.addView(loadedAdView);
                // After attaching, passes 30000 to the inherited tryLoadAd, whereas a failed load
                // passes 0.
                tryLoadAd(30000L);
            }
        } catch (Exception ex) {
            AroDebug.LogE("aro_max", ex);
        }
    }

    @Override
    public void closeAd() {
        // Only a shown ad fires onAdClose and is hidden, but Ad_Close is set in every case, so a
        // load that finishes later sees neither Ad_Ready nor Ad_Show and is not attached.
        if (mAdStatus == AroAdsStatus.Ad_Show) {//关闭显示的广告
            onAdClose();
            if (adContainer != null) {
                AdManager.getInstance().runOnUiThread(this::hideContainer);
            }
        }
        mAdStatus = AroAdsStatus.Ad_Close;
    }

    @Override
    public void initAd() {
        if (mIsInit) {//初始化一次
            return;
        }
        // The flag is set before the activity check and cleared again when there is no activity,
        // so a later initAd call can retry.
        mIsInit = true;
        if (mActivity == null) {
            mIsInit = false;
            return;
        }
        AroDebug.LogD("aro_max", AroDebug.LogAdType(mType), " initAd");

        nativeAdLoader = new MaxNativeAdLoader(getAdUnitId(), mActivity);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView adView, final MaxAd ad) {
                AroDebug.LogD("aro_max", AroDebug.LogAdType(mType), " onNativeAdLoaded: Loaded successfully.: ", ad.getAdUnitId());
                onAdSdkLoaded(ad.getNetworkName());
                // Cleanup any pre-existing native ad to prevent memory leaks.
                if (loadedAd != null) {
                    nativeAdLoader.destroy(loadedAd);
                    loadedAd = null;
                }
                loadedAd = ad;
                loadedAdView = adView;
                // Ad_Ready means showAd(String) ran before an ad was loaded, so it is shown now;
                // Ad_Show means a reload finished while an ad was on screen, so the show is
                // reported again and the new view replaces the old one.
                if (mAdStatus == AroAdsStatus.Ad_Ready) {
                    showAd();
                } else if (mAdStatus == AroAdsStatus.Ad_Show) {
                    onAdShow();
                    showAd();
                }
            }


            @Override
            public void onNativeAdClicked(final MaxAd ad) {
                // Optional click callback
                AroDebug.LogD("aro_max", AroDebug.LogAdType(mType), " onNativeAdClicked: ", ad.getAdUnitId());
                onAdSdkClick(ad.getNetworkName());
            }

            @Override
            public void onNativeAdExpired(MaxAd ad) {
                AroDebug.LogD("aro_max", AroDebug.LogAdType(mType), " onNativeAdExpired: ", ad.getAdUnitId());
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
                AroDebug.LogW("aro_max", AroDebug.LogAdType(mType), " onNativeAdLoadFailed: code ", AroDebug.LogStr(error.getCode()), ",Message:", error.getMessage());
                onAdSdkLoadFailed(String.valueOf(error.getCode()), error.getMessage());
                // Marking the failure makes the next loadAd skip its "no need to reload" check.
                nativeStatus = AroAdsStatus.Ad_Failed;
                AroApplovinMaxMgr.getInstance().logLoadFailed(error, mType);
                tryLoadAd(0L);
            }

        });
        nativeAdLoader.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(final MaxAd ad) {

                onAdSdkRevenue(ad.getNetworkName(), ad.getRevenue());
                AroApplovinMaxMgr.AddListener(AdCallCode.CALL_Revenue, mType, mPlaceId, "", false, ad);
            }

        });

        // loadAd and every show path do nothing while this lookup returns null.
        adContainer = mActivity.findViewById(ViewIds.ad_view);
        MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(NativeLayouts.nativeLayout)
                .setTitleTextViewId(NativeViewIds.titleView)
                .setBodyTextViewId(NativeViewIds.bodyView)
                .setAdvertiserTextViewId(NativeViewIds.advertiserView)
                .setIconImageViewId(NativeViewIds.iconView)
                .setMediaContentViewGroupId(NativeViewIds.mediaView)
                .setOptionsContentViewGroupId(NativeViewIds.optionsView)
                .setStarRatingContentViewGroupId(NativeViewIds.starRatingView)
                .setCallToActionButtonId(NativeViewIds.callToActionView)
                .build();
        nativeAdView = new MaxNativeAdView(binder, mActivity);

        loadAd();
    }


    @Override
    public boolean isReady(int type, String placeId) {
        onInitLoad();
        return mIsLoaded;
    }

    @Override
    public void loadAd() {
        // Trace: after a failure (Ad_Failed) the load goes ahead; with a loaded view not yet shown
        // (Ad_None) it returns early; once that view was shown (Ad_Show) it reloads.
        if (nativeStatus != AroAdsStatus.Ad_Failed) {//失败）
            if (loadedAdView != null && nativeStatus != AroAdsStatus.Ad_Show) {//以加载且ready 可用
                AroDebug.LogD("aro_max", AroDebug.LogAdType(mType), " loadAd: No need to reload.");
                mIsLoading = false;
                return;
            }
            AroDebug.LogD("aro_max", AroDebug.LogAdType(mType), " loadAd:" + nativeStatus);
        }

        if (mActivity != null && adContainer != null) {
            nativeStatus = AroAdsStatus.Ad_None;
            AroDebug.LogD("aro_max", AroDebug.LogAdType(mType), " loadAd:");
            onLoad();
            // Runs before each new request, so the previous ad is destroyed, the container hidden
            // and loadedAdView cleared until the callback supplies the next view.
            onDestroy();
            onLoadBefore();
            // Fills the prebuilt template view; the callback hands that view back and it is stored
            // as loadedAdView.
            nativeAdLoader.loadAd(nativeAdView);
        }
    }

    @Override
    public void onDestroy() {
        if (loadedAd != null) {
            nativeAdLoader.destroy(loadedAd);
            loadedAd = null;
        }
        if (adContainer != null) {
            adContainer.setVisibility(View.GONE);
        }
        loadedAdView = null;
    }

    @Override
    public void showAd(AroAdParam param) {
        // Without its container the ad is skipped.
        if (adContainer == null) {
            return;
        }
        // first set position
        if (posX != param.mPosX || posY != param.mPosY) {
            posX = param.mPosX;
            posY = param.mPosY;
            adContainer.setX(posX);
            adContainer.setY(posY);
        }
        // reset size
        if (param.mWidth == 0)
            param.mWidth = 260;
        if (param.mHeight == 0)
            param.mHeight = 240;

        int widthPx = DisplayUtil.dpToPxRounded(mActivity, param.mWidth);
        int heightPx = DisplayUtil.dpToPxRounded(mActivity, param.mHeight);
        // Layout params are rewritten only when the pixel size changed, and the relayout request
        // is posted to the UI thread.
        if (adWidth != widthPx || adHeight != heightPx) {
            adWidth = widthPx;
            adHeight = heightPx;
            adContainer.getLayoutParams().width = adWidth;
            adContainer.getLayoutParams().height = adHeight;
            AdManager.getInstance().runOnUiThread(this::relayoutAd);
        }

        showAd(param.mCpPlaceId);
    }

    @Override
    public void showAd(String placeId) {
        onInitLoad();
        if (mAdStatus == AroAdsStatus.Ad_Show) {
            return;
        }
        // An empty placeId keeps the previous mPlaceId; if that is also null or empty, the literal
        // string "null" is used.
        if (!placeId.isEmpty())
            mPlaceId = placeId;
        if (StringUtils.isNullOrEmpty(mPlaceId))
            mPlaceId = "null";

        // If the ad is already loaded it is shown at once; otherwise the load callback sees
        // Ad_Ready and calls showAd when the ad arrives.
        mAdStatus = AroAdsStatus.Ad_Ready;
        onAdShow();
        if (mIsLoaded) {
            showAd();
        }
    }

    @Override
    protected void showAd() {
        // Both states become Ad_Show before the view is attached; attaching is skipped when the
        // activity, container or loaded view is missing.
        nativeStatus = mAdStatus = AroAdsStatus.Ad_Show;
        onAdShowReady();
        if (mActivity != null && adContainer != null && loadedAdView != null) {
            AdManager.getInstance().runOnUiThread(this::attachAdView);
        }
    }


}
