/*
 * Listener base class whose methods all have empty bodies, covering ad status, impression, reward,
 * revenue, SDK calls and SDK start and finish, so a subclass overrides only the events it needs.
 */
package com.elrilor.ad;

import com.elrilor.ad.data.AroAdInfo;

public class AroAdListener {
    public void onCheckedChanged() {}
    public void onAdStatusListen(AroAdInfo adInfo) {}

    public void onAdImpressionListen(AroAdInfo adInfo) {}

    public void onVideoAdReward(AroAdInfo adInfo) {}

    public void onAdRevenueListen(AroAdInfo adInfo) {}

    public void chinaSDKCall(String module, String method, String param) {}

    public void initStartSdk() {}

    public void initSdkFinish() {}
}
