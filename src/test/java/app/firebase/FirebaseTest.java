/*
 * Robolectric tests of the Firebase analytics, remote config, ad revenue and FCM paths on a
 * started app. Before each test, a home ad-place value is put into remote config, the activity is
 * built and the looper idled. The log is then cleared, so each test sees only its own lines.
 * Checks read the FA and Unity tags through logged, which returns the first matching message or
 * null.
 */
package app.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.SolveVan.base.BaseAppActivity;
import com.elrilor.ad.data.AroAdInfo;
import com.elrilor.adapter.AdapterBase;
import com.elrilor.firebase.core.fcm.AroMyFirebaseMessagingService;
import com.elrilor.jni.AroJniService;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.adsdk.ParamKeys;
import app.notification.TrackChannel;
import manager.AdManager;
import util.PrefStore;

/**
 * Firebase analytics and remote config on a started app, and FCM messages.
 */
@RunWith(RobolectricTestRunner.class)
public class FirebaseTest {

    @Before
    public void start() {
        // fetched at the start; the first start in this JVM applies every key
        FirebaseRemoteConfig.putTestValue("home" + ParamKeys.mediatorAdSuffix, "{\"CpPlaceId\":\"home\",\"Status\":0}");
        Robolectric.buildActivity(BaseAppActivity.class).setup();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        ShadowLog.clear();
    }

    /**
     * Returns the first message under the tag that contains the fragment, or null. Callers can
     * therefore assert absence or inspect the full line.
     */
    private static String logged(String tag, String part) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(part)) {
                return item.msg;
            }
        }
        return null;
    }

    @Test
    public void startedAppLogsEventsAndServesRemoteDefaults() throws Exception {
        AroJniService.onTrack("level_up", "{\"" + ParamKeys.TRACK_TYPE_KEY + "\":1,\"level_int\":3}");
        AroJniService.onEventUserProperty("player_tier", "gold");
        assertTrue(logged("FA", "name=level_up").contains("level_int=3"));
        assertTrue(logged("FA", "player_tier=gold") != null);
        // aro_splash_delay comes from res/xml/aro_remote_config_defaults.xml
        assertEquals(10.0, AdapterBase.readDouble(ParamKeys.keySplashDelay), 0);
    }

    @Test
    public void realtimeUpdatedKeysReachUnityAsAList() {
        List<Object> max = new ArrayList<>();
        // Collects the object at index 1 of each event on the MaxMgr channel, where the
        // mediated-platform key's value is expected.
        AdManager.eventBus().subscribe(TrackChannel.MaxMgr, event -> max.add(event.getObject(1)));
        FirebaseRemoteConfig.pushTestUpdate(Map.of("bonus_coins_int", "25", ParamKeys.maxKey, "{\"cd\":1}",
                "shop" + ParamKeys.mediatorAdSuffix, "{\"CpPlaceId\":\"shop\",\"Status\":0}"));
        ShadowLooper.idleMainLooper();
        // The SendList message among the Unity log lines; if no list was sent it is null, and the
        // next line throws.
        String list = logged("Unity", "SendList");
        assertTrue(list.contains("\"mKey\":\"bonus_coins_int\""));
        assertTrue(list.contains("\"mValue\":\"25\""));
        // mediated-platform keys go to their channel instead
        assertEquals(List.of("{\"cd\":1}"), max);
        assertFalse(list.contains(ParamKeys.maxKey));
        // ad-place keys go to the ad manager, on a full apply only
        assertFalse(list.contains(ParamKeys.mediatorAdSuffix));
        // home came from the fetch at start and shop only from the realtime push, so only home has
        // an ad object.
        assertEquals(0, AdManager.getAdMediator().GetAdObject("home").mAdConfigData.Status);
        assertNull(AdManager.getAdMediator().GetAdObject("shop"));
    }

    @Test
    public void pendingRevenueBelowTheThresholdAccumulates() {
        AroAdInfo info = AroAdInfo.Create();
        info.mAdPlatform = "AppLovin";
        info.mRevenue = 0.004;
        AdManager.getRevenueTracker().trackAdRevenue(info);
        // 0.004 is below the threshold, so it is kept as pending revenue and no event is logged
        // yet.
        assertEquals(0.004f, PrefStore.getFloat(ParamKeys.pendingRevenueKey), 1e-6);
        assertEquals(null, logged("FA", "name=" + ParamKeys.pendingRevenueEvent));

        info.mRevenue = 0.007;
        AdManager.getRevenueTracker().trackAdRevenue(info);
        // 0.004 + 0.007 = 0.011 reaches the threshold. The event logs the summed float, and the
        // pending value goes back to zero.
        assertTrue(logged("FA", "name=" + ParamKeys.pendingRevenueEvent).contains("value=0.0109999"));  // the float total
        assertEquals(0f, PrefStore.getFloat(ParamKeys.pendingRevenueKey), 0);
    }

    @Test
    public void pushMessageBecomesTheAroFcmEvent() {
        // A raw FCM receive intent with a sender and one data field. Starting the service with it
        // should log an aro_fcm analytics event.
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("from", "1234567890").putExtra("reward", "gems");
        Robolectric.buildService(AroMyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        assertTrue(logged("FA", "name=aro_fcm").contains(ParamKeys.FCM_MESSAGE_KEY + "=" + ParamKeys.FCM_MESSAGE_VALUE));
    }
}
