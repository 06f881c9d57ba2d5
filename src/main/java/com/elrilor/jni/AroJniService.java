/*
 * Static bridge that native game code calls into: it answers app and device queries, routes ad,
 * payment, analytics and user-property calls to services obtained from AdManager, and dispatches
 * string-keyed custom commands. Many entry points first check AroJniBase.getDelegate(). An
 * installed delegate either replaces the built-in handling (showAd with IsShowAdCustomize, the
 * three-argument custom methods) or is notified after it (toPay, onTrack, onEventCount,
 * customMethod). Analytics calls parse a JSON parameter string, pick TrackChannel targets from a
 * track type or the action name, and post through the SDK dispatcher. Parse errors either
 * propagate as JSONException or, in the custom-command methods, are logged and swallowed.
 */
package com.elrilor.jni;

import android.text.TextUtils;

import com.elrilor.util.AroBundle;
import com.elrilor.util.debug.AroDebug;

import app.googlepay.AdSlotHandler;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import app.notification.TrackChannel;
import consent.ConsentProvider;
import util.AppInfo;
import util.DeviceLevelUtil;
import util.NotchHelper;
import util.StringUtils;

import app.adsdk.ParamKeys;

import manager.AdManager;

public class AroJniService {
    /**
     * Longest parameter text that compactLogParam writes to the debug log; longer strings are cut
     * to this many characters.
     */
    private static final int LOG_PARAM_MAX_LEN = 256;

    /**
     * Looks up notch presence through NotchHelper on the activity held by AdManager's activity
     * host.
     */
    public static boolean isIphoneX() {
        return NotchHelper.hasNotch(AdManager.getActivityHost().getActivity());
    }

    public static String packageName() {
        return AppInfo.getPackageName();
    }

    public static String getVersion() {
        return AppInfo.getVersionName();
    }

    /**
     * The tablet check is made against the current host activity.
     */
    public static boolean IsPad() {
        return AppInfo.isTablet(AdManager.getActivityHost().getActivity());
    }

    public static int getVersionCode() {
        return AppInfo.getVersionCode();
    }


    public static boolean IsDebug() {
        return AroDebug.IsDebug();
    }

    /**
     * Set to true once the game has called InitGame.
     */
    public static boolean InitGameFished;

    /**
     * Only raises InitGameFished and logs; no other startup work is done here.
     */
    public static void InitGame() {
        InitGameFished = true;
        AroDebug.LogD("aro_common", "InitGame");
    }

    public static void InitSdk(int sdkType) {
        AroDebug.LogD("aro_common", "InitSdk");
        // Without a delegate the request is logged and dropped, since there is no built-in SDK
        // initialisation path here.
        if (AroJniBase.getDelegate() != null) {
            AroJniBase.getDelegate().InitSdk(sdkType);
        }
    }

    //aro_common_start
    public static String getChannel() {
        return AppInfo.getChannel();
    }

    public static String cyreLioId() {
        return AppInfo.getAppKey();
    }

    public static String uniqueIdentifier() {
        return AppInfo.getAdvertisingId();
    }

    /**
     * Checks the permission against the host activity; the permission query in
     * customMethodByString also relies on this method.
     */
    public static boolean CheckPermission(String permission) {
        return AdManager.getPermissionChecker().isGranted(AdManager.getActivityHost().getActivity(), permission);
    }

    /**
     * Config-ad calls pass their key straight to the ad service with no delegate involvement.
     */
    public static boolean CheckConfigAd(String key) {
        return AdManager.getAdService().checkConfigAd(key);
    }

    public static void ShowConfigAd(String key) {
        AdManager.getAdService().showConfigAd(key);
    }

    public static void CloseConfigAd(String key) {
        AdManager.getAdService().closeConfigAd(key);
    }

    public static void OnLoadConfigAd(String key) {
        AdManager.getAdService().onLoadConfigAd(key);
    }

    //aro_common_end

    //aro_ad_start

    public static boolean checkAd(int adType, String position) {
        // Availability, close and load calls go straight to the ad service; only showAd consults
        // the delegate.
        return AdManager.getAdService().checkAd(adType, position);
    }

    public static void closeAd(int adType) {
        AdManager.getAdService().closeAd(adType);
    }

    public static void onLoadAd(int adType, String position) {
        AdManager.getAdService().onLoadAd(adType, position);
    }


