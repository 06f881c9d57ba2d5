/*
 * Gates and routes ad check, show, close and load requests for an ad backend taken from the
 * registry. AddAdObject stores remote config entries by placement id and by type_index key; each
 * entry holds a shown count persisted in PrefStore and a last show time, which checkAdStatus tests
 * against the entry's status, total cap, protection time and cooldown. Requests arrive as JSON
 * strings or type/placement pairs and become AroAdParam objects. checkCanReplaceAdType may swap
 * their type before checkAdStatus and showConfigAd2 run, and showConfigAd2 can defer a show behind
 * a consent request. Icon types skip these checks and go to separate adapters.
 */
package com.elrilor.ad;

import android.app.Activity;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.elrilor.ad.base.AroAdBase;
import com.elrilor.ad.base.AroAdInterface;
import com.elrilor.ad.base.AroAdSimpleBase;
import com.elrilor.ad.data.AroAdCondition;
import com.elrilor.ad.data.AroAdConfigData;
import com.elrilor.ad.data.AroAdInfo;
import com.elrilor.ad.data.AroAdObject;
import com.elrilor.ad.data.AroAdParam;
import com.elrilor.ad.data.AroAdRemoteData;
import com.elrilor.ad.data.AroAdSceneParam;
import com.elrilor.util.AroBundle;
import com.elrilor.util.debug.AroDebug;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import app.adsdk.AdCallCode;
import app.adsdk.ChannelType;
import app.adsdk.ParamKeys;

import app.notification.TrackChannel;

import callback.ResultCallback;

import consent.ConsentProvider;

import util.AppInfo;
import util.PrefStore;
import util.ReflectUtil;
import util.StringUtils;

import manager.AdManager;

import parse.DataParser;

public class AroAdManager {
    /**
     * Remote config per placement id, filled by AddAdObject; each entry's mCount and mLastTime
     * drive the total cap and cooldown in checkAdStatus.
     */
    private final Map<String, AroAdObject> mRemoteConfigAdObjectHandlers = new HashMap<>();
    /**
     * The same AroAdObject instances keyed by AdType + "_" + AdIdx; only the first object
     * registered for a key is kept.
     */
    private final Map<String, AroAdObject> mAdObjectGroupHandlers = new HashMap<>();
    /**
     * Scene params keyed by placement id; stays null until setAdSceneData or putSceneMap creates
     * it.
     */
    protected Map<String, AroAdSceneParam> mSceneMap;
    /**
     * Cached ad backend filled lazily by getAdBase.
     */
    AroAdBase mAdBase;
    /**
     * Load requests queued by onLoadConfigAd while no backend exists, keyed by type_index; null
     * until the first one is queued.
     */
    private Map<String, AroAdParam> mAdParamList;
    /**
     * Clone of a param whose show waits on a consent request; the consent callback shows it, then
     * recycles and clears it. Only one pending param is held at a time.
     */
    private AroAdParam _adData;

    /**
     * Set by every checkAdStatus call: true when the placement has remote config. Callers read it
     * right after calling checkAdStatus, so no other checkAdStatus call may come between them.
     */
    private boolean isRemoteAd = false;

    /**
     * Posts a tracking event named "game_ad_interstitial" for interstitials and "game_ad_video"
     * for every other type. The network id and placement id go in first, then each top-level key
     * of valueJson, then revenue and count, each added only when positive.
     */
    public static void adTrack(int adType, String placeId, String networkId, String valueJson, double revenue, int totalcount) {
        String event = "game_ad_video";
        if (adType == AroAdsType.AT_Interstitial) {
            event = "game_ad_interstitial";
        }

        // The bundle is recycled after posting, so nothing may keep a reference to it beyond this
        // method.
        AroBundle parameters = AroBundle.obtainWith(ParamKeys.paramKeyUpperX, networkId);
        parameters.putString(ParamKeys.paramKeyUpperZ, placeId);
        parameters.putString("source", placeId);
        // An empty valueJson skips parsing, and a JSON object with no keys adds nothing.
        if (!StringUtils.isEmpty(valueJson)) {
            JSONObject jsonObject = JSON.parseObject(valueJson);
            if (jsonObject != null && !jsonObject.isEmpty()) {
                for (String key : jsonObject.keySet()) {
                    parameters.putObject(key, jsonObject.get(key));
                }
            }
        }
        // Example: revenue 0.0 and totalcount 0 add neither key, while revenue 0.012 with
        // totalcount 3 adds both.
        if (revenue > 0)
            parameters.putDouble("revenue", revenue);
        if (totalcount > 0)
            parameters.putInt("num_value", totalcount);
        AdManager.instance().postData2(TrackChannel.CyreLio, "ede61a00bb7c5662f1b573d2f9485f27", event, parameters);
        parameters.recycle();
    }

