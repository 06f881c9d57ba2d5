/*
 * Feeds events, timers, counts, user properties and remote values through AroJniService, and
 * checks where each one lands. Results show up as log lines under the adapter tags and as entries
 * recorded from bus subscriptions on the channels that no adapter takes. Setup builds the activity
 * so the adapters exist, subscribes the recorder on five channels, and then clears both the
 * recorder and the log. Only the test's own calls are counted. Assertions compare ordered lists,
 * so the order in which a call reaches its channels is checked too.
 */
package com.elrilor.jni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.SolveVan.base.BaseAppActivity;
import com.elrilor.adapter.AdapterBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.adsdk.ParamKeys;
import app.notification.TrackChannel;
import manager.AdManager;
import util.PrefStore;

/**
 * The game's events, timers, user properties and pushed remote values reach the Firebase
 * adapter ("FA"), the CyreLio adapter ("DataTower") and the channels on the bus.
 */
@RunWith(RobolectricTestRunner.class)
public class EventTrackingTest {
    /** "channel first-argument" of each event on the channels no adapter of the project takes. */
    private static final List<String> SEEN = new ArrayList<>();

    @Before
    public void start() {
        // Building the activity starts the adapters that write the FA and DataTower lines.
        Robolectric.buildActivity(BaseAppActivity.class).setup();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Each recorded entry is the channel name plus the event's first argument, for example
        // "ShuShuEvent e2".
        for (TrackChannel c : new TrackChannel[]{TrackChannel.GameAnalytics, TrackChannel.ShuShuEvent,
                TrackChannel.OppoTrackMgr, TrackChannel.TalkingData, TrackChannel.BytePlusEvent}) {
            AdManager.eventBus().subscribe(c, e -> SEEN.add(c + " " + e.getObject(0)));
        }
        // Cleared after subscribing, because the static list outlives each test and startup may
        // already have posted.
        SEEN.clear();
        ShadowLog.clear();
    }

    /**
     * Opens a JSON object with the track-type key and leaves it unclosed, so callers append more
     * fields or a closing brace; type(7) + "}" gives a one-field object with the value 7.
     */
    private static String type(int t) {
        return "{\"" + ParamKeys.TRACK_TYPE_KEY + "\":" + t;
    }

