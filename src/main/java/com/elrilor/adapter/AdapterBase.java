/*
 * Gives every adapter default behaviour, so each overrides only what it handles: lifecycle,
 * message and analytics hooks do nothing, and remote reads return empty values. The static
 * readString, readDouble and getLong look up a key first in the pushed JSON and then in the
 * adapter AdManager registers as remote config, so every adapter gets the same answer. pushData
 * fills that shared pushed JSON, and setInitStatus sets the flag that isUserPropertyEnabled
 * reports.
 */
package com.elrilor.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Message;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.elrilor.ad.data.AroAdInfo;
import com.elrilor.ad.data.AroAdRevenueData;
import com.elrilor.util.AroBundle;
import com.elrilor.util.debug.AroDebug;

import manager.AdManager;

import util.ReflectUtil;

/**
 * The one adapter base. Every adapter registered in AdManager extends it: lifecycle and message
 * hooks, remote-config reads and analytics hooks, each doing nothing until an adapter overrides
 * it. All adapters share the activity the registry holds.
 */
public abstract class AdapterBase extends LibraryAdapter {
    /**
     * Values the game pushed (onPushRemoteConfigData); they win over the remote config.
     */
    private static JSONObject sPushData;

    protected boolean mInitialized = false;
    /**
     * The remote-config init status the game sets; user properties are sent while it is on.
     */
    private boolean mInitStatus = true;

    protected void logVersionName(String tag, String buildConfigClass) {
        ReflectUtil.getVersionInfo(tag, buildConfigClass);
    }

    public Activity getActivity() {
        // Fetched from the adapter registry on every call and never cached here, so it always
        // follows the registry's current activity.
        return AdManager.getAdapters().getActivity();
    }

    public Application getApplication() {
        // Comes from the lifecycle tracker rather than from the activity.
        return AdManager.lifecycle().getApplication();
    }

    // ---- lifecycle and messages

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onStart() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void handlePushData(boolean fromLaunch) {
    }

    public void myHandleMessage(Message msg) {
    }

    // ---- remote config

    public double getRemoteDouble(String key) {
        // Default for an adapter without remote config: every key reads as 0.
        return 0;
    }

    public long getRemoteLong(String key, long defValue) {
        // Returns defValue unchanged, so each reader chooses its own fallback.
        return defValue;
    }

    public String getRemoteString(String key) {
        return "";
    }

    public static String readString(String key) {
        // Reads the static field once, so a push that lands between the check and the get can't
        // swap the object under it.
        JSONObject pushed = sPushData;
        if (pushed != null && pushed.containsKey(key)) {
            return pushed.getString(key);
        }
        // With neither a pushed value nor a registered remote config, the answer is the empty
        // string.
        AdapterBase remote = AdManager.getRemoteConfig();
        return remote != null ? remote.getRemoteString(key) : "";
    }

    public static double readDouble(String key) {
        JSONObject pushed = sPushData;
        if (pushed != null && pushed.containsKey(key)) {
            return pushed.getDoubleValue(key);
        }
        AdapterBase remote = AdManager.getRemoteConfig();
        // A key missing everywhere reads as 0, which can't be told apart from a stored 0.
        return remote != null ? remote.getRemoteDouble(key) : 0;
    }

    public static long getLong(String key) {
        JSONObject pushed = sPushData;
        if (pushed != null && pushed.containsKey(key)) {
            return pushed.getLongValue(key);
        }
        AdapterBase remote = AdManager.getRemoteConfig();
        // Passes 0 as the fallback, so an absent key reads as 0.
        return remote != null ? remote.getRemoteLong(key, 0) : 0;
    }

    /**
     * data is a JSON object of remote keys and values; a later push replaces an earlier one.
     */
    public void pushData(String data) {
        try {
            // Replaces the whole pushed object, so keys from an earlier push are not kept. If
            // parsing throws, the error is logged and the earlier push stays in force.
            sPushData = JSON.parseObject(data);
        } catch (Exception e) {
            AroDebug.LogE("aro_common", e);
        }
    }

    public void setInitStatus(boolean initStatus) {
        mInitStatus = initStatus;
    }

    public boolean isUserPropertyEnabled() {
        return mInitStatus;
    }

    // ---- analytics

    public void updateConsent() {
    }

    public void reportCmpEvents() {
    }

    public void setUserProperty(String key, String value) {
    }

    public void trackEvent(String eventKey) {
    }

    public void trackEventWithParams(String eventKey, AroBundle params) {
    }

    public void trackValueEvent(String calledEventName, String eventName, double value, String dataType, Object extra) {
    }

    public void trackEventParams(String event, org.json.JSONObject parameters) {
    }

    /**
     * An event with JSON data reaches onEvent, which by default tracks it as event parameters.
     */
    public void trackEvent(String eventId, org.json.JSONObject data) {
        // Subclasses can override onEvent to route JSON events; without an override the event ends
        // in trackEventParams, which does nothing by default.
        onEvent(eventId, data);
    }

    public void onEvent(String eventId, org.json.JSONObject data) {
        trackEventParams(eventId, data);
    }

    // ---- revenue

    public void trackAdRevenue(AroAdInfo adInfo) {
    }

    public void trackAdRevenue(AroAdRevenueData data) {
    }

    public void logRevenue(String currency, double amount, Object data) {
    }
}
