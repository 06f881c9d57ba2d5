// Stand-in for the DataTower SDK start (DT.initSDK, under the project's name
// analytics.DataTowerInitializer): logs the settings and makes the DataTower id from the app id and
// package.
package analytics;

import android.content.Context;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class DataTowerInitializer {
    public static void init(Context context, String appId, String serverUrl, String channel, boolean isDebug,
            int logLevel, boolean manualEnableUpload) {
        Log.i("DataTower", "init appId=" + appId + " server=" + serverUrl + " channel=" + channel
                + " debug=" + isDebug + " logLevel=" + logLevel + " manualUpload=" + manualEnableUpload);
        String seed = appId + "|" + context.getPackageName();
        DataTowerApi.setDataTowerId(UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString());
    }
}
