/*
 * Bridges the game-facing static API to the AppLovin MAX SDK through one lazily created singleton,
 * which registers itself with AdManager as the "aro_ad" adapter. Every Init variant ends in
 * initAll. On first use initAll prepares the activity, the parameters and the ad objects, and when
 * manual is true it hands SDK startup to a thread pool. Load, check, show and close requests go to
 * the object returned by getAdObj, chosen either at slot 1 or at the slot getPlaceIdx gives for a
 * config placement id. Ad events come back through the static AddListener overloads, which fill an
 * AroAdInfo for the listener and send revenue on to the registered tracking adapters.
 */
package com.elrilor.applovin.core;

import android.content.Context;

import androidx.annotation.Keep;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxNetworkResponseInfo;
import com.applovin.mediation.MaxSegment;
import com.applovin.mediation.MaxSegmentCollection;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.elrilor.ad.AroAdAdapter;
import com.elrilor.ad.AroAdListener;
import com.elrilor.ad.AroAdsType;
import com.elrilor.ad.base.AroAdBase;
import com.elrilor.ad.base.AroAdInterface;
import com.elrilor.ad.data.AroAdAnalytics;
import com.elrilor.ad.data.AroAdInfo;
import com.elrilor.ad.data.AroAdParam;
import com.elrilor.ad.data.AroAdRevenueData;
import com.elrilor.applovin.core.ad.AroAdBanner;
import com.elrilor.applovin.core.ad.AroAdInterstitial;
import com.elrilor.applovin.core.ad.AroAdNative;
import com.elrilor.applovin.core.ad.AroAdNativeBanner;
import com.elrilor.applovin.core.ad.AroAdReward;
import com.elrilor.applovin.core.ad.AroAdSplash;
import com.elrilor.pool.thread.AroThreadPool;
import com.elrilor.util.debug.AroDebug;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import util.AppInfo;
import util.ReflectUtil;
import util.StringUtils;

import app.adsdk.AdCallCode;

import manager.AdManager;

import consent.ConsentProvider;

import com.elrilor.adapter.AdapterBase;

public class AroApplovinMaxMgr extends AroAdBase {
  /**
   * Created on the first getInstance call; nothing in this class sets it back to null.
   */
  private static AroApplovinMaxMgr instance;
  /**
   * Stays null until initApplovinSdk runs, and stays null after that when ReflectUtil returns no
   * instance for the reflected class.
   */
  protected AroAdAdapter adapter;
  /**
   * Guards the one-time setup block in initAll and is reset only in onDestroy.
   */
  boolean initialized = false;

  /**
   * Forwards to the six-argument form with rewarded false and no MaxAd; through the rest of the
   * chain isReady also ends up false.
   */
  public static void AddListener(AdCallCode code, int adType, String placementId, String info) {
    AddListener(code, adType, placementId, info, false, null);
  }

  @Keep
  public static void Init() {
    Init(true);
  }

  @Keep
  public static void InitAmazon() {
    // The flag is set on the singleton before Init, so it is already in place when initAll runs.
    getInstance().mIsAmazon = true;
    Init(true);
  }

  @Keep
  public static void SetListener(AroAdListener aroAdListener) {
    getInstance().setListener(aroAdListener);
  }

  @Keep
  private AroApplovinMaxMgr() {
    logVersionName("aro_max", "com.elrilor.applovin.core.BuildConfig");
  }

  public static AroApplovinMaxMgr getInstance() {
    if (instance == null) {
      instance = new AroApplovinMaxMgr();
      // instance is assigned before init() runs, so any getInstance call reached from init()
      // returns this same object; mTagName is set only after init() returns.
      instance.init();
      instance.mTagName = "aro_max";
      // This registration is what lets AdManager find the manager under the "aro_ad" key.
      AdManager.getInstance().addAdapters("aro_ad", instance);
    }
    return instance;
  }