    private static boolean logged(String tag, String part) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(i -> i.msg.contains(part));
    }

    /**
     * Collects the first capture group of regex from each log line under the tag, in log order,
     * and returns them as a list string such as [e1, e7]. Lines with no match are skipped.
     */
    private static String names(String tag, String regex) {
        List<String> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            Matcher m = Pattern.compile(regex).matcher(item.msg);
            if (m.find()) found.add(m.group(1));
        }
        return found.toString();
    }

    private static void timer(String action, String json) throws Exception {
        AroJniService.onTrackTimer(action, json);
    }

    @Test
    public void gameTracksAnEventAndAPausedTimer() throws Exception {
        // Type 7 sends the event to both adapters; the next test shows that it also reaches
        // GameAnalytics and ShuShuEvent.
        AroJniService.onTrack("boss_win", type(7) + ",\"gold_int\":5}");
        assertTrue(logged("FA", "name=boss_win, params={gold_int=5}"));
        assertTrue(logged("DataTower", "track boss_win {\"gold_int\":5}"));

        // The timer-name key supplies the event name, and the other fields become the event's
        // properties.
        String run = "{\"" + ParamKeys.TIMER_NAME_KEY + "\":\"run\",\"map\":\"forest\"}";
        timer("trackTimerStart", run);
        // The timer follows the Robolectric clock that the looper advances: 2 s here plus 1 s
        // after resuming gives the 3 s duration checked below.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        timer("trackTimerPause", run);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        timer("trackTimerResume", run);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        timer("trackTimerEnd", run);
        // the paused 5 s are left out
        assertTrue(logged("DataTower", "track run {\"map\":\"forest\",\"#event_duration\":3"));
    }

    @Test
    public void eachTrackTypeReachesItsChannels() throws Exception {
        // Types 1 to 7 each send one event; the expected list below shows that every type reaches
        // GameAnalytics and which further channels each type adds.
        for (int t = 1; t <= 7; t++) {
            AroJniService.onTrack("e" + t, type(t) + "}");
        }
        AroJniService.onTrack("level_2", "");  // no params: type 1
        AroJniService.onEventUserProperty("tier", "gold");
        // substring(1) drops the opening brace so that the type field joins the timer's object,
        // which gives the timer start type 2.
        timer("trackTimerStart", "{\"" + ParamKeys.TIMER_NAME_KEY + "\":\"t\"," + type(2).substring(1) + "}");
        // Entries are ordered by call and then by channel within a call. For example, e5 reaches
        // GameAnalytics, TalkingData and BytePlusEvent; the paramless level_2 also reaches
        // OppoTrackMgr; the user property goes to BytePlusEvent; and the type-2 timer start
        // reaches ShuShuEvent under its action name.
        assertEquals("[GameAnalytics e1, GameAnalytics e2, ShuShuEvent e2, GameAnalytics e3, ShuShuEvent e3, "
                + "GameAnalytics e4, GameAnalytics e5, TalkingData e5, BytePlusEvent e5, GameAnalytics e6, "
                + "BytePlusEvent e6, GameAnalytics e7, ShuShuEvent e7, GameAnalytics level_2, OppoTrackMgr level_2, "
                + "BytePlusEvent tier, ShuShuEvent trackTimerStart]", SEEN.toString());
        // Firebase receives types 1 and 7 plus the paramless event, while the CyreLio adapter
        // receives types 2, 3 and 7.
        assertEquals("[e1, e7, level_2]", names("FA", "name=(\\w+),"));
        assertEquals("[e2, e3, e7]", names("DataTower", "track (\\w+) "));
    }

    @Test
    public void eventCountSendsTextValuesAndSuccessCountsOnlyAnExplicitTrue() throws Exception {
        String success = ParamKeys.SUCCESS_EVENT_NAME;
        AroJniService.onEventCount(success, "{\"" + ParamKeys.UPLOAD_SHUSHU_KEY
                + "\":\"true\",\"success_bool\":\"true\",\"stars_int\":3}");
        AroJniService.onEventCount(success, "{\"success_bool\":\"\",\"success\":\"TRUE\"}");
        AroJniService.onTrack(success, type(1) + ",\"success\":true}");
        AroJniService.onTrack(success, type(1) + ",\"success\":\"yes\"}");
        // Two of the four calls are counted; the last one, whose success is "yes", is not an
        // explicit true.
        assertEquals(2, PrefStore.getInt("aro_success_count"));
        // Only the first count carries the upload flag, so only it reaches ShuShuEvent, and the
        // second count reaches no recorded channel; the two type-1 onTrack calls reach
        // GameAnalytics.
        assertEquals("[ShuShuEvent " + success + ", GameAnalytics " + success + ", GameAnalytics " + success + "]",
                SEEN.toString());
        // the upload flag is not an event property; text values take their suffix's type
        assertTrue(logged("FA", "name=" + success + ", params={stars=3, success=true}"));
    }

    @Test
    public void userPropertiesGoOutOnlyWhileEnabled() throws Exception {
        // With "false", this opaque key turns user-property sending off; the same key with "true"
        // turns it back on below.
        AroJniService.customMethod("653d2d95f5152647e509cd2a1e710cbc", "false");
        AroJniService.onUserProperty("userAdd", "{\"coins\":10}");
        // While sending is off, nothing reaches the ShuShuEvent recorder or the DataTower log.
        assertEquals("[]", SEEN.toString());
        assertEquals("[]", names("DataTower", "(user)"));

        AroJniService.customMethod("653d2d95f5152647e509cd2a1e710cbc", "true");
        AroJniService.onUserProperty("userAdd", "{\"coins\":10}");
        AroJniService.onUserProperty("userSetOnce", "{\"first_day\":1}");
        // userDrop reaches no recorded channel, as the expected list below shows.
        AroJniService.onUserProperty("userDrop", "{\"x\":1}");
        assertEquals("[ShuShuEvent {\"coins\":10}, ShuShuEvent {\"first_day\":1}]", SEEN.toString());
        assertTrue(logged("DataTower", "userAdd {\"coins\":10}"));
        assertTrue(logged("DataTower", "userSetOnce {\"first_day\":1}"));
    }

    @Test
    public void pushedRemoteValuesWinUntilReplaced() {
        String delay = ParamKeys.keySplashDelay;
        // A pushed value takes priority over the default, which the last step shows is 10.
        AroJniService.onPushRemoteConfigData("{\"" + delay + "\":4}");
        assertEquals(4.0, AdapterBase.readDouble(delay), 0);
        AroJniService.onPushRemoteConfigData("not json");  // logged; the last push stays
        assertEquals(4.0, AdapterBase.readDouble(delay), 0);
        // An empty object replaces the whole pushed set, so the default of 10 applies again.
        AroJniService.onPushRemoteConfigData("{}");
        assertEquals(10.0, AdapterBase.readDouble(delay), 0);
    }
}