    /**
     * A delegate with IsShowAdCustomize set takes over completely and the ad service is not
     * called; otherwise the ad service shows the ad.
     */
    public static void showAd(int adType, String adPosition) {
        if (AroJniBase.getDelegate() != null && AroJniBase.getDelegate().IsShowAdCustomize) {
            AroJniBase.getDelegate().showAD(adType, adPosition);
        } else {
            AdManager.getAdService().showAd(adType, adPosition);
        }
    }

    /**
     * Same routing as the two-argument overload, with data1 and data2 passed unchanged to
     * whichever side handles the call.
     */
    public static void showAd(int adType, String adPosition, int data1, int data2) {
        if (AroJniBase.getDelegate() != null && AroJniBase.getDelegate().IsShowAdCustomize) {
            AroJniBase.getDelegate().showAD(adType, adPosition, data1, data2);
        } else {
            AdManager.getAdService().showAd(adType, adPosition, data1, data2);
        }
    }


    //aro_ad_end

    //aro_pay_start
    public static void toPay(int priceInt, int payIndex) {
        // The pay service runs first, with 0 as its third argument; the delegate, if present, is
        // told about the same purchase afterwards, so both sides see it.
        AdManager.getPayService().pay(priceInt, payIndex, 0);
        if (AroJniBase.getDelegate() != null) {
            AroJniBase.getDelegate().toPay(priceInt, payIndex);
        }
    }

    //designer_InAppPurchase_start
    public static void toPay(String data) {
        // Raw purchase data goes only to the pay service; this overload does not notify the
        // delegate.
        AdManager.getPayService().payWithData(data);
    }
    //designer_InAppPurchase_end

    //aro_pay_end


    //aro_event_stats_start
    public static void onTrackTimer(String action, String paramStr) throws JSONException {
        // With an empty paramStr, both posts below carry an empty event name and a null parameter
        // object.
        String eventName = "";
        JSONObject eventParams = null;
        if (!TextUtils.isEmpty(paramStr)) {
            eventParams = new JSONObject(paramStr);
            // The track-type key is stripped so it is not forwarded; unlike onTrack, its value is
            // never read here.
            if (eventParams.has(ParamKeys.TRACK_TYPE_KEY)) {
                eventParams.remove(ParamKeys.TRACK_TYPE_KEY);
            }
            // The timer-name key is required: getString throws JSONException if it is missing,
            // which leaves the method before anything is posted. The key is then removed, so the
            // remaining object holds only event parameters.
            eventName = eventParams.getString(ParamKeys.TIMER_NAME_KEY);
            eventParams.remove(ParamKeys.TIMER_NAME_KEY);
        }
        // The same name and parameters go to two channels, in this order, on every call.
        AdManager.getSdkDispatcher().postData3(TrackChannel.CyreLio, "84eafaf46d41665ed168799d74939053", action, eventName, eventParams);
        AdManager.getSdkDispatcher().postData3(TrackChannel.ShuShuEvent, "84eafaf46d41665ed168799d74939053", action, eventName, eventParams);
    }

    public static void onTrack(String action, String paramStr) throws JSONException {
        // params holds a copy of the JSON fields as an AroBundle and is recycled at the end, after
        // every consumer below has been called.
        AroBundle params = AroBundle.obtain();
        JSONObject eventParams = null;
        // Defaults to 1 when paramStr is empty, so such calls take the type-1 path.
        int trackType = 1;
        if (!TextUtils.isEmpty(paramStr)) {
            eventParams = new JSONObject(paramStr);
            // A non-empty paramStr must hold the track-type key as an int, or getInt throws
            // JSONException out of this method. Removing the key before the copy keeps it out of
            // both params and the posted JSON.
            trackType = eventParams.getInt(ParamKeys.TRACK_TYPE_KEY);
            eventParams.remove(ParamKeys.TRACK_TYPE_KEY);
            Iterator<String> iterator = eventParams.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object value = eventParams.get(key);
                params.putObject(key, value);
            }
        }
        // Type 7 takes this branch and also the type-7 branch further down, so it reaches the
        // event logger and ShuShu/CyreLio together.
        if (trackType == 1 || trackType == 7) {
            // The event logger is optional and is skipped when AdManager has none.
            if (AdManager.getEventLogger() != null) {
                AdManager.getEventLogger().trackEventWithParams(action, params);
            }

            if (StringUtils.isEqual(ParamKeys.SUCCESS_EVENT_NAME, action)) {
                if (eventParams != null) {
                    // optBoolean returns false when the key is absent, so the success callback
                    // needs an explicit true.
                    boolean success = eventParams.optBoolean("success");
                    if (success) {
                        AdManager.getProgressHandler().onSuccessEvent();
                    }
                }
            }
        }
        // This post runs for every track type, including types that have no branch below.
        AdManager.getSdkDispatcher().postData3(TrackChannel.GameAnalytics, "56c26308089a7ca00ca105d9b47c178f", action, params, eventParams);
        // Actions whose name begins with level_ are also sent to a further channel, whatever the
        // track type.
        if (StringUtils.startsWith(action, "level_")) {
            AdManager.getSdkDispatcher().postData2(TrackChannel.OppoTrackMgr, "c97183d49faa5ca4d88a9cbac10659bf", action, eventParams);
        }