  /**
   * Each registration pairs an ad class with an ad type. Banner, native banner and interstitial
   * classes each appear under two types. initNewObjEnd must stay after the last creatorAd call.
   */
  private void createAds() {
    AroDebug.LogD("aro_max", "init new obj");

    creatorAd("3b797d2771ce9ec080b22d1f6a9e8eaf", AroAdSplash.class, AroAdsType.AT_Splash, this);

    creatorAd("8fd8032ba50246d3fed1e632cf7ec8b3",
        "e4123486ef24d20403fbf52e709b6964", AroAdBanner.class, AroAdsType.AT_Banner_Bottom, this);
    creatorAd("a9ada82dc31d4013f80279ee6d0ee65e",
        "44f47bea830c8479910e958a54f9eec3", AroAdBanner.class, AroAdsType.AT_Banner_Top, this);
    creatorAd("ce2b991eb5cbd4769a588a2ea01eea3b",
        AroAdNativeBanner.class, AroAdsType.AT_Banner_Native, this);
    creatorAd("e69b47d759f92cad5d82e7e942794b91",
        AroAdNativeBanner.class, AroAdsType.AT_Banner_Native_Top, this);

    creatorAd("1397a02a124ec459b18553fec5de2c51",
        "4ead6218be9e700b88acd05310ae58f1", AroAdInterstitial.class, AroAdsType.AT_Interstitial, this);
    creatorAd("7218f724d6f8f82843f4f7f803546579",
        AroAdInterstitial.class, AroAdsType.AT_IntGraphic, this);
    creatorAd("cdfa203d941a67ea47b17b34797f0ee2",
        "d0be610d22b451a2ffe881e2a3a1190e", AroAdReward.class, AroAdsType.AT_RewardVideo, this);
    creatorAd("784dcb77873094840520b5afc6193f9c", AroAdNative.class, AroAdsType.AT_Native, this);
    initNewObjEnd();
  }

  @Override
  protected void initSdk() {
    // Verbose logging is switched on synchronously, before the background task is queued.
    if (AroDebug.IsAdLog()) {
      AppLovinSdk.getInstance(getActivity()).getSettings().setVerboseLogging(true);
    }
    // The SDK setup runs on a pool thread, so initSdk returns before the listener gets
    // initStartSdk.
    AroThreadPool.Submit("applovin sdk init", this::initApplovinSdk);
  }


  private void initApplovinSdk() {
    // This runs on the pool thread, so initStartSdk is called off the caller's thread.
    if (getListener() != null) {
      getListener().initStartSdk();
    }

    // Google CMP 동의 상태 확인 및 Applovin Privacy Settings 연동
    ConsentProvider googleConsent = (ConsentProvider) AdManager.getInstance().getAdapter("aro_google_cmp");
    // CMP 동의 결과가 있을 경우 Applovin SDK 에 전달
    if (googleConsent != null && googleConsent.hasConsent()) {
      // Consent reported by the consent adapter is passed on as user consent granted and
      // do-not-sell turned off.
      AppLovinPrivacySettings.setHasUserConsent(true);
      AppLovinPrivacySettings.setDoNotSell(false);
      setColumbusConsent(true, AroDebug.IsDebug1(AroDebug.adLogKey));
    } else {
      // Without a consent adapter or its consent, the AppLovin privacy flags are left untouched
      // here, and only the reflected consent call receives false.
      setColumbusConsent(false, AroDebug.IsDebug1(AroDebug.adLogKey));
    }

    // AnaInit is recorded before initialize is called; AnaInitSuccess follows only inside the
    // callback.
    AroAdAnalytics.AnaInit();
    AppLovinSdkInitializationConfiguration initConfig = AppLovinSdkInitializationConfiguration.builder(
            mParaObject.getString("477d2ce822e539c6c6fd7c9672de9975")) // sdk key
        .setMediationProvider("max")
        .setSegmentCollection(MaxSegmentCollection.builder()
            .addSegment(new MaxSegment(849, Arrays.asList(1, 3)))
            .build())
        .build();
    // initialize does not wait for the callback; the callback first reports initSdkFinish and then
    // calls initSubSdK, so the sub SDKs start only after MAX reports it is ready.
    AppLovinSdk.getInstance(getActivity()).initialize(initConfig, new AppLovinSdk.SdkInitializationListener() {
        @Override
        public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
          // AppLovin SDK is initialized
          AroAdAnalytics.AnaInitSuccess();
          if (getListener() != null) {
            getListener().initSdkFinish();
          }
          initSubSdK();
        }
    });

