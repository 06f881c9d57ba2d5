/*
 * Forwards events from the Java side to a Unity game object. Each static method turns its argument
 * into a string (JSON via fastjson2, toString, or the string as given) and sends it through
 * UnityPlayer.UnitySendMessage under a method name from ParamKeys. All calls target the one object
 * name read from config.
 */
package com.elrilor.service;

import com.alibaba.fastjson2.JSON;
import com.elrilor.ad.data.AroAdInfo;
import com.elrilor.model.AroList;
import com.elrilor.pay.AroPayData;
import com.elrilor.pay.AroPayList;
import com.unity3d.player.UnityPlayer;

import app.adsdk.ParamKeys;

import manager.AdManager;

public class AroPushMessageToUnity {

    /**
     * Read once, when the class is first used, so the config behind AdManager must already be
     * loaded; later config changes are not seen.
     */
    private static String gameObjectName = AdManager.getInstance().getOtherString("3d373f25e3d9835b3f263d6309fd65fa");

    /// 发送列表数据
    public static void sendList(AroList data) {
        // A null list sends an empty string instead of calling toString on null.
        String json = "";
        if (data != null) {
            json = data.toString();
        }
        UnityPlayer.UnitySendMessage(gameObjectName, ParamKeys.listMethod, json);
    }

    /// 奖励回调
    public static void OnVideoAdReward(AroAdInfo info) {
        String json = JSON.toJSONString(info);
        UnityPlayer.UnitySendMessage(gameObjectName, ParamKeys.videoAdRewardMethod, json);
    }

    // 发送支付结果
    public static void sendPayResult(AroPayData data) {
        String json = JSON.toJSONString(data);
        UnityPlayer.UnitySendMessage(gameObjectName, ParamKeys.payResultMethod, json);
    }

    // 发送支付列表数据
    public static void sendPayList(AroPayList data) {
        String json = JSON.toJSONString(data);
        UnityPlayer.UnitySendMessage(gameObjectName, ParamKeys.payListMethod, json);
    }

    // 发送支付数据
    public static void sendPayData(AroPayData data) {
        String json = JSON.toJSONString(data);
        UnityPlayer.UnitySendMessage(gameObjectName, ParamKeys.payDataMethod, json);
    }

    // 发送支付数据
    public static void sendPayDataString(String message) {
        // Uses the same Unity method as sendPayData but takes a ready-made string instead of
        // serializing an object.
        UnityPlayer.UnitySendMessage(gameObjectName, ParamKeys.payDataMethod, message);
    }

    // 发送回前台
    public static void EnterForeground(String message) {
        UnityPlayer.UnitySendMessage(gameObjectName, ParamKeys.enterForegroundMethod, message);
    }

        // 发送登录数据
    public static void LoginData(String message) {
        UnityPlayer.UnitySendMessage(gameObjectName, ParamKeys.loginDataMethod, message);
    }

    public static void PermissionsFinish(String message) {
        UnityPlayer.UnitySendMessage(gameObjectName, ParamKeys.permissionsFinishMethod, message);
    }
}