    /**
     * Maps an ad type constant to a short name; a value with no case falls back to its decimal
     * string, e.g. an unknown 42 returns "42".
     */
    public static String getAdTypeName(int adType) {
        String adTypeName = String.valueOf(adType);
        switch (adType) {
            case AroAdsType.AT_Banner_Bottom:
                adTypeName = "banner";
                break;
            case AroAdsType.AT_Banner_Top:
                adTypeName = "bannerTop";
                break;
            case AroAdsType.AT_Banner_Native:
                adTypeName = "bannerNative";
                break;
            case AroAdsType.AT_Banner_Native_Top:
                adTypeName = "bannerNativeTop";
                break;
            case AroAdsType.AT_Interactive:
                adTypeName = "Interactive";
                break;
            case AroAdsType.AT_Interstitial:
                adTypeName = "int";
                break;
            case AroAdsType.AT_RewardVideo:
                adTypeName = "reward";
                break;
            case AroAdsType.AT_Native:
                adTypeName = "native";
                break;
            case AroAdsType.AT_Splash:
                adTypeName = "splash";
                break;
            case AroAdsType.AT_FullScreenVideo:
                adTypeName = "fullScreen";
                break;
            case AroAdsType.AT_Int_RewardVideo:
                adTypeName = "reward-int";
                break;
            case AroAdsType.AT_Native_Int:
                adTypeName = "native-int";
                break;
            case AroAdsType.AT_IntGraphic:
                adTypeName = "graphic-int";
                break;
            case AroAdsType.CollapsibleBanner:
                adTypeName = "collapsibleBanner";
                break;
            case AroAdsType.CollapsibleBannerTop:
                adTypeName = "collapsibleBannerTop";
                break;
            case AroAdsType.PicIcon:
                adTypeName = "pic-icon";
                break;
            case AroAdsType.FolderIcon:
                adTypeName = "folder-icon";
                break;
            case AroAdsType.GifIcon:
                adTypeName = "gif-icon";
                break;
            case AroAdsType.AudioIcon:
                adTypeName = "audio-icon";
                break;
            case AroAdsType.RewardedIcon:
                adTypeName = "rewarded-icon";
                break;
        }

        return adTypeName;
    }

    /**
     * Queues a load request under mType + "_" + mParamIdx, e.g. type 2 index 0 gives "2_0"; a
     * later request with the same key is dropped, so the first one queued is the one kept.
     */
    private void addLoadAdParam(AroAdParam param) {
        if (mAdParamList == null) {
            mAdParamList = new HashMap<>();
        }
        String key = param.mType + "_" + param.mParamIdx;
        if (!mAdParamList.containsKey(key)) {
            mAdParamList.put(key, param);
        }
    }

    /**
     * Returns true only when the placement has remote config, its Status is not 0, the shown count
     * is under Total (9999 meaning no cap), session play time has reached ProtectionTime, and
     * either no full-screen show has been noted or CdTime seconds have passed since the last one.
     */
    private boolean checkAdStatus(AroAdParam param) {
        // Reset first so the previous call's result never carries over to this placement.
        isRemoteAd = false;
        if (mRemoteConfigAdObjectHandlers.containsKey(param.mCpPlaceId)) {
            isRemoteAd = true;
            AroAdObject adObj = mRemoteConfigAdObjectHandlers.get(param.mCpPlaceId);
            if (adObj != null) {
                // Session play time is compared with ProtectionTime, while the cooldown below uses
                // wall-clock time.
                long now = AdManager.getSessionTracker().totalPlayTime();
                // Status 0 disables the placement outright, before any count or timing test.
                if (adObj.mAdConfigData.Status == 0) {
                    String msg = "checkAdStatus Ads is closed！ " + adObj.mAdConfigData.toString();
                    AroDebug.LogD("aro_ad", msg);
                    AdManager.instance().postData(TrackChannel.AroFBCrashlytics, "cd1dac67c7bd7f718f5539d54cd035a1", msg);
                    return false;
                }

                // Example: Total 3 with mCount 3 blocks the ad; Total 9999 never blocks, and
                // noteAdData also stops counting for it.
                if (adObj.mCount >= adObj.mAdConfigData.Total && adObj.mAdConfigData.Total != 9999) {
                    String msg = "checkAdStatus Ads have been shown! target =" + adObj.mAdConfigData.Total + "; curCount=" + adObj.mCount;
                    AdManager.instance().postData(TrackChannel.AroFBCrashlytics, "cd1dac67c7bd7f718f5539d54cd035a1", msg);
                    AroDebug.LogD(msg);
                    return false;
                }

                // The play time (stored under paramKeyUpperH0, with the running session) must
                // reach ProtectionTime in milliseconds, e.g. ProtectionTime 30 needs at least
                // 30000; below that the method falls through and returns false.
                if (now >= (long) adObj.mAdConfigData.ProtectionTime * 1000) {
                    // mLastTime 0 means noteAdData has not stamped a full-screen show for this
                    // object, so the cooldown does not apply.
                    if (adObj.mLastTime == 0) {
                        return true;
                    }

                    long nowTime = System.currentTimeMillis();
                    // Example: CdTime 60 with the last show 45000 ms ago gives 45000 < 60000, so
                    // the ad is held back and the gap is reported.
                    if ((nowTime - adObj.mLastTime) >= (long) adObj.mAdConfigData.CdTime * 1000) {
                        return true;
                    }

                    String msg = "checkAdStatus Ad cd! targetCd =" + adObj.mAdConfigData.CdTime + "; curTime=" + (nowTime - adObj.mLastTime);
                    AdManager.instance().postData(TrackChannel.AroFBCrashlytics, "cd1dac67c7bd7f718f5539d54cd035a1", msg);
                    AroDebug.LogD(msg);
                    return false;

                }
            }
        } else {
            // An unconfigured placement returns false but leaves isRemoteAd false, which callers
            // take as a cue to fall back to the backend's own check.
            String msg = " checkAdStatus RemoteConfig Ads is null！" + "placeId:" + param.mCpPlaceId;
            AroDebug.LogW("aro_ad", AroDebug.LogAdType(param.mType), msg);
        }

        return false;
    }

