/*
 * Forwards ad-revenue events to the PAG SDK through a singleton adapter, starting SDK
 * initialization when it is not yet up. Init gets the instance through getInstance, which creates
 * it and registers it with the adapter registry on first use. It then calls setDebugLog, which
 * stores the flag and starts initialization. onEvent acts only on "AdRevenue" events that carry
 * data.
 */
package app.pangle;

import com.elrilor.util.debug.AroDebug;
import com.bytedance.sdk.openadsdk.api.init.PAGConfig;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;

import com.elrilor.adapter.AdapterBase;

import org.json.JSONObject;

import util.StringUtils;

import manager.AdManager;

public class PangleTrackAdapter extends AdapterBase {
    private static PangleTrackAdapter instance;
    private boolean debugLog = false;

    public static void Init() {
        getInstance().setDebugLog(false);
    }

    protected static PangleTrackAdapter getInstance() {
        // Creation is lazy and unsynchronized, and registration happens only on the call that
        // creates the instance.
        if (instance == null) {
            instance = new PangleTrackAdapter();
            AdManager.getAdapterRegistry().addAdapters("aro_pangle_track", instance);
        }

        return instance;
    }

    public PangleTrackAdapter() {
        this.logVersionName("aro_pangle_track", "com.elrilor.pangle.track.BuildConfig");
    }

    private void initPangle() {
        boolean isInitSuccess = PAGSdk.isInitSuccess();
        AroDebug.LogD("aro_pangle_track", "version", PAGSdk.getSDKVersion(), "pangle init success status = ", AroDebug.LogStr(isInitSuccess));
        // Skips initialization when the SDK already reports success, so repeated calls do no work.
        if (!isInitSuccess) {
            String appId = AdManager.getConfig().getOtherString("5496d47b3e47eb702d467ad75c9c876e");
            // Reads debugLog when the config is built, so the flag has to be set before this runs.
            PAGConfig config = (new PAGConfig.Builder()).appId(appId).appIcon(1).debugLog(this.debugLog).build();
            PAGSdk.init(this.getActivity(), config, new PAGSdk.PAGInitCallback() {
                @Override
                public void fail(int code, String message) {
                    AroDebug.LogD("aro_pangle_track", "pangle init fail: " + code);
                }

                @Override
                public void success() {
                    AroDebug.LogD("aro_pangle_track", "pangle init success: ");
                }
            });
            AroDebug.LogD("aro_pangle_track", "init pangle");
        }

    }

    @Override
    public void onEvent(String eventId, JSONObject paramData) {
        AroDebug.LogD("aro_pangle_track", "onEvent eventId: ", eventId);
        if (paramData != null && StringUtils.isEqual("AdRevenue", eventId)) {
            // When the SDK is not ready, this event's payload is not forwarded. The call only
            // starts initialization, so later events can be sent.
            if (!PAGSdk.isInitSuccess()) {
                this.initPangle();
            } else {
                AroDebug.LogD("aro_pangle_track", "onEvent adRevenueJson: ", paramData.toString());
                PAGSdk.setAdRevenue(paramData);
            }
        }

    }

    public void setDebugLog(boolean debugLog) {
        this.debugLog = debugLog;
        this.initPangle();
    }
}