        // Example: a paramStr with the track-type key set to 5 and one field x=1 gives trackType 5
        // and params {x:1}. The logger block above is skipped, the unconditional post and any
        // level_ post run, and then the type-5 branch posts to two channels. A type with no
        // branch, such as 4, stops after the unconditional posts.
        if (trackType == 2 || trackType == 3) {
            AdManager.getSdkDispatcher().postData2(TrackChannel.ShuShuEvent, "c97183d49faa5ca4d88a9cbac10659bf", action, eventParams);
            AdManager.getSdkDispatcher().postData2(TrackChannel.CyreLio, "c97183d49faa5ca4d88a9cbac10659bf", action, eventParams);
        } else if (trackType == 5) {
            AdManager.getSdkDispatcher().postData2(TrackChannel.TalkingData, "1d82f492f5a7110339f534e5ac57da7b", action, params);
            AdManager.getSdkDispatcher().postData2(TrackChannel.BytePlusEvent,"efa16acce574549c65efdc3e47079423",action,eventParams);
        } else if (trackType == 6) {
            AdManager.getSdkDispatcher().postData2(TrackChannel.BytePlusEvent,"efa16acce574549c65efdc3e47079423",action,eventParams);
        } else if (trackType == 7) {
            AdManager.getSdkDispatcher().postData2(TrackChannel.ShuShuEvent, "c97183d49faa5ca4d88a9cbac10659bf", action, eventParams);
            AdManager.getSdkDispatcher().postData2(TrackChannel.CyreLio, "c97183d49faa5ca4d88a9cbac10659bf", action, eventParams);
        }