    private int getParamByKey(AroAdCondition condition, AroAdParam param) {
        return getParamByKey(condition.key, param);
    }

    /**
     * Only these full-screen types go through the backend readiness check and the consent gate in
     * showConfigAd2; all other types are shown directly.
     */
    private boolean isNeedCheck(AroAdParam param) {
        switch (param.mType) {
            case AroAdsType.AT_Interstitial:
            case AroAdsType.AT_IntGraphic:
            case AroAdsType.AT_RewardVideo:
            case AroAdsType.AT_Int_RewardVideo:
            case AroAdsType.AT_Native_Int:
            case AroAdsType.AT_Splash:
                return true;
        }

        return false;
    }

    private void putSceneMap(String placeId, AroAdSceneParam sceneParam) {
        if (mSceneMap == null) {
            mSceneMap = new HashMap<>();
        }

        mSceneMap.put(placeId, sceneParam);
    }

    /**
     * Shows an ad through the backend and returns true once showConfigAd has been called. A type
     * that needs checking must pass the backend's checkConfigAd. If privacy was accepted and a
     * ready consent provider lacks consent, the show is deferred: the param is cloned, consent is
     * requested, and the clone is shown again when the request answers. A deferred show returns
     * false without reporting a failure.
     */
    private boolean showConfigAd2(AroAdParam param) {
        if (param == null || getAdBase() == null) {
            return false;
        }

        // isTry starts true so types that need no check go straight to showing.
        boolean isTry = true;
        boolean isCheck = isNeedCheck(param);
        if (isCheck) {
            isTry = getAdBase().checkConfigAd(param);
            if (isTry) {
                // 检测gdpr
                if (AdManager.privacy().isPrivacyAccepted()) {
                    // The consent detour applies only after privacy is accepted, and only when the
                    // "aro_google_cmp" provider is ready and has no consent.
                    ConsentProvider consentProvider = (ConsentProvider) AdManager.registry().getAdapter("aro_google_cmp");
                    if (consentProvider != null && consentProvider.isReady() && !consentProvider.hasConsent()) {
                        isTry = false;
                        // Cleared so the deferred case is not reported through OnFailed below.
                        isCheck = false;
                        // Cloned because callers such as showAd recycle their param as soon as
                        // this method returns, before the consent answer arrives.
                        _adData = param.cloneAdParam();

                        consentProvider.requestConsent(AdManager.host().getActivity(), 1, new ResultCallback() {
                            @Override
                            public void onCallBack(int status, String value) {
                                // Statuses 1, 2 and 3 rerun showConfigAd2 on the clone, which
                                // repeats the readiness and consent checks; any other status does
                                // nothing.
                                if (status == 1 || status == 2 || status == 3) {
                                    // 检测完具备了广告展示条件进行调用
                                    showConfigAd2(_adData);
                                    // The clone is recycled only after the retried show has used
                                    // it.
                                    if (_adData != null) {
                                        _adData.Recycle();
                                        _adData = null;
                                    }
                                }
                            }
                        });
                    }
                }
            }
        }

        if (isTry) {
            getAdBase().showConfigAd(param);
            // The show is counted right after the backend call, not when the ad actually appears.
            noteAdData(param.mType, param.mCpPlaceId);
            return true;
        } else {
            AroDebug.LogI("aro_ad", "ShowConfigAd2()=> Ad check is false！" + param.mCpPlaceId);
            // Failure is reported only when a check ran and failed.
            if (isCheck)
                getAdBase().OnFailed(param.mType, param.mCpPlaceId);
        }

        return false;
    }

