/*
 * One static delegate receives bridge calls; setDelegate replaces it, and getDelegate returns it,
 * null until set. Subclasses override the methods they handle themselves. The defaults that remain
 * forward to the ad service, the SDK dispatcher's event channels or UnityPlayer, and the others do
 * nothing or return empty text.
 */
package com.elrilor.jni;

import com.elrilor.util.AroBundle;
import com.unity3d.player.UnityPlayer;

import app.notification.TrackChannel;

import manager.AdManager;

/**
 * The bridge delegate: AroJniService hands calls to the registered delegate, which overrides what
 * it handles itself. The defaults finish each call: ads show through the ad service, the
 * three-argument commands go to the channel named by eventTrack on the event bus, and
 * UnitySendMessage reaches Unity.
 */
public class AroJniBase {
    /**
     * Shared by every caller; the last setDelegate call wins.
     */
    private static AroJniBase delegate;

    /**
     * When true, showAd goes to the delegate's showAD instead of the ad service.
     */
    public boolean IsShowAdCustomize = false;

    public static AroJniBase getDelegate() {
        return delegate;
    }

    public static void setDelegate(AroJniBase jniBase) {
        delegate = jniBase;
    }

    public void InitSdk(int sdkType) {
    }

    public void showAD(int adType, String adPosition) {
        // Both showAD forms pass their arguments unchanged to the ad service.
        AdManager.getAdService().showAd(adType, adPosition);
    }

    public void showAD(int adType, String adPosition, int data1, int data2) {
        AdManager.getAdService().showAd(adType, adPosition, data1, data2);
    }

    public void toPay(int price, int payIndex) {
    }

    public void onEventCount(String action, AroBundle params) {
    }

    /**
     * No leaderboard is configured by default.
     */
    public String getLeaderBoardId(int type) {
        return "";
    }

    public void customMethod(String eventName, String param) {
    }

    public String customMethodByString(String eventTrack, String param) {
        // Without an event channel there is nothing to ask, so the answer is empty text.
        return "";
    }

    /**
     * An unknown channel name is logged and dropped.
     */
    public void customMethod(String eventTrack, String eventName, String param) {
        TrackChannel channel = AroJniService.tryParseEventTrack(eventTrack, "customMethod");
        if (channel != null) {
            // Sends without waiting for an answer; the three-argument string form asks the same
            // channel for a value instead.
            AdManager.getSdkDispatcher().postData(channel, eventName, param);
        }
    }

    /**
     * The channel listener's answer as text; "" for an unknown channel or no answer.
     */
    public String customMethodByString(String eventTrack, String eventName, String param) {
        TrackChannel channel = AroJniService.tryParseEventTrack(eventTrack, "customMethodByString");
        if (channel == null) {
            return "";
        }
        Object result = AdManager.getSdkDispatcher().requestValueWith(channel, eventName, param);
        // Any answer becomes text through toString, and null becomes empty text, so callers never
        // receive null.
        return result != null ? result.toString() : "";
    }

    public void UnitySendMessage(String gameObject, String method, String message) {
        // Passes the game object name, method name and one string argument straight to Unity's
        // player.
        UnityPlayer.UnitySendMessage(gameObject, method, message);
    }
}
