/*
 * Logs the report, fills an AroBundle from obtain with the source and value, and posts it under
 * the event name on the FirebaseEvent channel of AdManager's event bus.
 */
package stats;

import com.elrilor.util.AroBundle;
import com.elrilor.util.debug.AroDebug;

import app.notification.TrackChannel;

import manager.AdManager;

/**
 * Reports an outcome as an analytics event carrying where it came from and a value.
 */
public class EventStats {

    public static void report(String tag, String event, String source, int value) {
        AroDebug.LogD(tag, "report ", event, " source=", source);
        AroBundle bundle = AroBundle.obtain();
        bundle.putString("source", source);
        bundle.putInt("value", value);
        AdManager.eventBus().postBundle(TrackChannel.FirebaseEvent, event, bundle);
    }
}