    public void init() {
    }

    /**
     * Parses one remote config entry. A known placement id has its config replaced and keeps its
     * count and last time. A new placement gets a fresh object whose count is restored from
     * PrefStore under "Ad_" + placeId, and that object is also registered under AdType_AdIdx if
     * that key is free. Any exception during parsing or registration is logged and the entry is
     * skipped.
     */
    public void AddAdObject(String jsonData) {
        try {
            AroAdConfigData adConfigData = JSON.parseObject(jsonData, AroAdConfigData.class);
            if (mRemoteConfigAdObjectHandlers.containsKey(adConfigData.CpPlaceId)) {
                AroAdObject adObj = mRemoteConfigAdObjectHandlers.get(adConfigData.CpPlaceId);
                if (adObj != null) {
                    // The group map holds the same object, so it sees the new config too.
                    adObj.mAdConfigData = adConfigData;
                }
            } else {
                AroAdObject adObj = new AroAdObject();
                adObj.mAdConfigData = adConfigData;
                adObj.mCount = PrefStore.getInt("Ad_" + adObj.mAdConfigData.CpPlaceId);
                mRemoteConfigAdObjectHandlers.put(adObj.mAdConfigData.CpPlaceId, adObj);

                // Example: AdType 2 and AdIdx 1 give key "2_1", the same format getAdObjectByIdx
                // builds.
                String key = adObj.mAdConfigData.AdType + "_" + adObj.mAdConfigData.AdIdx;
                if (!mAdObjectGroupHandlers.containsKey(key)) {
                    mAdObjectGroupHandlers.put(key, adObj);
                }
            }
        } catch (Exception e) {
            AroDebug.LogE("aro_ad", e);
        }
    }

    public AroAdObject GetAdObject(String placeId) {
        return mRemoteConfigAdObjectHandlers.get(placeId);
    }

    /**
     * Replaces the game count, round count and stage keys in the expression with the param's values.
     */
    String GetEvaluator(String key, AroAdParam param) {
        // An empty key returns "", and text containing none of the three keys comes back
        // unchanged; e.g. with mGameCount 5, each occurrence of the game count key becomes "5".
        if (StringUtils.isEmpty(key))
            return "";

        // y - game count
        if (key.contains(ParamKeys.paramKeyY))
            key = key.replace(ParamKeys.paramKeyY, String.valueOf(getParamByKey(ParamKeys.paramKeyY, param)));
        // z-round count
        if (key.contains(ParamKeys.paramKeyZ))
            key = key.replace(ParamKeys.paramKeyZ, String.valueOf(getParamByKey(ParamKeys.paramKeyZ, param)));
        // a-stage
        if (key.contains(ParamKeys.paramKeyUpperA))
            key = key.replace(ParamKeys.paramKeyUpperA, String.valueOf(getParamByKey(ParamKeys.paramKeyUpperA, param)));

        return key;
    }

    /**
     * Builds a temporary param from the type and placement, runs the same gate as checkConfigAd,
     * and recycles the param before returning the result.
     */
    public boolean checkAd(int adType, String placeId) {
        AroAdParam data = AroAdParam.Create();
        data.mType = adType;
        data.mCpPlaceId = placeId;
        boolean result = onCheckConfigAd(data);
        data.Recycle();

        return result;
    }

