// Stand-in for the DataTower analytics API (DTAnalytics, under the project's name
// analytics.DataTowerApi): events and user properties are written to Logcat (tag "DataTower"), each
// event with the common properties last handed to sendData; the id callback gets the id made at init.
package analytics;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.util.function.Consumer;
import java.util.function.Supplier;

public class DataTowerApi {
    private static Supplier<JSONObject> commonProperties;
    private static String dataTowerId;
    private static Consumer<String> idCallback;

    public static void track(String event) {
        track(event, null);
    }

    public static void track(String event, JSONObject properties) {
        JSONObject common = commonProperties == null ? null : commonProperties.get();
        Log.i("DataTower", "track " + event + " " + properties + " common=" + common);
    }

    public static void userSet(JSONObject properties) {
        Log.i("DataTower", "userSet " + properties);
    }

    public static void userSetOnce(JSONObject properties) {
        Log.i("DataTower", "userSetOnce " + properties);
    }

    public static void userAdd(JSONObject properties) {
        Log.i("DataTower", "userAdd " + properties);
    }

    /** Called back on the main looper once the id exists (made by DataTowerInitializer.init). */
    public static synchronized void setIdCallback(Consumer<String> callback) {
        idCallback = callback;
        deliverId();
    }

    public static void sendData(Supplier<JSONObject> properties) {
        commonProperties = properties;
    }

    static synchronized void setDataTowerId(String id) {
        dataTowerId = id;
        deliverId();
    }

    private static void deliverId() {
        Consumer<String> callback = idCallback;
        String id = dataTowerId;
        if (callback != null && id != null) {
            idCallback = null;
            new Handler(Looper.getMainLooper()).post(() -> callback.accept(id));
        }
    }
}
