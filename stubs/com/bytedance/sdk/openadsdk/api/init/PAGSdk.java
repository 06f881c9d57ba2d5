// Stand-in for the Pangle SDK (com.bytedance.sdk.openadsdk.api.init.PAGSdk): init succeeds for a
// non-empty app id and fails otherwise, calling back on the main looper; ad revenue is logged.
package com.bytedance.sdk.openadsdk.api.init;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

public class PAGSdk {
    private static volatile boolean initSuccess;

    public interface PAGInitCallback {
        void fail(int code, String message);

        void success();
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    /**
     * Fixed text here, while Pangle returns its version number.
     */
    public static String getSDKVersion() {
        return "stand-in";
    }

    public static void init(Context context, PAGConfig config, PAGInitCallback callback) {
        // Only the app id is checked, with no network, unlike Pangle.
        boolean ok = config.appId != null && !config.appId.trim().isEmpty();
        Log.i("PAGSdk", "init appId=" + config.appId + " debugLog=" + config.debugLog + " ok=" + ok);
        new Handler(Looper.getMainLooper()).post(() -> {
            initSuccess = ok;
            if (callback == null) {
                return;
            }
            if (ok) {
                callback.success();
            } else {
                callback.fail(4000, "app id is empty");
            }
        });
    }

    /**
     * Only logs, while Pangle reports the revenue.
     */
    public static void setAdRevenue(JSONObject revenue) {
        Log.i("PAGSdk", "setAdRevenue " + revenue);
    }
}
