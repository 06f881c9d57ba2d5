/*
 * Shows an AppLovin MAX native ad as a banner. For the native-banner type the ad sits in a content
 * view inside a separate outer layout; for other types it sits directly in the small native
 * layout. initAd finds the containers, sizes them from the bannerHeight resource, wires the load,
 * click and revenue listeners and starts the first load. The loader fetches without a view, and
 * each loaded ad is rendered into one MaxNativeAdView that is built from the banner layout on the
 * first load and reused afterwards. mAdStatus holds the caller's request and nativeStatus the
 * loader's state, and view changes are posted to the UI thread.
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
import com.elrilor.ad.AroAdsType;
import com.elrilor.ad.data.AroAdParamUnit;
import com.elrilor.applovin.core.AroApplovinMaxMgr;
import com.elrilor.util.debug.AroDebug;

import adres.NativeDimens;
import adres.NativeLayouts;
import adres.NativeViewIds;

import com.elrilor.ad.base.AroAdInterface;

import app.adsdk.AdCallCode;

import util.AppInfo;
import util.DisplayUtil;
import util.StringUtils;

import res.ViewIds;

import manager.AdManager;

public class AroAdNativeBanner extends AroAdInterface {
    private MaxNativeAdView nativeAdView;
    private MaxNativeAdLoader nativeAdLoader;
    private MaxAd loadedAd;
    ViewGroup contentContainer;
    ViewGroup adContainer;
    /**
     * Starts as Ad_Show so the first loadAd skips its shortcut; each showAd sets Ad_Show again, so
     * the next loadAd requests a new ad.
     */
    private AroAdsStatus nativeStatus = AroAdsStatus.Ad_Show;

    @Keep
    public AroAdNativeBanner(Activity activity, AroAdParamUnit adParam, int type) {
        super(activity, adParam, type);
    }


    private void hideContainer() {
        try {
            // Only the outer container is hidden; the rendered view stays in the content container
            // for the next show.
            adContainer.setVisibility(View.GONE);
        } catch (Exception ex) {
            AroDebug.LogE("aro_max", ex);
        }
    }

    private void showContent() {
        try {
            // The view is added only while the content container is empty, so later shows reuse
            // the attached view, which render has already refreshed in place.
            if (contentContainer != null && contentContainer.getChildCount() == 0) {
                contentContainer.addView(nativeAdView);
            }
            adContainer.setVisibility(View.VISIBLE);
            // After showing, passes 30000 to the inherited tryLoadAd, whereas a failed load passes
            // 0.
            tryLoadAd(30000L);
        } catch (Exception ex) {
            AroDebug.LogE("aro_max", ex);
        }
    }

    @Override
    public void closeAd() {
        // Ad_Close is set even when nothing was shown, so a later load callback does not show the
        // ad.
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

        mIsInit = true;
        if (mActivity == null) {
            mIsInit = false;
            return;
        }

        AroDebug.LogD("aro_max", AroDebug.LogAdType(mType), " initAd");

        // For AT_Banner_Native, the outer and content containers are two different views; for any
        // other type, both fields point to the same small layout.
        if(mType == AroAdsType.AT_Banner_Native){
            adContainer = mActivity.findViewById(ViewIds.native_banner_layout);
            contentContainer = mActivity.findViewById(ViewIds.native_banner_content);
        }else {
            contentContainer = adContainer = mActivity.findViewById(ViewIds.native_small_layout);
        }

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) adContainer.getLayoutParams();
        // The outer container gets bannerHeight plus 2 dp and the content gets bannerHeight dp,
        // for example 52 and 50 dp when bannerHeight is 50; when both fields are the same view,
        // the second assignment wins.
        lp.height = DisplayUtil.dpToPx(mActivity, AppInfo.getResInteger(NativeDimens.bannerHeight) + 2);
        lp = (ViewGroup.MarginLayoutParams) contentContainer.getLayoutParams();
        lp.height = DisplayUtil.dpToPx(mActivity, AppInfo.getResInteger(NativeDimens.bannerHeight));
        if (adContainer != null) {
            // Stays hidden until showContent makes it visible.
            adContainer.setVisibility(View.GONE);
        }

        nativeAdLoader = new MaxNativeAdLoader(getAdUnitId(), mActivity);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView adView, final MaxAd ad) {
                AroDebug.LogD("aro_max", AroDebug.LogAdType(mType), " onNativeAdLoaded Loaded successfully.: ", ad.getAdUnitId());
                onAdSdkLoaded(ad.getNetworkName());

                // Cleanup any pre-existing native ad to prevent memory leaks.
                if (loadedAd != null) {
                    nativeAdLoader.destroy(loadedAd);
                    loadedAd = null;
                }
                loadedAd = ad;
                // A null adView is only logged; rendering below uses this class's own view
                // regardless.
                if (adView == null) {
                    AroDebug.LogE("aro_max", AroDebug.LogAdType(mType) + " The background configuration error of native banner scenes should choose small");
                }
                // The banner renders into its own view built from the banner layout.
                if (nativeAdView == null) {
                    MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(NativeLayouts.bannerLayout)
                            .setIconImageViewId(NativeViewIds.bannerIconView)
                            .setTitleTextViewId(NativeViewIds.bannerTitleView)
                            .setBodyTextViewId(NativeViewIds.bannerBodyView)
                            .setCallToActionButtonId(NativeViewIds.bannerCallToActionView)
                            .setOptionsContentViewGroupId(NativeViewIds.bannerOptionsView)
                            .build();
                    nativeAdView = new MaxNativeAdView(binder, mActivity);
                }

                // Fills the reused view with the new ad's assets, so a reload that finishes while
                // the ad is shown updates what is on screen.
                nativeAdLoader.render(nativeAdView, ad);


                // Ad_Ready means a show was requested before the load finished; Ad_Show means a
                // reload finished while the ad was shown, so the show is reported again.
                if (mAdStatus == AroAdsStatus.Ad_Ready) {
                    showAd();
                } else if (mAdStatus == AroAdsStatus.Ad_Show) {
                    onAdShow();
                    showAd();
                }
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
                AroDebug.LogW("aro_max", AroDebug.LogAdType(mType), " onNativeAdLoadFailed: code ", AroDebug.LogStr(error.getCode()), ",Message:", error.getMessage());
                // Marking the failure makes the next loadAd skip its shortcut and request again.
                nativeStatus = AroAdsStatus.Ad_Failed;
                onAdSdkLoadFailed(String.valueOf(error.getCode()), error.getMessage());
                AroApplovinMaxMgr.getInstance().logLoadFailed(error, mType);
                tryLoadAd(0L);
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
        });

        nativeAdLoader.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(final MaxAd ad) {

                onAdSdkRevenue(ad.getNetworkName(), ad.getRevenue());
                AroApplovinMaxMgr.AddListener(AdCallCode.CALL_Revenue, mType, mPlaceId, "", false, ad);
                // Each paid-revenue callback reports an impression as well as the revenue.
                AroApplovinMaxMgr.AddListener(AdCallCode.CALL_AD_IMPRESSION, mType, mPlaceId, "", false, ad);
            }

        });

        loadAd();
    }


    @Override
    public boolean isReady(int type, String placeId) {
        onInitLoad();
        return mIsLoaded;
    }

    @Override
    public void loadAd() {
        if (nativeStatus != AroAdsStatus.Ad_Failed) {//失败）
            // Trace: Ad_Failed reloads; a built view not yet shown (Ad_None) returns early; after
            // a show (Ad_Show) it reloads without destroying first, so the old ad stays visible
            // until the new one is rendered over it.
            if (nativeAdView != null && nativeStatus != AroAdsStatus.Ad_Show) {//以加载且ready 可用
                AroDebug.LogD("aro_max", AroDebug.LogAdType(mType), " loadAd: No need to reload.");
                mIsLoading = false;
                return;
            }
            AroDebug.LogD("aro_max", AroDebug.LogAdType(mType), " loadAd:",AroDebug.LogAdStatus(nativeStatus));
        }
        if (mActivity != null && adContainer != null) {
            nativeStatus = AroAdsStatus.Ad_None;
            AroDebug.LogD("aro_max", AroDebug.LogAdType(mType), " loadAd:");
            onLoad();
            onLoadBefore();
            nativeAdLoader.loadAd();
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
        // Clearing the view makes the next load callback build a fresh one from the banner layout.
        nativeAdView = null;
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
        mAdStatus = AroAdsStatus.Ad_Ready;
        onAdShow();
        if (mIsLoaded) {
            showAd();
        } else {
            // When nothing is loaded yet, the ad is marked ready and handed to
            // AroApplovinMaxMgr.changeScene; the load callback shows it once an ad arrives.
            AroApplovinMaxMgr.getInstance().changeScene(this);
        }

    }

    @Override
    protected void showAd() {
        // Both states become Ad_Show before showContent is posted; posting is skipped when the
        // activity, container or view is missing.
        nativeStatus = mAdStatus = AroAdsStatus.Ad_Show;
        onAdShowReady();
        if (mActivity != null && adContainer != null && nativeAdView != null) {
            AdManager.getInstance().runOnUiThread(this::showContent);
        }
    }
}
