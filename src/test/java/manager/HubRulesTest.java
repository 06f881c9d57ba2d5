/*
 * Checks the hub's routing rules with fakes. A recording delegate set on AroJniBase shows what the
 * static bridge hands on, and probes placed in the adapter registry show which adapter each
 * handler message reaches. The delegate and the registry are static and shared by all tests, so
 * each test restores them in a finally block: JniService.init puts the real delegate back, and the
 * real "aro_ad" adapter is added again.
 */
package manager;

import android.os.Bundle;
import android.os.Message;

import com.SolveVan.base.BaseAppActivity;
import com.SolveVan.service.JniService;
import com.elrilor.adapter.AdapterBase;
import com.elrilor.jni.AroJniBase;
import com.elrilor.jni.AroJniService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static manager.HubTestSupport.Recorder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The rules the hub rests on: how the bridge routes to its delegate, and where the hub's
 * handler sends each message.
 */
@RunWith(RobolectricTestRunner.class)
public class HubRulesTest {

    /**
     * A delegate that records what the bridge gives it.
     */
    static class RecordingDelegate extends AroJniBase {
        /**
         * Keeps calls in order so the test can index them; customMethodByString records nothing
         * and only echoes its key.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public void showAD(int adType, String adPosition) {
            calls.add("showAD " + adType + " " + adPosition);
        }

        @Override
        public void customMethod(String eventName, String param) {
            calls.add("customMethod " + eventName);
        }

        @Override
        public String customMethodByString(String eventTrack, String param) {
            return "delegate:" + eventTrack;
        }
    }

    @Test
    public void delegateRouting() {
        BaseAppActivity activity = HubTestSupport.start().get();
        Recorder games = Recorder.GAMES;
        RecordingDelegate delegate = new RecordingDelegate();
        AroJniBase.setDelegate(delegate);
        try {
            // With IsShowAdCustomize true, showAd goes to the delegate's showAD with the type and
            // position unchanged.
            delegate.IsShowAdCustomize = true;
            AroJniService.showAd(4, "double_coins");
            assertEquals("showAD 4 double_coins", delegate.calls.get(0));

            // Every command is also told to the delegate, handled here or not...
            AroJniService.customMethod("unknown_command", "x");
            assertEquals("customMethod unknown_command", delegate.calls.get(1));
            // ...except when its JSON is broken.
            AroJniService.customMethod("feaa445f15b8392306ff9d9dca9bfb93", "{}");
            assertEquals(2, delegate.calls.size());

            // Queries: known keys answer here, the rest go to the delegate.
            assertEquals("null", AroJniService.customMethodByString("bfed6ad7b94999e4b86e617d6fff8d14", ""));
            assertEquals("delegate:other", AroJniService.customMethodByString("other", ""));

            // Without a delegate the three-argument forms use the channel named by eventTrack.
            AroJniBase.setDelegate(null);
            AroJniService.customMethod("GPGames", "f700e38016077f9399d50a0e09d355d1", "p1");
            assertEquals("f700e38016077f9399d50a0e09d355d1", games.action);
            assertEquals("answer:q2", AroJniService.customMethodByString("GPGames", "q2", "p2"));
            // With no delegate, an unknown channel or an unknown query answers an empty string,
            // not null.
            assertEquals("", AroJniService.customMethodByString("NoSuchChannel", "q2", "p2"));
            assertEquals("", AroJniService.customMethodByString("unknown_query", ""));
        } finally {
            // Calling init with the activity puts JniService back as the delegate for later tests.
            JniService.init(activity);
        }
    }

    @Test
    public void messagesRouteByWhat() {
        HubTestSupport.start();
        AdapterRegistry registry = AdManager.getAdapters();
        // The real "aro_ad" adapter is kept so that the finally block can put it back after the
        // probe replaces it.
        AdapterBase realAd = registry.getAdapter("aro_ad");
        HubTestSupport.Probe fcm = new HubTestSupport.Probe();
        HubTestSupport.Probe late = new HubTestSupport.Probe();
        HubTestSupport.AdProbe ad = new HubTestSupport.AdProbe();
        HubTestSupport.AdProbe odeeo = new HubTestSupport.AdProbe();
        registry.addAdapters("aro_fcm", fcm);
        registry.addAdapters("aro_ad", ad);
        registry.addAdapters("aro_odeeo", odeeo);
        try {
            // 6100 starts the adapters that came after the start.
            registry.addAdapters("test_late", late);
            // The "late" probe is added after startup, so only message 6100 can initialise it; 10
            // ms of idling runs the queued message.
            AdManager.getHandler().sendEmptyMessage(6100);
            HubTestSupport.idle(10);
            assertEquals(1, late.inits);

            // 6401 is a launch from a push message.
            AdManager.getHandler().sendEmptyMessage(6401);
            // 6603 goes to the active pay adapter, which allows background ads again.
            AdManager.getAdState().setCanPlayBackgroundAd(false);
            // Background ads are turned off first, so the assertion can show that 6603 turned them
            // back on.
            AdManager.getHandler().sendEmptyMessage(6603);
            // Ad tasks go to "aro_ad", types 201 to 204 to "aro_odeeo".
            sendAdTask(190004, 4);
            sendAdTask(190202, 202);
            // A single idle runs all four queued messages; each probe must get exactly one, so
            // neither ad type reaches both adapters.
            HubTestSupport.idle(10);
            assertEquals(1, fcm.pushes);
            assertTrue(AdManager.getAdState().isCanPlayBackgroundAd());
            assertEquals(1, ad.messages);
            assertEquals(1, odeeo.messages);
        } finally {
            // Adding again under the same name replaces the probe with the real adapter.
            registry.addAdapters("aro_ad", realAd);
            for (String name : new String[]{"test_late", "aro_fcm", "aro_odeeo"}) {
                registry.getAdapterMap().remove(name);
            }
        }
    }

    /**
     * obtainMessage makes the hub handler the message's target, and the ad type goes into a Bundle
     * under "Type".
     */
    private static void sendAdTask(int what, int type) {
        Message message = AdManager.getHandler().obtainMessage(what);
        Bundle data = new Bundle();
        data.putInt("Type", type);
        message.setData(data);
        AdManager.getHandler().sendMessage(message);
    }
}
