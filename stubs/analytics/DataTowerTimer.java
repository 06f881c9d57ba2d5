// Stand-in for the DataTower event timers (DTAnalyticsUtils.trackTimer*, under the project's name
// analytics.DataTowerTimer): measures the running time between start and end, leaving out paused
// spans, and tracks the event with "#event_duration" in seconds.
package analytics;

import android.os.SystemClock;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class DataTowerTimer {
    /** Per timer: {running since (ms, -1 when paused), time run before (ms)}. */
    private static final Map<String, long[]> TIMERS = new HashMap<>();

    public static synchronized void start(String event) {
        TIMERS.put(event, new long[]{SystemClock.elapsedRealtime(), 0});
    }

    public static synchronized void pause(String event) {
        long[] t = TIMERS.get(event);
        if (t != null && t[0] >= 0) {
            t[1] += SystemClock.elapsedRealtime() - t[0];
            t[0] = -1;
        }
    }

    public static synchronized void resume(String event) {
        long[] t = TIMERS.get(event);
        if (t != null && t[0] < 0) {
            t[0] = SystemClock.elapsedRealtime();
        }
    }

    public static void end(String event, JSONObject properties) {
        long[] t;
        synchronized (DataTowerTimer.class) {
            t = TIMERS.remove(event);
        }
        JSONObject props = properties;
        if (t != null) {
            long ms = t[1] + (t[0] >= 0 ? SystemClock.elapsedRealtime() - t[0] : 0);
            try {
                props = properties == null ? new JSONObject() : new JSONObject(properties.toString());
                props.put("#event_duration", ms / 1000.0);
            } catch (JSONException e) {
                props = properties;
            }
        }
        DataTowerApi.track(event, props);
    }
}