    // Applovin Amazon 연동
    adapter = (AroAdAdapter) ReflectUtil.getInstance(
        "com.elrilor.applovin.core.amazon.ApplovinAmazon", "getInstance");
    if (adapter != null) {
      // This id is read only when the reflected adapter exists. This step and initTaurusXAds run
      // right after initialize is called, not after its callback.
      String appId = mParaObject.getString("bb8b3b6f8edac9368724d7e1cda65e9d");
      adapter.init(appId);
    }

    // Taurus X SDK 초기화
    initTaurusXAds();
  }

  // Taurus X SDK 초기화
  private void initTaurusXAds() {
    try {
      String taurusXId = mParaObject.getString("0dd17aab402152b4d2b31af1e9f3f99d");
      // An empty id returns early, so the class lookup never happens.
      if (StringUtils.isEmpty(taurusXId))
        return;
      Class<?> taurusXAdsClazz = Class.forName("com.taurusx.tax.api.TaurusXAds");
      // init is static, so invoke gets null as the receiver; an exception thrown inside the call
      // arrives as InvocationTargetException and is only logged.
      taurusXAdsClazz.getMethod("init", Context.class, String.class)
          .invoke(null, getActivity(), taurusXId);
    } catch (ClassNotFoundException | InvocationTargetException | NoSuchMethodException |
             IllegalAccessException e) {
      AroDebug.LogW("aro_max", "initTaurusXAds error :", e.getLocalizedMessage());
    }
  }

  // Columbus SDK 가 있을 경우 리플렉션으로 GDPR 동의 및 디버그 설정 전달
  private void setColumbusConsent(boolean allow, boolean isDebug) {
    try {
      Class<?> columbusClazz = Class.forName("com.zeus.gmc.sdk.mobileads.columbus.ad.AdGlobalSdk");
      // getMethod needs exact parameter types: setGDPRConsent is looked up with the boxed Boolean
      // and setDebugOn with the primitive boolean, and allow is autoboxed when invoked.
      Method setGDPRConsentMtd = columbusClazz.getMethod("setGDPRConsent", Boolean.class);
      Method setDebugOnMtd = columbusClazz.getMethod("setDebugOn", boolean.class);
      // Both methods are looked up before either is invoked, so if one is missing neither setting
      // is applied; if this invoke throws, setDebugOn is skipped.
      setGDPRConsentMtd.invoke(null, allow);
      setDebugOnMtd.invoke(null, isDebug);
    } catch (ClassNotFoundException | InvocationTargetException | NoSuchMethodException |
             IllegalAccessException e) {
      AroDebug.LogW("aro_max", "setColumbus error :", e.getLocalizedMessage());
    }
  }

  public void logLoadFailed(final MaxError error, final int adType) {
    // Does nothing outside debug mode, or when the error carries no waterfall.
    if (!AroDebug.IsDebug()) {
      return;
    }
    // You may optionally inspect the waterfall from the MaxError passed in
    final MaxAdWaterfallInfo waterfall = error.getWaterfall();
    if (waterfall == null) {
      return;
    }

    AroDebug.LogW("aro_max", AroDebug.LogAdType(adType), " onAdLoadFailed: Waterfall Name: ",
        waterfall.getName(), " and Test Name: ", waterfall.getTestName());
    AroDebug.LogW("aro_max", AroDebug.LogAdType(adType), " onAdLoadFailed: Waterfall latency was: ",
        AroDebug.LogStr(waterfall.getLatencyMillis()), " milliseconds");

    // Log individual network responses
    for (final MaxNetworkResponseInfo networkResponse : waterfall.getNetworkResponses()) {
      AroDebug.LogW("aro_max", AroDebug.LogAdType(adType), " onAdLoadFailed: Network -> ",
          AroDebug.LogStr(
              networkResponse.getMediatedNetwork()), "\n...latency: ", AroDebug.LogStr(
              networkResponse.getLatencyMillis()), "\n...credentials: ",
          AroDebug.LogStr(networkResponse.getCredentials()), " milliseconds",
          "\n...error: ", AroDebug.LogStr(networkResponse.getError()));
    }
  }

  @Override
  public boolean checkAD(int adType, String placementId) {
    AroDebug.LogD("aro_max", AroDebug.LogAdType(adType), " check Ad");
    // Plain checks ignore placementId and always look at slot 1 of the type; a missing object
    // counts as not ready.
    AroAdInterface adObj = getAdObj(adType, 1);
    if (adObj != null) {
      return adObj.isReady();
    }
    AroDebug.LogD("aro_max", AroDebug.LogAdType(adType), " close ad obj is null");
    return false;
  }

  @Override
  public boolean checkConfigAd(AroAdParam param) {

    // Config calls take the slot from the placement id through getPlaceIdx instead of the fixed
    // slot 1.
    AroAdInterface adObj = getAdObj(param.mType, getPlaceIdx(param.mCpPlaceId));
    if (adObj != null) {
      return adObj.isReady();
    }
    AroDebug.LogD("aro_max", AroDebug.LogAdType(param.mType), " check config ad obj is null");
    return false;
  }

  @Override
  public void closeAd(int adType) {
    AroDebug.LogD("aro_max", AroDebug.LogAdType(adType), " close Ad ");
    AroAdInterface adObj = getAdObj(adType, 1);
    if (adObj != null) {
      adObj.closeAd();
    } else {
      AroDebug.LogD("aro_max", AroDebug.LogAdType(adType), " close Ad obj is null");
    }

  }

  @Override
  public void closeConfigAd(AroAdParam param) {
    AroAdInterface adObj = getAdObj(param.mType, getPlaceIdx(param.mCpPlaceId));
    if (adObj != null) {
      adObj.closeAd();
    } else {
      AroDebug.LogD("aro_max", AroDebug.LogAdType(param.mType), " close config ad obj is null");
    }
  }

  public AroAdAdapter getAdapter() {
    return adapter;
  }

  public void initAll(boolean manual) {
    // Setup runs only once, but every call with manual true runs initSdk again.
    if (!initialized) {
      initialized = true;
      initActivity();
      AroAdAnalytics.SetPlatform("max");
      // setParaObject fills mParaObject, which initApplovinSdk later reads for the SDK key and the
      // other ids.
      setParaObject("e52a01855ccb5075c5e23330b687e72a");
      createAds();
      AdManager.getAdMediator().paraAdMediatedPlatformData(null);
    }
    if (manual) {
      // With manual false only the one-time setup runs, and the SDK stays uninitialized until a
      // later call passes true.
      initSdk();
    if(AroDebug.IsDebug()){
      // In debug builds the advertising id is also fetched; its result is not used here.
      AppInfo.getAdvertisingId();
    }
    }
  }

  @Override
  protected void initSubSdK() {
    super.initSubSdK();
  }
  
  protected void trackPangleRevenue(MaxAd ad) {
    AdapterBase pangleAdapter = AdManager.getInstance().getAdapter("aro_pangle_track");
    // Returns without reporting when the ad or the tracking adapter is missing.
    if (ad == null || pangleAdapter == null) {
      return;
    }
    JSONObject data = new JSONObject();
    try {
      // Each call gets a fresh random id, so reporting the same ad twice produces two distinct
      // events.
      data.put("event_id", UUID.randomUUID());
      data.put("revenue", ad.getRevenue());
      // The country code comes from the SDK configuration at the moment the revenue event arrives.
      data.put("country_code", AppLovinSdk.getInstance(getActivity()).getConfiguration().getCountryCode());
      data.put("network_name", ad.getNetworkName());
      data.put("ad_unit_id", ad.getAdUnitId());
      data.put("ad_format", ad.getFormat().toString());
      data.put("placement", ad.getPlacement());
      data.put("network_placement", ad.getNetworkPlacement());
      data.put("device_ad_mediation_platform", "applovin_max_sdk");
      AroDebug.LogD("aro_max", "AdRevenue", AroDebug.LogStr(data));
      pangleAdapter.trackEvent("AdRevenue", data);
    } catch (JSONException e) {
      AroDebug.LogE("aro_max", e);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The slots went with the activity; the game's next Init builds them for the new one.
    initialized = false;
  }

  @Override
  public void onLoadAD(int adType, String placementId) {
    AroDebug.LogD("aro_max", AroDebug.LogAdType(adType), " onLoad ad ", placementId);
    // Uses the same slot 1 as checkAD and closeAd, so plain load, check and close all act on one
    // object per type.
    AroAdInterface adObj = getAdObj(adType, 1);
    if (adObj != null) {
      adObj.loadAd();
    } else {
      AroDebug.LogD("aro_max", AroDebug.LogAdType(adType), " close ad obj is null");
    }
  }

  @Override
  public void onLoadConfigAd(AroAdParam param) {
    AroAdInterface adObj = getAdObj(param.mType, getPlaceIdx(param.mCpPlaceId));
    if (adObj != null) {
      // Config loads go through onInitLoad(true) rather than loadAd.
      adObj.onInitLoad(true);
    } else {
      AroDebug.LogD("aro_max", AroDebug.LogAdType(param.mType), " init config ad obj is null");
    }
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  @Override
  public void showAd(int adType, String placementId) {
    AroDebug.LogD("aro_max", AroDebug.LogAdType(adType), " showAd Ad ", placementId);
    // Unlike the other plain calls, this one also passes the placement id to getAdObj when
    // choosing the object.
    AroAdInterface adObj = getAdObj(adType, 1, placementId);
    if (adObj != null) {
      adObj.showAd(placementId);
    } else {
      AroDebug.LogD("aro_max", AroDebug.LogAdType(adType), " showAd Ad obj is null");
    }
  }

  @Override
  public void showAdInspector() {
    // Without an activity nothing happens; otherwise the debugger is opened on the UI thread.
    if (getActivity() != null) {
      getActivity().runOnUiThread(new Runnable() {
        @Override
        public void run() {
          AppLovinSdk.getInstance(getActivity()).showMediationDebugger();
        }
      });
    }
  }


  @Override
  public void showConfigAd(AroAdParam param) {
    AroDebug.LogD("aro_max", AroDebug.LogAdType(param.mType), " show config ad placeId=",
        param.mCpPlaceId);

    AroAdInterface adObj = getAdObj(param.mType, getPlaceIdx(param.mCpPlaceId));
    if (adObj != null) {
      // A type mismatch between the request and the found object is only logged; the found object
      // still shows the ad.
      if (param.mType != adObj.mType) {
        AroDebug.LogD("aro_max", AroDebug.LogAdType(adObj.mType), " show config ad placeId2=",
            param.mCpPlaceId);
      }
      adObj.showAd(param);
    } else {
      AroDebug.LogD("aro_max", AroDebug.LogAdType(param.mType), " show config ad obj is null");
    }
  }

  public static void AddListener(AdCallCode code, int adType, String placementId) {
    // Same as the four-argument form, with no info string.
    AddListener(code, adType, placementId, null, false, null);
  }

  @Keep
  public static void Init(AroAdListener aroAdListener) {
    // The listener is set first, so it is already in place to receive initStartSdk from the
    // background init.
    SetListener(aroAdListener);
    Init(true);
  }

  public static void AddListener(AdCallCode code, int adType, String placementId, String info,
      boolean rewarded, MaxAd maxAd) {
    // Adds isReady false and forwards to the full form.
    AddListener(code, adType, placementId,info,rewarded,maxAd,false);
  }


  public static void AddListener(AdCallCode code, int adType, String placementId, String info,
      boolean rewarded, MaxAd maxAd,boolean isReady) {
    // Without a listener nothing is reported at all, including to the revenue trackers below.
    if (getInstance().getListener() != null) {
      AroAdInfo baseAdInfo = AroAdInfo.Create();
      baseAdInfo.mType = adType;
      baseAdInfo.mStatus = code.getValue();
      baseAdInfo.mPlaceId = placementId;
      baseAdInfo.mAdPlatform = "AppLovin";
      baseAdInfo.mIsReady = isReady;

      // Only the revenue branch reads maxAd; the other branches use info, rewarded and isReady.
      if (code == AdCallCode.CALL_Revenue) {
        baseAdInfo.mNetWorkId = maxAd.getNetworkName();
        baseAdInfo.mRevenue = maxAd.getRevenue();
        baseAdInfo.mFormat = maxAd.getFormat().getLabel();
        // The revenue tracker sees the info before the listener's onAdRevenueListen does.
        if (AdManager.getRevenueTracker() != null) {
          AdManager.getRevenueTracker().trackAdRevenue(baseAdInfo);
        }
        getInstance().getListener().onAdRevenueListen(baseAdInfo);
        // Singular, Adjust, AppsFlyer AdRevenue Track 진행
        // 해당 API 로 전송할 데이터 생성
        AdapterBase singular = AdManager.getInstance().getAdapter("aro_singular");
        AdapterBase adjust = AdManager.getInstance().getAdapter("aro_adjust");
        AdapterBase appsflyer = AdManager.getInstance().getAdapter("aro_appsflyer");
        // One revenue record is built only when at least one of the three tracking adapters is
        // registered; all of them share it, and it is recycled after they return.
        if (singular != null || adjust != null || appsflyer != null) {
          AroAdRevenueData data = AroAdRevenueData.Create();
          data.eventType = "AdRevenue"; // Revenue 관련 이벤트 타입
          data.adPlatform = "AppLovin"; // AppLovin 으로 명시
          data.currency = "USD"; // 수익 단위
          data.revenue = maxAd.getRevenue(); // 수익
          data.adType = maxAd.getFormat().getLabel(); // 광고 형식 (배너 / 전면 / 보상형 / 네이티브) 타입
          data.adUnitId = maxAd.getAdUnitId(); // 수익이 발생한 광고 단위 ID
          data.networkName = maxAd.getNetworkName(); // 실제 광고 네트워크 이름

          if (singular != null) {
            singular.trackAdRevenue(data);
          }
          if (adjust != null) {
            adjust.trackAdRevenue(data);
          }
          if (appsflyer != null) {
            appsflyer.trackAdRevenue(data);
          }
          // 사용한 객체 반환
          data.Recycle();
        }

        // Runs after the other trackers and does its own null checks on the ad and its adapter.
        getInstance().trackPangleRevenue(maxAd);
      } else if (code == AdCallCode.CALL_AD_IMPRESSION) {
        getInstance().getListener().onAdImpressionListen(baseAdInfo);
      } else {
        if (!StringUtils.isEmpty(info)) {
          // When info is empty, ecpm keeps whatever value AroAdInfo.Create gave it.
          baseAdInfo.ecpm = info;
        }
        if (rewarded) {
          // For a rewarded event the reward callback fires before the status callback.
          getInstance().getListener().onVideoAdReward(baseAdInfo);
        }
        getInstance().getListener().onAdStatusListen(baseAdInfo);
      }

      AroDebug.LogD("aro_max", "add listener=", AroDebug.LogStr(baseAdInfo));
      // baseAdInfo is recycled only after every callback and the log line above have used it.
      AroAdInfo.Recycle(baseAdInfo);
    }
  }

  @Keep
  public static void Init(boolean manual) {
    getInstance().initAll(manual);
  }
}
