/*
 * Drives the static bridge the game calls (AroJniService and JniService) against a real
 * BaseAppActivity started by HubTestSupport.start, then checks what AdManager, its adapter
 * registry and Robolectric's shadows show afterwards. The hub, its registry and the bridge
 * delegate are static and outlive one activity, so every test starts the activity first. Tests
 * that need the delayed startup messages advance the main looper with HubTestSupport.idle before
 * asserting. Ad readiness is polled because the ad SDK starts on a worker thread and reports back
 * on the main looper. What reached the game and the analytics calls is read back from ShadowLog
 * under the "Unity" and "DataTower" tags.
 */
package manager;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.view.ViewGroup;

import com.SolveVan.base.BaseAppActivity;
import com.SolveVan.service.JniService;
import com.elrilor.ad.AroAdsType;
import com.elrilor.adapter.AdapterBase;
import com.elrilor.applovin.core.AroApplovinMaxMgr;
import com.elrilor.jni.AroJniBase;
import com.elrilor.jni.AroJniService;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import app.adsdk.ParamKeys;
import res.ViewIds;
import util.PrefStore;

import static manager.HubTestSupport.Recorder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The hub and the bridge, driven as the game drives them: the app starts from the manifest, then
 * the bridge's static calls.
 */
@RunWith(RobolectricTestRunner.class)
public class HubBridgeTest {

    @Test
    public void start_loadsConfigRegistersAdaptersAndShowsTheUnityView() {
        // setup() takes the activity through create, start, resume and visible, so everything
        // asserted below was built by startup alone.
        BaseAppActivity activity = HubTestSupport.start().get();

        assertTrue(AdManager.getConfig().loaded);
        // ParamKeys froze its values after the config was loaded.
        assertEquals("OnVideoAdReward", ParamKeys.videoAdRewardMethod);
        // Each of these adapter names must be registered by startup; the name is passed as the
        // assertion message, so a failure shows which one is missing.
        for (String name : new String[]{"aro_ad", "aro_google_pay", "aro_google_cmp", "aro_firebase",
                "aro_cyrelio", "aro_google_play_core", "aro_pangle_track"}) {
            assertNotNull(name, AdManager.getAdapters().getAdapter(name));
        }
        // The Unity view must be the first child of the content frame, and the native banner
        // layout must also be in this activity's view tree.
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        assertNotNull(activity.findViewById(ViewIds.native_banner_layout));
        // Startup installs JniService as the bridge's delegate; HubRulesTest swaps it out and puts
        // it back with JniService.init.
        assertTrue(AroJniBase.getDelegate() instanceof JniService);
        // The host and the pay adapter must both hold this very activity instance, not an earlier
        // one.
        assertSame(activity, AdManager.getActivityHost().getActivity());
        assertSame(activity, AdManager.getAdapters().getAdapter("aro_google_pay").getActivity());
    }

    @Test
    public void deviceAndAppInfo_answerFromPackageAndDevice() {
        // start() is called only for its side effects; the activity itself is not needed here.
        HubTestSupport.start();

        // These values come from the test app's package and manifest, the same ones
        // SmallUtilitiesTest reads through AppInfo.
        assertEquals("com.SolveVan.game", AroJniService.packageName());
        assertEquals("1.0.0", AroJniService.getVersion());
        assertEquals(1, AroJniService.getVersionCode());
        assertEquals("GooglePlay", AroJniService.getChannel());
        assertEquals("GooglePlay", JniService.getChannel());
        // Robolectric's default configuration is phone-sized, so both the tablet check and the
        // notch check answer false.
        assertFalse(AroJniService.IsPad());
        assertFalse(AroJniService.isIphoneX());
        assertFalse(JniService.isIphoneX());
        // the advertising id the lookup stored (Play services' lookup itself can't run here)
        PrefStore.putString("AdvertisingId", "gaid-1");
        // uniqueIdentifier reads the value stored under "AdvertisingId", so writing it first fixes
        // the answer.
        assertEquals("gaid-1", AroJniService.uniqueIdentifier());
        // In this setup the second bridge answers an empty device id and reports a visitor.
        assertEquals("", JniService.GetDeviceIdAS());
        assertTrue(JniService.isVisitor());
        assertFalse(AroJniService.IsDebug());
        // CyreLio, started by the hub's startup message, reports its id
        HubTestSupport.idle(1100);
        // Only the id's length, 36, is checked, not its content.
        assertEquals(36, AroJniService.cyreLioId().length());
        // The command keys are opaque strings, and only the assertions fix what each one answers:
        // this one gives the version name, and the next gives one of "0", "1" or "2".
        assertEquals("1.0.0", AroJniService.customMethodByString("f095beb4113ab899a8b755ca51e2022c", ""));
        String level = AroJniService.customMethodByString("7b09f326f30ec9eea4a917c73da76171", "");
        assertTrue(level, Arrays.asList("0", "1", "2").contains(level));
        // Plain-named queries answer from the JVM's default locale and Build.MODEL, so the
        // expected values are read from those same sources rather than written in.
        assertEquals(Locale.getDefault().getCountry(), AroJniService.customMethodByString("getCountry", ""));
        assertEquals(Build.MODEL, AroJniService.customMethodByString("DeviceInfo", ""));
    }