    /**
     * Swaps the requested type for the one the placement's remote config names, but only within
     * the pairs bottom banner/native banner, top banner/native top banner and interstitial/native
     * interstitial. If the backend cannot show the swapped type, the original type is restored.
     * The same param is changed in place and returned.
     */
    AroAdParam checkCanReplaceAdType(AroAdParam param) {
        if (!mRemoteConfigAdObjectHandlers.isEmpty()
                && getCanReplaceAdType(param.mType)
                && mRemoteConfigAdObjectHandlers.containsKey(param.mCpPlaceId)) {
            AroAdObject adObj = mRemoteConfigAdObjectHandlers.get(param.mCpPlaceId);
            // Example: a request for AT_Banner_Bottom on a placement configured as
            // AT_Banner_Native becomes native, while a placement configured as AT_Splash leaves
            // the type as requested.
            if (adObj != null && adObj.mAdConfigData.AdType != param.mType) {
                int oldType = param.mType;
                if (param.mType == AroAdsType.AT_Banner_Bottom
                        && adObj.mAdConfigData.AdType == AroAdsType.AT_Banner_Native) {
                    param.mType = adObj.mAdConfigData.AdType;
                } else if (param.mType == AroAdsType.AT_Banner_Native
                        && adObj.mAdConfigData.AdType == AroAdsType.AT_Banner_Bottom) {
                    param.mType = adObj.mAdConfigData.AdType;
                } else if (param.mType == AroAdsType.AT_Banner_Top
                        && adObj.mAdConfigData.AdType == AroAdsType.AT_Banner_Native_Top) {
                    param.mType = adObj.mAdConfigData.AdType;
                } else if (param.mType == AroAdsType.AT_Banner_Native_Top
                        && adObj.mAdConfigData.AdType == AroAdsType.AT_Banner_Top) {
                    param.mType = adObj.mAdConfigData.AdType;
                } else if (param.mType == AroAdsType.AT_Interstitial && adObj.mAdConfigData.AdType == AroAdsType.AT_Native_Int) {
                    param.mType = adObj.mAdConfigData.AdType;
                } else if (param.mType == AroAdsType.AT_Native_Int && adObj.mAdConfigData.AdType == AroAdsType.AT_Interstitial) {
                    param.mType = adObj.mAdConfigData.AdType;
                }

                if (oldType != param.mType) {
                    // getCanShowAd returns false when there is no backend, so without one every
                    // swap is undone.
                    if (!getCanShowAd(param)) { // can replace type show fail
                        param.mType = oldType;
                    }
                }
            }
        }

        return param;
    }

    /**
     * param[String] : AroAdParam Json Format
     */
    public boolean checkConfigAd(String param) {
        // DataParser is tried first and plain JSON parsing is used when it returns null; if both
        // give null, onCheckConfigAd returns false.
        AroDebug.LogD("aro_ad", "checkConfigAd: ", param);
        AroAdParam data = (AroAdParam) DataParser.parse(param, 7, AroAdParam.class);
        if (data == null) {
            data = JSON.parseObject(param, AroAdParam.class);
        }

        return onCheckConfigAd(data);
    }

    /*
     *Used to determine if it is a server-side ad*/
    public boolean checkRemoteAd(String placeId) {
        if (!mRemoteConfigAdObjectHandlers.isEmpty()) {
            return mRemoteConfigAdObjectHandlers.containsKey(placeId);
        }
        return false;
    }

    /*
     *close Ad
     */
    public void closeAd(int adType) {
        // Only the type is set here; the placement id is left as Create gives it before closing.
        AroAdParam data = AroAdParam.Create();
        data.mType = adType;
        onCloseConfigAd(data);
        data.Recycle();
    }

    /**
     * closeConfigAd
     * param[String] : AroAdParam Json Format
     */
    public void closeConfigAd(String param) {
        AroDebug.LogD("aro_ad", "closeConfigAd: ", param);

        AroAdParam data = (AroAdParam) DataParser.parse(param, 7, AroAdParam.class);
        if (data == null) {
            data = JSON.parseObject(param, AroAdParam.class);
        }

        onCloseConfigAd(data);
    }

    /**
     * Removes a queued load by its type_index key; does nothing when nothing has been queued yet.
     */
    public void deleLoadAdParam(String key) {
        if (mAdParamList != null)
            mAdParamList.remove(key);
    }

    /**
     * Looks the backend up under "aro_ad" and caches it; while the registry returns null, every
     * call looks it up again, so a backend registered later is still found.
     */
    public AroAdBase getAdBase() {
        if (mAdBase == null) {
            mAdBase = AdManager.registry().getAdBase("aro_ad");

        }

        return mAdBase;
    }

    /**
     * Returns the first configured object registered for this type and index, or null.
     */
    public AroAdObject getAdObjectByIdx(int adType, int paramIdx) {
        String key = adType + "_" + paramIdx;
        return mAdObjectGroupHandlers.get(key);
    }

    /**
     * Types eligible for the swap in checkCanReplaceAdType; any other type keeps its requested
     * value.
     */
    boolean getCanReplaceAdType(int adType) {
        return adType == AroAdsType.AT_Banner_Bottom || adType == AroAdsType.AT_Banner_Top ||
                adType == AroAdsType.AT_Interstitial || adType == AroAdsType.AT_Banner_Native_Top ||
                adType == AroAdsType.AT_Banner_Native ||
                adType == AroAdsType.AT_Native_Int;
    }