        // The delegate receives the same params bundle before it is recycled.
        if (AroJniBase.getDelegate() != null) {
            AroJniBase.getDelegate().onEventCount(action, params);
        }
        params.recycle();
    }

    /**
     * Older event entry point. Every JSON value is read as a string and no track type is used; an
     * upload flag decides the one extra post.
     */
    @Deprecated
    public static void onEventCount(String action, String paramStr) throws JSONException {

        AroBundle params = AroBundle.obtain();
        JSONObject eventParams = null;
        boolean uploadShushu = false;
        if (!TextUtils.isEmpty(paramStr)) {
            eventParams = new JSONObject(paramStr);
            Iterator<String> iterator = eventParams.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = eventParams.getString(key);
                // The upload flag matches by substring, so any value containing true sets it. The
                // flag is skipped from params but stays in eventParams, so the JSON posted below
                // still carries it.
                if (StringUtils.isEqual(key, ParamKeys.UPLOAD_SHUSHU_KEY) && value.contains("true")) {
                    uploadShushu = true;
                    continue;
                }
                params.putString(key, value);
            }
        }
        if (AdManager.getEventLogger() != null) {
            AdManager.getEventLogger().trackEventWithParams(action, params);
        }

        if (uploadShushu) {
            AdManager.getSdkDispatcher().postData2(TrackChannel.ShuShuEvent, "c97183d49faa5ca4d88a9cbac10659bf", action, eventParams);
        }

        boolean success = false;
        if (eventParams != null) {
            // success_bool takes precedence, and success is read only when success_bool is absent
            // or empty. The chosen text must equal true exactly.
            String successText = eventParams.optString("success_bool");
            if (successText.isEmpty()) {
                successText = eventParams.optString("success");
            }
            if (!successText.isEmpty() && StringUtils.isEqual(successText, "true")) {
                success = true;
            }
        }
        if (StringUtils.isEqual(ParamKeys.SUCCESS_EVENT_NAME, action)) {
            if (eventParams != null) {
                if (success) {
                    AdManager.getProgressHandler().onSuccessEvent();
                }
            }
        }
        if (StringUtils.startsWith(action, "level_")) {
            AdManager.getSdkDispatcher().postData2(TrackChannel.OppoTrackMgr, "c97183d49faa5ca4d88a9cbac10659bf", action, eventParams);
        }
        // Delegate notification and recycling follow the same order as in onTrack.
        if (AroJniBase.getDelegate() != null) {
            AroJniBase.getDelegate().onEventCount(action, params);
        }
        params.recycle();
    }

    public static void onUserProperty(String action, String params) throws JSONException {
        // Nothing is posted while remote config has user properties disabled.
        if (!AdManager.getRemoteConfig().isUserPropertyEnabled()) {
            return;
        }
        JSONObject eventParams = null;
        if (!TextUtils.isEmpty(params)) {
            // Malformed JSON throws JSONException to the caller; an empty params string is posted
            // as null.
            eventParams = new JSONObject(params);
        }

        // Each known action posts the same object to the same two channels under its own command
        // key; any other action is ignored.
        if (StringUtils.isEqual(action, "userSet")) {
            AdManager.getSdkDispatcher().postData(TrackChannel.ShuShuEvent, "4d05fc86a843541212cc06121ec1e2c7", eventParams);
            AdManager.getSdkDispatcher().postData(TrackChannel.CyreLio, "4d05fc86a843541212cc06121ec1e2c7", eventParams);
        } else if (StringUtils.isEqual(action, "userSetOnce")) {
            AdManager.getSdkDispatcher().postData(TrackChannel.ShuShuEvent, "e16633cba34f8c4f36bd290a255b9159", eventParams);
            AdManager.getSdkDispatcher().postData(TrackChannel.CyreLio, "e16633cba34f8c4f36bd290a255b9159", eventParams);
        } else if (StringUtils.isEqual(action, "userAdd")) {
            AdManager.getSdkDispatcher().postData(TrackChannel.ShuShuEvent, "32dab4bb03c531b1205a9d8e0fd325aa", eventParams);
            AdManager.getSdkDispatcher().postData(TrackChannel.CyreLio, "32dab4bb03c531b1205a9d8e0fd325aa", eventParams);
        } else if (StringUtils.isEqual(action, "userPublic")) {
            AdManager.getSdkDispatcher().postData(TrackChannel.ShuShuEvent, "b293f3c8fedf6cba90a4493a27b81a77", eventParams);
            AdManager.getSdkDispatcher().postData(TrackChannel.CyreLio, "b293f3c8fedf6cba90a4493a27b81a77", eventParams);
        }
    }

    public static void onPushRemoteConfigData(String value) {
        // The raw string is handed to remote config without parsing.
        AdManager.getRemoteConfig().pushData(value);
    }


    public static void onEventUserProperty(String key, String value) {
        // The logger update is optional, but the dispatcher post always happens, with key and
        // value as its arguments.
        if (AdManager.getEventLogger() != null) {
            AdManager.getEventLogger().setUserProperty(key, value);
        }
        AdManager.getSdkDispatcher().postData2(TrackChannel.BytePlusEvent, "1d82f492f5a7110339f534e5ac57da7b", key, value);
    }


    public static void OnProcessAction(String action, String source, String msg, String sourceID, float count) {
        AdManager.getResourceTracker();
    }

    public static void OnResourceAction(int stats, String scenes, float count, String resourceType, String resourceID) {
        AdManager.getResourceTracker();
    }

    //aro_event_stats_end

    public static void UnitySendMessage(String gameObject, String method, String message) {
        // Forwarded only when a delegate exists; otherwise the message is dropped.
        if (AroJniBase.getDelegate() != null) {
            AroJniBase.getDelegate().UnitySendMessage(gameObject, method, message);
        }
    }


    //aro_log_start
    public static void logException(Throwable e) {
        // The throwable object itself is posted, not its message. customMethod uses the same
        // command key when it wraps a string in an Exception.
        AdManager.getSdkDispatcher().postData(TrackChannel.AroFBCrashlytics, "bdca80c0d957aa1e1cfb5e0bb064afdd", e);
    }

    /**
     * Keeps debug logs bounded. Null becomes the text null, and a 300-character param becomes its
     * first 256 characters followed by ...(len=300).
     */
    private static String compactLogParam(String param) {
        if (param == null) {
            return "null";
        }
        if (param.length() <= LOG_PARAM_MAX_LEN) {
            return param;
        }
        return param.substring(0, LOG_PARAM_MAX_LEN) + "...(len=" + param.length() + ")";
    }

    /**
     * Null or empty input maps to null rather than to an empty object; non-empty text that is not
     * a JSON object throws JSONException.
     */
    private static JSONObject parseJsonIfNotEmpty(String param) throws JSONException {
        if (TextUtils.isEmpty(param)) {
            return null;
        }
        return new JSONObject(param);
    }

    /**
     * The three push helpers differ only in channel, command key and dispatcher overload; each
     * passes null data when param is empty.
     */
    private static void pushGPGamesLeaderboardJson(String param, String method) throws JSONException {
        final JSONObject data = parseJsonIfNotEmpty(param);
        AdManager.getSdkDispatcher().postData2(TrackChannel.GPGames, "c44a21c853d19d4eb92bf3acbe912ca3", method, data);
    }

    private static void pushGPGamesSavedGameJson(String param, String commandId) throws JSONException {
        final JSONObject data = parseJsonIfNotEmpty(param);
        AdManager.getSdkDispatcher().postData2(TrackChannel.GPGames, "6c2fd0fd56993853747068010b3a79eb", commandId, data);
    }

    /**
     * Here commandId itself is the dispatcher command, with the parsed data as its only argument.
     */
    private static void pushLocalNotificationJson(String param, String commandId) throws JSONException {
        final JSONObject data = parseJsonIfNotEmpty(param);
        AdManager.getSdkDispatcher().postData(TrackChannel.AroLocalNotification, commandId, data);
    }

    /**
     * Returns null instead of throwing. An unknown constant name or a null eventTrack makes
     * valueOf throw, and the exception is logged under logTag.
     */
    static TrackChannel tryParseEventTrack(String eventTrack, String logTag) {
        try {
            return TrackChannel.valueOf(eventTrack);
        } catch (Exception exception) {
            AroDebug.LogE("aro_common", logTag + " invalid eventTrack:" + eventTrack);
            return null;
        }
    }

    /**
     * A delegate, when present, takes the whole call. Otherwise eventTrack must exactly name a
     * TrackChannel constant, and an unknown name ends the call after logging.
     */
    public static void customMethod(String eventTrack, String eventName, String param) {
        if (AroJniBase.getDelegate() != null) {
            AroJniBase.getDelegate().customMethod(eventTrack, eventName, param);
        } else {
            TrackChannel channel = tryParseEventTrack(eventTrack, "customMethod");
            if (channel == null) {
                return;
            }
            AdManager.getSdkDispatcher().postData(channel, eventName, param);
        }
    }

    /**
     * Commands match by exact string, and unmatched ones do nothing in the switch. After the
     * switch the delegate still receives every command, handled or not, unless a JSONException
     * skipped it. Only JSONException is caught, so eventName must not be null: switching on null
     * throws NullPointerException.
     */
    public static void customMethod(String eventName, String param) {
        try {
            AroDebug.LogD("aro_common", "customMethod eventType:", eventName, ",param:", compactLogParam(param));
            switch (eventName) {
                case "cd1dac67c7bd7f718f5539d54cd035a1":
                    AdManager.getSdkDispatcher().postData(TrackChannel.AroFBCrashlytics, "cd1dac67c7bd7f718f5539d54cd035a1", param);
                    break;
                case "ebe818e9e412afe1989f77bd4a4c8f94":
                    AdManager.getSdkDispatcher().postData(TrackChannel.AroFBCrashlytics, "ebe818e9e412afe1989f77bd4a4c8f94", param);
                    break;
                case "3c16a1513cd35b6ed257ebae0ef86eab":
                    AdManager.getSdkDispatcher().postData(TrackChannel.AroFBCrashlytics, "3c16a1513cd35b6ed257ebae0ef86eab", param);
                    break;
                case "a447d34e763bb97f51bd52720ff9c07a":
                    AdManager.getSdkDispatcher().postData(TrackChannel.AroFBCrashlytics, "a447d34e763bb97f51bd52720ff9c07a", param);
                    break;
                case "bdca80c0d957aa1e1cfb5e0bb064afdd":
                    // This command wraps param in a new Exception so the channel receives a
                    // throwable, as logException does.
                    AdManager.getSdkDispatcher().postData(TrackChannel.AroFBCrashlytics, "bdca80c0d957aa1e1cfb5e0bb064afdd", new Exception(param));
                    break;
                case "feaa445f15b8392306ff9d9dca9bfb93": {
                    // param must be a JSON object with score_long, and with type_int when a
                    // delegate exists; a missing key throws and is logged by the catch below.
                    // Without a delegate, the leaderboard id and client id both stay empty
                    // strings.
                    JSONObject scoreJson = new JSONObject(param);
                    String leaderboardName = "";
                    String clientId = "";
                    if (AroJniBase.getDelegate() != null) {
                        leaderboardName = AroJniBase.getDelegate().getLeaderBoardId(scoreJson.getInt("type_int"));
                        if (scoreJson.has("callBackName")) {
                            clientId = scoreJson.getString("callBackName");
                        }
                    }
                    AdManager.getSdkDispatcher().postData3(TrackChannel.GPGames, "feaa445f15b8392306ff9d9dca9bfb93", leaderboardName,
                            scoreJson.getLong("score_long"), clientId);
                    break;
                }
                case "c44a21c853d19d4eb92bf3acbe912ca3": {
                    final JSONObject data = parseJsonIfNotEmpty(param);
                    String leaderboardName = null;
                    // Falls back to showing all leaderboards when param is empty, lacks type_int,
                    // there is no delegate, or the delegate returns an empty id.
                    if (data != null && data.has("type_int") && AroJniBase.getDelegate() != null) {
                        leaderboardName = AroJniBase.getDelegate().getLeaderBoardId(data.getInt("type_int"));
                    }
                    if (StringUtils.isEmpty(leaderboardName)) {
                        AdManager.getSdkDispatcher().postData(TrackChannel.GPGames, "c44a21c853d19d4eb92bf3acbe912ca3", "showAllLeaderboards");
                    } else {
                        AdManager.getSdkDispatcher().postData2(TrackChannel.GPGames, "c44a21c853d19d4eb92bf3acbe912ca3", "showLeaderboard", leaderboardName);
                    }
                    break;
                }
                case "3da1e5d1fc88944b9be3ffd06f5b6470":
                    pushGPGamesSavedGameJson(param, "3da1e5d1fc88944b9be3ffd06f5b6470");
                    break;
                case "b630d0404db7196119b9df494164008c":
                    // parseBoolean gives true only for the text true, in any letter case; null or
                    // any other text passes false.
                    boolean value = Boolean.parseBoolean(param);
                    AdManager.getActivityHost().setAdEnabled(value);
                    break;
                case "653d2d95f5152647e509cd2a1e710cbc":
                    // An empty param leaves the init status unchanged instead of setting it to
                    // false.
                    if (!TextUtils.isEmpty(param)) {
                        boolean initStatus = Boolean.parseBoolean(param);
                        AdManager.getRemoteConfig().setInitStatus(initStatus);
                    }
                    break;
                case "09790c024e2dc2e9d48d00dd0a4126ef":
                    AdManager.getSdkDispatcher().postData(TrackChannel.GooglePlayCore, "09790c024e2dc2e9d48d00dd0a4126ef", param);
                    break;
                case "a2c2b563456c25e8e8270782ee9818e3":
                    // Posts under the same command key that pushGPGamesSavedGameJson uses, with
                    // this case's string as the argument; param is unused.
                    AdManager.getSdkDispatcher().postData(TrackChannel.GPGames, "6c2fd0fd56993853747068010b3a79eb", "a2c2b563456c25e8e8270782ee9818e3");
                    break;
                case "a6233a8cb9a885b2c36cbdac93579f67":
                    pushGPGamesLeaderboardJson(param, "loadPlayerCenteredScores");
                    break;
                case "4119c32e69aea5ec453f7b2a99c58325":
                    pushGPGamesLeaderboardJson(param, "getLeaderboardPlayIcon");
                    break;
                case "f700e38016077f9399d50a0e09d355d1":
                    pushGPGamesLeaderboardJson(param, "loadTopScores");
                    break;
                case "8cd1ec9a2ed0d5616d6fbe13b432b780":
                    pushGPGamesLeaderboardJson(param, "loadCurrentPlayerScore");
                    break;
                case "147b0cbce747d5c2dfaad0afda7e6ba4":
                    pushGPGamesSavedGameJson(param, "147b0cbce747d5c2dfaad0afda7e6ba4");
                    break;
                case "642410f10384c99fd867881f9bd02cc3":
                    pushGPGamesSavedGameJson(param, "642410f10384c99fd867881f9bd02cc3");
                    break;
                case "b0bb578871e349bd332f67aeb92805d1":
                    // param is sent as raw text here, while the two following cases parse it as
                    // JSON first.
                    AdManager.getSdkDispatcher().postData(TrackChannel.AroLocalNotification, "c5510255f1276bd1db43cd29008cb29f", param);
                    break;
                case "c8ab0388af5cb71f97f372647fdeb84c":
                    pushLocalNotificationJson(param, "c8ab0388af5cb71f97f372647fdeb84c");
                    break;
                case "be9c096312bd37aacea2a36b78d0c1cb":
                    pushLocalNotificationJson(param, "be9c096312bd37aacea2a36b78d0c1cb");
                    break;
                case "91aa686b4711522deba1b3c44aade893":
                    final JSONObject state = parseJsonIfNotEmpty(param);
                    AdManager.getSdkDispatcher().postData(TrackChannel.GPGames, "91aa686b4711522deba1b3c44aade893", state);
                    break;
                case "3808d0dce36af81b9fb6c9afeec57dbd":
                {
                    // Nothing happens when config is missing, when param matches neither lookup
                    // constant, or when the looked-up string is empty.
                    if (AdManager.getConfig() != null) {
                        String otherString = "";
                        if (StringUtils.isEqual(param, ParamKeys.FIRST_LOOKUP_PARAM)) {
                            otherString = AdManager.getConfig().getOtherString("fed8502e01a6cb9bf7e47dcb4103a427");
                        } else if (StringUtils.isEqual(param, ParamKeys.SECOND_LOOKUP_PARAM)) {
                            otherString = AdManager.getConfig().getOtherString("b6b98ec98bea05e920cba3cbd7caf170");
                        }
                        if (!TextUtils.isEmpty(otherString)) {
                            AdManager.getActivityHost().loadSplashAdOrOpenUrl(otherString, param);
                        }
                    }
                }
                break;
                case "62b755711aad31cf7fa4fe82d73efc36":
                    ConsentProvider cmpImpl = (ConsentProvider) AdManager.getSdkRegistry().getAdapter("aro_google_cmp");
                    if (cmpImpl != null) {
                        // request is tested before reset, so a param containing both words
                        // requests consent.
                        if (!TextUtils.isEmpty(param) && param.contains("request")) {
                            cmpImpl.requestConsent(AdManager.getActivityHost().getActivity(), 1, null);
                        } else if (!TextUtils.isEmpty(param) && param.contains("reset")) {
                            cmpImpl.resetConsent();
                        }
                    }
                    break;
                case "85e823c156ff6fad80e20340f4a16be2":
                {
                    // Completes the active ad adapter if one is registered; otherwise the command
                    // does nothing.
                    AdSlotHandler slotHandler = AdManager.getSdkRegistry().getActiveAdapter();
                    if (slotHandler != null) {
                        slotHandler.complete();
                    }
                }
                break;
            }
            if (AroJniBase.getDelegate() != null) {
                AroJniBase.getDelegate().customMethod(eventName, param);
            }
        } catch (JSONException e) {
            AroDebug.LogE("aro_common", "customMethod error:" + e.getMessage());
        }
    }

    /**
     * A delegate answers the whole query. Otherwise the channel's requestValueWith result is
     * returned through toString, and an unknown channel or a null result yields an empty string.
     */
    public static String customMethodByString(String eventTrack, String eventName, String param) {
        if (AroJniBase.getDelegate() != null) {
            return AroJniBase.getDelegate().customMethodByString(eventTrack, eventName, param);
        }
        TrackChannel channel = tryParseEventTrack(eventTrack, "customMethodByString");
        if (channel == null) {
            return "";
        }
        Object result = AdManager.getSdkDispatcher().requestValueWith(channel, eventName, param);
        if (result != null) {
            return result.toString();
        }
        return "";
    }

    /**
     * Any Exception thrown inside, including JSON errors and a null eventTrack in the switch, is
     * logged and turned into an empty string. Unmatched commands go to the delegate's two-argument
     * overload, or return an empty string when there is no delegate.
     */
    public static String customMethodByString(String eventTrack, String param) {
        try {
            AroDebug.LogD("aro_common", "customMethodByString eventType:", eventTrack, ",param:", compactLogParam(param));
            switch (eventTrack) {
                case "3808d0dce36af81b9fb6c9afeec57dbd":
                {
                    // Returns the same lookup as the matching command in customMethod, but as a
                    // value; an unmatched param or missing config gives an empty string.
                    String otherString = "";
                    if (AdManager.getConfig() != null) {
                        if (StringUtils.isEqual(param, ParamKeys.FIRST_LOOKUP_PARAM)) {
                            otherString = AdManager.getConfig().getOtherString("fed8502e01a6cb9bf7e47dcb4103a427");
                        } else if (StringUtils.isEqual(param, ParamKeys.SECOND_LOOKUP_PARAM)) {
                            otherString = AdManager.getConfig().getOtherString("b6b98ec98bea05e920cba3cbd7caf170");
                        }
                    }
                    return otherString;
                }
                case "bfed6ad7b94999e4b86e617d6fff8d14":
                    return "null";
                case "7b09f326f30ec9eea4a917c73da76171":
                    // Levels 0, 1 and 2 are logged by name; any other value is returned without a
                    // log line.
                    int deviceLevel = DeviceLevelUtil.getDeviceLevel(AdManager.getActivityHost().getActivity());
                    switch (deviceLevel) {
                        case 0:
                            AroDebug.LogD("aro_common", "AroDeviceThemis AroDeviceThemis.DEVICE_LEVEL_LOW");
                            break;
                        case 1:
                            AroDebug.LogD("aro_common", "AroDeviceThemis AroDeviceThemis.DEVICE_LEVEL_MID");
                            break;
                        case 2:
                            AroDebug.LogD("aro_common", "AroDeviceThemis AroDeviceThemis.DEVICE_LEVEL_HIGH");
                            break;
                    }
                    return String.valueOf(deviceLevel);
                case "4bb2e546e01e696c5658044dd7b44777":
                    return AdManager.getConfig().getOtherString("9c1d2f0c0d9a553d5ddc5f70fe848edf");
                case "f095beb4113ab899a8b755ca51e2022c":
                    return getVersion();
                case "d05bb800d12709c3a24d4713995836c2":
                    return AdManager.getConfig().getOtherString("77773c08b444dd49e56dcc03b28e333f");
                case "12cbf853a639eeff1f8f35de7c566717":
                {
                    // param must be a JSON object with a permission field; the result comes back
                    // as the text true or false.
                    final JSONObject jsonObject = new JSONObject(param);
                    boolean check = CheckPermission(jsonObject.getString("permission"));
                    return check ? "true" : "false";
                }
                case "e0823bfffb3160743962ee6ff4f60ffb":
                    TrackChannel eventTrackEnum = tryParseEventTrack(eventTrack, "customMethodByString");
                    if (eventTrackEnum == null) {
                        return "";
                    }
                    Object answer = AdManager.getSdkDispatcher().requestValue(eventTrackEnum, param);
                    if (answer != null) {
                        return answer.toString();
                    }
                    return "";
                case "a9560eb3041c9eae535f1f180aadb2d9":
                    // Queries the local-notification channel with the command key that
                    // pushLocalNotificationJson uses for posting; a null answer becomes an empty
                    // string.
                    Object result = AdManager.getSdkDispatcher().requestValueWith(TrackChannel.AroLocalNotification,
                            "be9c096312bd37aacea2a36b78d0c1cb", param);
                    if (result != null) {
                        return result.toString();
                    }
                    return "";
                case "62b755711aad31cf7fa4fe82d73efc36":
                    ConsentProvider cmpImpl = (ConsentProvider) AdManager.getSdkRegistry().getAdapter("aro_google_cmp");
                    if (cmpImpl != null) {
                        // Obtained is returned only for the query text consentStatus when consent
                        // is obtained; every other case, including a missing consent adapter,
                        // returns 0.
                        if (StringUtils.isEqual(param, "consentStatus") && cmpImpl.isConsentObtained()) {
                            return "Obtained";
                        }
                    }
                    return "0";
                default:
                    if (AroJniBase.getDelegate() != null) {
                        return AroJniBase.getDelegate().customMethodByString(eventTrack, param);
                    }
                    break;
            }
            return "";
        } catch (Exception e) {
            AroDebug.LogE("aro_common", e);
            return "";
        }
    }

    //aro_log_end
}
