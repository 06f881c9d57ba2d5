// Stand-in for the DataTower value-event tracker (project name tracker.EventTracker): logs what it
// is given to Logcat (tag "EventTracker").
package tracker;

import android.util.Log;

import java.util.Map;

public class EventTracker {
    public static void trackValue(String calledEvent, String event, double value, String dataType,
            Map<String, Object> extra) {
        Log.i("EventTracker", "trackValue " + calledEvent + " " + event + " value=" + value
                + " type=" + dataType + " extra=" + extra);
    }
}