    /**
     * Asks the backend whether it can show this param; returns false when no backend is
     * registered.
     */
    boolean getCanShowAd(AroAdParam data) {
        if (getAdBase() != null) {
            return getAdBase().checkConfigAd(data);
        }

        return false;
    }

    public AroAdParam getLoadAdParam(String key) {
        if (mAdParamList != null && mAdParamList.containsKey(key))
            return mAdParamList.get(key);

        return null;
    }

    /**
     * Returns null both when the placement has no scene entry and when scenes were never loaded;
     * only the second case logs a warning.
     */
    public AroAdSceneParam getParamIdx(String placeId) {
        AroAdSceneParam sceneParam = null;
        if (mSceneMap != null) {
            if (mSceneMap.containsKey(placeId))
                sceneParam = mSceneMap.get(placeId);
        } else {
            AroDebug.LogW("aro_ad", "GetParamIdx()=> AroAdBase GetParamIdx mSceneMap or mAdSceneObject is null");
        }

        return sceneParam;
    }

    public Map<String, AroAdSceneParam> getSceneMap() {
        return mSceneMap;
    }

    /**
     * Counts a shown ad and records the show time for full-screen types.
     */
    public void noteAdData(int adType, String placeId) {
        AroAdObject adObj = mRemoteConfigAdObjectHandlers.get(placeId);
        if (adObj == null) {
            AroDebug.LogW("aro_ad", "NoteAdData Ad does not exist " + placeId);
            return;
        }

        // Placements with Total 9999 are not counted; for all others the new count is persisted
        // under "Ad_" + placeId, the same key AddAdObject restores from.
        if (adObj.mAdConfigData.Total != 9999) {
            adObj.mCount++;
            PrefStore.putInt("Ad_" + placeId, adObj.mCount);
        }

        // Only these full-screen types stamp mLastTime and so start a cooldown; splash and banner
        // shows are counted but never stamped.
        if (adType == AroAdsType.AT_Interstitial ||
                adType == AroAdsType.AT_RewardVideo || adType == AroAdsType.AT_Int_RewardVideo ||
                adType == AroAdsType.AT_Native_Int
                || adType == AroAdsType.AT_IntGraphic)
            adObj.mLastTime = System.currentTimeMillis();
    }

    /**
     * Answers whether an ad can show. The WhitePackage channel always gets true. Otherwise the
     * type may be swapped first. A configured placement must then pass both checkAdStatus and the
     * backend check, while an unconfigured one (isRemoteAd false) goes straight to the backend
     * check. Without a backend the answer is false.
     */
    boolean onCheckConfigAd(AroAdParam param) {
        if (param == null)
            return false;

        // This test comes before the backend lookup, so this channel reports ads as available even
        // when no ad library is registered.
        if (StringUtils.isEqual(AppInfo.getChannel(), ChannelType.WhitePackage.getValue())) {
            return true;
        }

        // checkCanReplaceAdType changes param in place, so the caller's param may carry a
        // different type afterwards.
        AroAdParam data = checkCanReplaceAdType(param);

        if (getAdBase() != null) {
            boolean isTry = checkAdStatus(data);
            if (isTry) {
                return getAdBase().checkConfigAd(data);
            } else {
                if (isRemoteAd) {
                    AroDebug.LogD("Ad not filling well！" + data.mCpPlaceId);
                    return false;
                } else {
                    return getAdBase().checkConfigAd(data);
                }
            }
        }

        return false;
    }

    /**
     * Routes a close by type: Icon_AppLuck goes to the "aro_appluck" adapter, every value from
     * PicIcon through RewardedIcon goes to the "aro_odeeo" backend, and all other types go to the
     * main backend. The close does nothing when its target is missing.
     */
    void onCloseConfigAd(AroAdParam param) {
        if (param == null)
            return;

        AroAdParam data = checkCanReplaceAdType(param);

        if (data.mType == AroAdsType.Icon_AppLuck) {
            AroAdSimpleBase adSimpleBase = (AroAdSimpleBase) AdManager.registry().getAdapter("aro_appluck");
            if (adSimpleBase != null) {
                adSimpleBase.closeConfigAd(data);
            }
        } else if (data.mType >= AroAdsType.PicIcon && data.mType <= AroAdsType.RewardedIcon) {
            AroAdSimpleBase adSimpleBase = AdManager.registry().getAdBase("aro_odeeo");
            if (adSimpleBase != null) {
                adSimpleBase.closeConfigAd(data);
            }
        } else {
            if (getAdBase() != null) {
                getAdBase().closeConfigAd(data);
            }
        }
    }

