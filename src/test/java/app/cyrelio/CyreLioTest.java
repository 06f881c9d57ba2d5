/*
 * Starts the app in Robolectric and lets the looper run the startup message. It then checks the
 * adapter's init log line and feeds a user property, a track event and a user-set call through the
 * JNI bridge, matching each against the adapter's log tag.
 */
package app.cyrelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.SolveVan.base.BaseAppActivity;
import com.elrilor.jni.AroJniService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.adsdk.ParamKeys;
import util.AppInfo;

/**
 * CyreLio (DataTower) from its config, then the game's events, user properties and common
 * properties (timers: EventTrackingTest).
 */
@RunWith(RobolectricTestRunner.class)
public class CyreLioTest {

    private static boolean logged(String part) {
        // True if any message logged under the tag contains the fragment. It scans the whole log,
        // so a line from earlier in the same run also matches.
        return ShadowLog.getLogsForTag("DataTower").stream().anyMatch(i -> i.msg.contains(part));
    }

    @Test
    public void initFromConfigThenEventsAndProperties() throws Exception {
        Robolectric.buildActivity(BaseAppActivity.class).setup();
        // the hub's startup message starts the adapter
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // channel GooglePlay is area "sg" in the channel map, whose server the area map names
        assertTrue(logged("init appId=dt_5e2a19c07f3b4d21 server=https://collect-sg.example.com channel=gp"));
        assertEquals(36, AppInfo.getAppKey().length());

        // Opens the event JSON with the track-type field set to 2. The logged event leaves that
        // field out and carries the userPublic properties as its common part, as the stage_clear
        // assertion shows.
        String type2 = "{\"" + ParamKeys.TRACK_TYPE_KEY + "\":2,";
        AroJniService.onUserProperty("userPublic", "{\"season\":\"spring\"}");
        AroJniService.onTrack("stage_clear", type2 + "\"stage\":4}");
        assertTrue(logged("track stage_clear {\"stage\":4} common={\"season\":\"spring\"}"));
        AroJniService.onUserProperty("userSet", "{\"vip\":true}");
        assertTrue(logged("userSet {\"vip\":true}"));
    }
}