    @Test
    public void permissionsAndDeviceActions() {
        // The controller is kept because this test drives a configuration change later.
        ActivityController<BaseAppActivity> controller = HubTestSupport.start();
        BaseAppActivity activity = controller.get();

        // Robolectric grants no permission by default, so the first check must be false; granting
        // it on the application's shadow flips the same check.
        assertFalse(AroJniService.CheckPermission(Manifest.permission.VIBRATE));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.VIBRATE);
        assertTrue(AroJniService.CheckPermission(Manifest.permission.VIBRATE));
        // The keyed form of the permission check takes JSON with a "permission" field and answers
        // the strings "true" or "false"; CAMERA was never granted.
        assertEquals("true", AroJniService.customMethodByString("12cbf853a639eeff1f8f35de7c566717",
                "{\"permission\":\"android.permission.VIBRATE\"}"));
        assertEquals("false", AroJniService.customMethodByString("12cbf853a639eeff1f8f35de7c566717",
                "{\"permission\":\"android.permission.CAMERA\"}"));
        // The storage-permission call answers the string "true" with no grant made in this setup.
        assertEquals("true", JniService.CheckExternalStoragePermision("cb"));

        // This runs after the VIBRATE grant above; the shadow Vibrator records the duration of the
        // last vibration, here 40 ms.
        JniService.vibrate(40);
        assertEquals(40, shadowOf((android.os.Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        // Argument 1 requests landscape; the "Orientation" preference still reads 0 after the
        // call.
        JniService.ChangeOrientation(1);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(0, PrefStore.getInt("Orientation"));
        // The activity takes the turn and dark mode itself: made anew, it would find the adapters gone.
        Configuration turned = new Configuration(activity.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Landscape and night mode are changed in one go, so the single change covers both
        // configuration fields.
        turned.uiMode = Configuration.UI_MODE_TYPE_NORMAL | Configuration.UI_MODE_NIGHT_YES;
        controller.configurationChange(turned);
        assertSame(activity, AdManager.getActivityHost().getActivity());
        assertNotNull(AdManager.getAdapters().getAdapter("aro_ad"));

        JniService.OpenUrl("https://example.com/page");
        // getNextStartedActivity pops started intents in order, so each check reads the intent
        // from the call just before it.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/page", opened.getDataString());
        assertTrue(JniService.joinQQGroup("k1"));
        // Only the tail of the data string is checked: the key is URL-encoded, so "k=k1" appears
        // as "k%3Dk1".
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("k%3Dk1"));

        // This keyed command puts its parameter on the system clipboard; the check reads the text
        // of the first item of the primary clip.
        AroJniService.customMethod("b49f5ee43ce5cfc374db7fda96ecd5ff", "copied text");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("copied text", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void relaunchAfterFinish_findsTheAdaptersAgain() throws Exception {
        // The first controller is kept so that this activity can be finished and taken through
        // pause, stop and destroy.
        ActivityController<BaseAppActivity> first = HubTestSupport.start();
        HubTestSupport.idle(1100);
        // The ad module is started only after idling, so the adapters' delayed start has already
        // run.
        AroApplovinMaxMgr.Init();
        assertTrue(rewardedAdReady());
        first.get().finish();
        first.pause().stop().destroy();
        // After destroy the registry must be empty: the adapters leave with the activity, and the
        // second start has to register them again.
        assertTrue(AdManager.getAdapters().getAdapterMap().isEmpty());

        BaseAppActivity second = HubTestSupport.start().get();
        HubTestSupport.idle(1100);
        // The pay adapter must point at the new activity, which shows it was registered anew and
        // not carried over from the first.
        assertSame(second, AdManager.getAdapters().getAdapter("aro_google_pay").getActivity());
        // The game starts its ad module again in the new activity.
        AroApplovinMaxMgr.Init();
        assertTrue(rewardedAdReady());
        // The pay result reaches Unity only after a delay, so the test idles 2 s and then looks
        // for any "SendPayResult" entry in the "Unity" log.
        AroJniService.toPay(199, 1);
        HubTestSupport.idle(2000);
        assertTrue(ShadowLog.getLogsForTag("Unity").stream().anyMatch(i -> i.msg.contains("SendPayResult")));
        // User properties reach the analytics log as "userSet" followed by the JSON unchanged.
        AroJniService.onUserProperty("userSet", "{\"vip\":true}");
        assertTrue(ShadowLog.getLogsForTag("DataTower").stream().anyMatch(i -> i.msg.contains("userSet {\"vip\":true}")));
        // Pushed remote config can be read through AdapterBase.readString right away, with no
        // idling.
        AroJniService.onPushRemoteConfigData("{\"pushed_key\":\"v\"}");
        assertEquals("v", AdapterBase.readString("pushed_key"));
    }

    /**
     * Polls up to 500 times, 10 ms apart (about 5 s), idling the main looper each round so the
     * SDK's posted callbacks run; the final check gives the result whether or not the loop ran
     * out.
     */
    private static boolean rewardedAdReady() throws InterruptedException {
        for (int i = 0; i < 500 && !AroJniService.checkAd(AroAdsType.AT_RewardVideo, "double_coins"); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return AroJniService.checkAd(AroAdsType.AT_RewardVideo, "double_coins");
    }

    @Test
    public void customCommands_reachTheirChannelsAndTheHost() {
        HubTestSupport.start();
        // Recorder's static fields subscribe when the class is first used, which happens here,
        // after startup.
        Recorder games = Recorder.GAMES;

        AroJniService.customMethod("c44a21c853d19d4eb92bf3acbe912ca3", "");
        // args holds only the last event's objects, because Recorder clears them on each event.
        assertEquals(Arrays.asList("showAllLeaderboards"), games.args);
        AroJniService.customMethod("feaa445f15b8392306ff9d9dca9bfb93", "{\"type_int\":1,\"score_long\":500}");
        assertEquals("feaa445f15b8392306ff9d9dca9bfb93", games.action);
        // The score command reads "score_long" as a long, 500L; the first and third arguments come
        // out as empty strings.
        assertEquals(Arrays.asList("", 500L, ""), games.args);

        // Saved games, local notifications and Crashlytics go to their channels.
        AroJniService.customMethod("3da1e5d1fc88944b9be3ffd06f5b6470", "{\"name\":\"slot1\"}");
        // For this command the channel gets the command key itself as its first argument.
        assertEquals("3da1e5d1fc88944b9be3ffd06f5b6470", games.args.get(0));
        AroJniService.customMethod("c8ab0388af5cb71f97f372647fdeb84c", "{\"id\":1}");
        assertEquals("c8ab0388af5cb71f97f372647fdeb84c", Recorder.NOTIFICATIONS.action);
        AroJniService.customMethod("bdca80c0d957aa1e1cfb5e0bb064afdd", "boom");
        // The crash command wraps its parameter in an Exception whose message is the parameter
        // text.
        assertEquals("boom", ((Exception) Recorder.CRASHLYTICS.args.get(0)).getMessage());

        // The three-argument forms go through the delegate (JniService) to the named channel.
        AroJniService.customMethod("GPGames", "loadTopScores", "{}");
        assertEquals("loadTopScores", games.action);
        // Recorder.onResult answers "answer:" plus the action, so the query's result shows which
        // action reached the channel.
        assertEquals("answer:query", AroJniService.customMethodByString("GPGames", "query", "p"));
        // This key reaches the channel under a different action, which shows only through the
        // recorder's echoed answer.
        assertEquals("answer:be9c096312bd37aacea2a36b78d0c1cb",
                AroJniService.customMethodByString("a9560eb3041c9eae535f1f180aadb2d9", "{}"));
        AroJniService.UnitySendMessage("GameManager", "OnBack", "1");
        // UnitySendMessage is seen through its "Unity" log line, in the form
        // object.method(argument).
        assertTrue(ShadowLog.getLogsForTag("Unity").stream().anyMatch(i -> i.msg.equals("UnitySendMessage GameManager.OnBack(1)")));

        // The remote-config init status gates user properties.
        AroJniService.customMethod("653d2d95f5152647e509cd2a1e710cbc", "false");
        assertFalse(AdManager.getRemoteConfig().isUserPropertyEnabled());
        AroJniService.customMethod("653d2d95f5152647e509cd2a1e710cbc", "true");
        assertTrue(AdManager.getRemoteConfig().isUserPropertyEnabled());
    }

    @Test
    public void lifecycleReachesAdapters_andStartupMessageStartsThemOnce() {
        ActivityController<BaseAppActivity> controller = HubTestSupport.start();
        // The probe is registered after start but before the 3.1 s idle, so the startup messages
        // initialise it; a count of 1 shows it is initialised only once, even though both the 1 s
        // and the 3 s startup messages pass.
        HubTestSupport.Probe probe = new HubTestSupport.Probe();
        AdManager.getAdapters().addAdapters("test_probe", probe);
        try {
            HubTestSupport.idle(3100);
            assertEquals(1, probe.inits);

            // pause() then resume() must reach every registered adapter exactly once each.
            controller.pause().resume();
            assertEquals(1, probe.pauses);
            assertEquals(1, probe.resumes);

            Intent intent = new Intent("test.action");
            // New intents go to the adapter registered as "aro_fcm", so the probe is registered
            // under that name too.
            AdManager.getAdapters().addAdapters("aro_fcm", probe);
            controller.newIntent(intent);
            assertSame(intent, probe.intent);
        } finally {
            AdManager.getAdapters().getAdapterMap().remove("test_probe");
            AdManager.getAdapters().getAdapterMap().remove("aro_fcm");
        }
    }
}