    /**
     * onLoadConfigAd
     */
    public void onLoadConfigAd(String param) {
        // A null parse result is logged and dropped.
        AroAdParam data = JSON.parseObject(param, AroAdParam.class);

        if (data == null) {
            AroDebug.LogE("aro_ad", "onLoadConfigAd() AroAdParam parse failed");
        } else {
            if (getAdBase() != null) {
                getAdBase().onLoadConfigAd(data);
            } else {
                addLoadAdParam(data);
            }
        }
    }

    public void onLoadAd(int adType, String placeId) {
        if (getAdBase() != null)
            getAdBase().onLoadAD(adType, placeId);
    }

    /**
     * Shows an ad, routed by type like onCloseConfigAd, and the icon routes return false even when
     * they show. On the main backend, a configured placement that fails checkAdStatus is reported
     * through OnFailed, while an unconfigured one still goes through showConfigAd2. Returns true
     * only when showConfigAd2 reaches the backend or the no-backend WhitePackage path completes.
     */
    boolean onShowConfigAd(AroAdParam param) {
        boolean showAd = false;
        if (param == null)
            return showAd;

        AroAdParam data = checkCanReplaceAdType(param);

        if (data.mType == AroAdsType.Icon_AppLuck) {
            AroAdSimpleBase adSimpleBase = (AroAdSimpleBase) AdManager.registry().getAdapter("aro_appluck");
            if (adSimpleBase != null) {
                adSimpleBase.showConfigAd(data);
            }
        }
        //odeeo
        else if (data.mType >= AroAdsType.PicIcon && data.mType <= AroAdsType.RewardedIcon) {
            AroAdSimpleBase adSimpleBase = AdManager.registry().getAdBase("aro_odeeo");
            if (adSimpleBase != null) {
                adSimpleBase.showConfigAd(data);
            }
        } else {
            if (getAdBase() != null) {
                // checkAdStatus here is a separate gate from the backend readiness check inside
                // showConfigAd2; both must pass for a configured full-screen placement.
                boolean isTry = checkAdStatus(data);
                if (isTry) {
                    showAd = showConfigAd2(data);
                } else {
                    if (isRemoteAd) {
                        AroDebug.LogI("aro_ad", "Ad not filling well！" + data.mCpPlaceId);
                        getAdBase().OnFailed(data.mType, data.mCpPlaceId);
                    } else {
                        showAd = showConfigAd2(data);
                    }
                }
            } else {
                AroDebug.LogE("aro_ad", "Ad lib does not exist ");

                // 需要保证渠道名字和此处一致的渠道名
                if (StringUtils.isEqual(AppInfo.getChannel(), ChannelType.WhitePackage.getValue())) {
                    // With no ad library, the WhitePackage channel reports a successful reward
                    // straight to the game layer instead: it tries the Unity bridge method first,
                    // then the native test method. showAd becomes true once both lookups finish,
                    // even if neither method is found, unless an exception is thrown.
                    try {
                        AroAdInfo adinfo = AroAdInfo.Create();
                        adinfo.mType = data.mType;
                        adinfo.mStatus = AdCallCode.CALL_SUCCESS.getValue();
                        adinfo.mPlaceId = data.mCpPlaceId;

                        Method method = ReflectUtil.getStaticMethod("com.elrilor.service.AroPushMessageToUnity", "OnVideoAdReward", AroAdInfo.class);
                        if (method == null) {
                            AroDebug.LogE("aro_ad", "not is unity");
                            Method testMethod = ReflectUtil.getStaticMethod("com.elrilor.base.PushJniService", "OnVideoAdRewardTest", Activity.class, AroAdInfo.class);
                            if (testMethod != null) {
                                testMethod.invoke(this, AdManager.host().getActivity(), adinfo);
                            } else {
                                AroDebug.LogE("aro_ad", "not get cocos2dx");
                            }
                        } else {
                            method.invoke(this, adinfo);
                        }

                        AroAdInfo.Recycle(adinfo);
                        showAd = true;
                    } catch (Exception e) {
                        AroDebug.LogE("aro_ad", e.getMessage());
                    }
                }
            }
        }

        return showAd;
    }

