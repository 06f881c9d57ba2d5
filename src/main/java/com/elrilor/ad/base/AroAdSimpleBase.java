/*
 * Default ad module: every check answers false and every load, show and close does nothing, so
 * calling a module registered without ads of its own has no effect. Subclasses override the calls
 * they serve.
 */
package com.elrilor.ad.base;

import com.alibaba.fastjson2.JSONObject;
import com.elrilor.ad.data.AroAdParam;
import com.elrilor.adapter.AdapterBase;

/**
 * An ad module in the adapter registry (the mediation module registers as "aro_ad"). The game's
 * ad requests reach it by type and place (checkAD, onLoadAD, showAd, closeAd) or as a parsed
 * AroAdParam (the config forms). A module without ads of its own answers not ready and ignores
 * the rest; the mediation module overrides every call.
 */
public class AroAdSimpleBase extends AdapterBase {
    /**
     * Set only by init and read by subclasses.
     */
    protected boolean isInit = false;
    /**
     * The module's section of the config (SDK key, scenes with their ad units).
     */
    protected JSONObject mParaObject;

    /**
     * Only marks the module initialised; it does not call initSdk.
     */
    protected void init() {
        isInit = true;
    }

    /**
     * Starts the ad SDK.
     */
    protected void initSdk() {
    }

    public boolean checkAD(int adType, String placeId) {
        // Always false, so callers never treat a base module as ready to show.
        return false;
    }

    public boolean checkConfigAd(AroAdParam param) {
        return false;
    }

    public void onLoadAD(int adType, String placeId) {
    }

    public void onLoadConfigAd(AroAdParam param) {
    }

    public void showAd(int adType, String placeId) {
    }

    public void showConfigAd(AroAdParam param) {
    }

    public void closeAd(int adType) {
    }

    public void closeConfigAd(AroAdParam param) {
    }
}