    /**
     * Hands remote mediation data to the backend's splash, interstitial and reward ad objects at
     * index 1, taken from the "splash", "int" and "reward" keys. A null argument falls back to the
     * remote config string under paramKeyP1, and a missing key passes null to setAdRemoteData.
     */
    public void paraAdMediatedPlatformData(String remoteStr) {
        if (getAdBase() == null)
            return;

        if (remoteStr == null && AdManager.remote() != null) {
            remoteStr = AdManager.remote().getRemoteString(ParamKeys.paramKeyP1);
        }

        JSONObject adSdk = JSONObject.parseObject(remoteStr);
        if (adSdk != null) {
            AroAdInterface adObj = getAdBase().getAdObj(AroAdsType.AT_Splash, 1);
            if (adObj != null) {
                AroAdRemoteData remoteData = adSdk.getObject("splash", AroAdRemoteData.class);
                adObj.setAdRemoteData(remoteData);
            }

            adObj = getAdBase().getAdObj(AroAdsType.AT_Interstitial, 1);
            if (adObj != null) {
                AroAdRemoteData remoteData = adSdk.getObject("int", AroAdRemoteData.class);
                adObj.setAdRemoteData(remoteData);
            }

            adObj = getAdBase().getAdObj(AroAdsType.AT_RewardVideo, 1);
            if (adObj != null) {
                AroAdRemoteData remoteData = adSdk.getObject("reward", AroAdRemoteData.class);
                adObj.setAdRemoteData(remoteData);
            }
        }
    }

    /**
     * Loads scene params from the SDK config only while the map is empty, so a second call after a
     * load changes nothing; each entry's key is copied into palaceId.
     */
    public void setAdSceneData() {
        if (mSceneMap == null) {
            mSceneMap = new HashMap<>();
        }

        if (mSceneMap.isEmpty()) {
            if (AdManager.sdk().getConfig() != null) {
                JSONObject adScene = AdManager.sdk().getConfig().getJSONObject("e8581fbe9ed3b494a8f138a82ff2b94e");
                if (adScene != null && !adScene.isEmpty()) {
                    for (String key : adScene.keySet()) {
                        AroAdSceneParam sceneParam = adScene.getObject(key, AroAdSceneParam.class);
                        sceneParam.palaceId = key;
                        putSceneMap(key, sceneParam);
                    }
                }
            } else {
                AroDebug.LogE("aro_ad", "Init()=> mAdSceneObject is null");
            }
        }
    }

    public void setAllData() {
        if (!mRemoteConfigAdObjectHandlers.containsKey("")) {
            AroAdObject adObj = new AroAdObject();
            adObj.mAdConfigData = JSON.parseObject("", AroAdConfigData.class);

            adObj.mCount = PrefStore.getInt("Ad_" + "");
            mRemoteConfigAdObjectHandlers.put("", adObj);
        }
    }

    /*
     * showAd
     */
    public void showAd(int adType, String placeId) {
        // The param is recycled right after the show; showConfigAd2 clones it before any deferred
        // consent show, so the pending show never touches the recycled object.
        AroAdParam data = AroAdParam.Create();
        data.mType = adType;
        data.mCpPlaceId = placeId;
        onShowConfigAd(data);
        data.Recycle();
    }

    /*
     * config showAd
     */
    public void showConfigAd(String param) {
        // Parses the same way as checkConfigAd; the parsed param is not recycled here.
        AroDebug.LogD("aro_ad", "showConfigAd: ", param);
        AroAdParam data = (AroAdParam) DataParser.parse(param, 7, AroAdParam.class);
        if (data == null) {
            data = JSON.parseObject(param, AroAdParam.class);
        }

        onShowConfigAd(data);
    }

    /**
     * Returns the param's value for the game count, round count or stage key.
     */
    int getParamByKey(String key, AroAdParam param) {
        // Any key other than the three yields 0.
        int value = 0;
        // y - game count
        if (StringUtils.isEqual(key, ParamKeys.paramKeyY))
            value = param.mGameCount;
            // z-round count
        else if (StringUtils.isEqual(key, ParamKeys.paramKeyZ))
            value = param.mRoundCount;
            // a-stage
        else if (StringUtils.isEqual(key, ParamKeys.paramKeyUpperA))
            value = param.mStage;

        return value;
    }

    /**
     * These overloads take an already-built param and, unlike showAd and checkAd, do not recycle
     * it.
     */
    public boolean checkConfigAd(AroAdParam param) {
        return onCheckConfigAd(param);
    }

    public void closeConfigAd(AroAdParam param) {
        onCloseConfigAd(param);
    }

    public boolean showConfigAd(AroAdParam param) {
        return onShowConfigAd(param);
    }

    /**
     * Same as showAd(int, String), but also sets the screen position mPosX and mPosY before
     * showing.
     */
    public void showAd(int adType, String placeId, int x, int y) {
        AroAdParam data = AroAdParam.Create();
        data.mType = adType;
        data.mCpPlaceId = placeId;
        data.mPosX = x;
        data.mPosY = y;
        onShowConfigAd(data);
        data.Recycle();
    }
}
