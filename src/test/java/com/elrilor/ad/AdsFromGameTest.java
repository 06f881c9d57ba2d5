/*
 * Drives every ad format from the game's side through both bridges, AroJniService and JniService,
 * on the app that AdTestApp starts. It checks what the game gets back as JSON under "Unity" and
 * what the views show. The tests cover rewarded and interstitial shows with reload, and banners in
 * their containers through close, pause and resume. They also cover native ads at given
 * coordinates, app open and graphic interstitials, and slot lookup fallbacks. The rest handle
 * failed loads, slots without their views or destroyed before the show, and the white-package path
 * that rewards without the ad library.
 */
package com.elrilor.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.SolveVan.base.BaseAppActivity;
import com.SolveVan.service.JniService;
import com.alibaba.fastjson2.JSONObject;
import com.elrilor.ad.base.AroAdInterface;
import com.elrilor.ad.data.AroAdParam;
import com.elrilor.ad.data.AroAdParamUnit;
import com.elrilor.applovin.core.AroApplovinMaxMgr;
import com.elrilor.applovin.core.ad.AroAdBanner;
import com.elrilor.applovin.core.ad.AroAdInterstitial;
import com.elrilor.applovin.core.ad.AroAdNative;
import com.elrilor.jni.AroJniService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import app.adsdk.AdCallCode;
import manager.AdManager;
import res.ViewIds;
import util.AppInfo;

/**
 * The game's ad calls through the bridge, every format, and the results Unity gets.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsFromGameTest {

    /**
     * Gives the JSON fragment for a result code, so tests match the AdCallCode value rather than a
     * literal number.
     */
    private static String status(AdCallCode code) {
        return "\"mStatus\":" + code.getValue();
    }

    @Test
    public void gameChecksShowsAndGetsRewardThenShowsAgain() throws Exception {
        AdTestApp.start();
        assertTrue(AroJniService.checkAd(AroAdsType.AT_RewardVideo, "double_coins"));
        AroJniService.showAd(AroAdsType.AT_RewardVideo, "double_coins");
        List<String> rewards = AdTestApp.rewards();
        assertEquals(1, rewards.size());
        // The one result is a success of type 4, the rewarded video.
        assertTrue(rewards.get(0), rewards.get(0).contains(status(AdCallCode.CALL_SUCCESS)) && rewards.get(0).contains("\"mType\":4"));

        // the closed ad reloads, so the same slot is ready and shows again
        assertTrue(AroJniService.checkAd(AroAdsType.AT_Interstitial, "level_end_int"));
        AroJniService.showAd(AroAdsType.AT_Interstitial, "level_end_int");
        assertTrue(AdTestApp.rewards().get(0).contains(status(AdCallCode.CALL_SUCCESS)));
        assertTrue(AroJniService.checkAd(AroAdsType.AT_Interstitial, "level_end_int"));
        AroJniService.showAd(AroAdsType.AT_Interstitial, "level_end_int");
        // Two shows in a row each give one result, which needs the slot to have reloaded after the
        // first show closed.
        assertEquals(1, AdTestApp.rewards().size());
    }

    @Test
    public void bannersShowInTheirContainersAndClose() throws Exception {
        BaseAppActivity activity = AdTestApp.start();
        ViewGroup bottom = activity.findViewById(ViewIds.PORTRAIT_AD_CONTAINER);
        ViewGroup top = activity.findViewById(ViewIds.BANNER_CONTAINER);
        AroJniService.showAd(AroAdsType.AT_Banner_Bottom, "home_banner");
        // the game's other bridge goes straight to the "aro_ad" module
        assertTrue(JniService.checkAd(AroAdsType.AT_Banner_Top, "top_banner"));
        JniService.showAd(AroAdsType.AT_Banner_Top, "top_banner", 0, 0);
        ShadowLooper.idleMainLooper();
        // The bottom banner's view is the single child of the portrait wrapper.
        assertEquals(View.VISIBLE, bottom.getVisibility());
        assertEquals(1, ((ViewGroup) activity.findViewById(ViewIds.PORTRAIT_WRAPPER)).getChildCount());
        assertEquals(View.VISIBLE, top.getVisibility());
        JniService.closeAd(AroAdsType.AT_Banner_Top);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, top.getVisibility());

        AroJniService.closeAd(AroAdsType.AT_Banner_Bottom);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, bottom.getVisibility());
        // After the close, the overload with the two extra zero arguments brings the bottom banner
        // back.
        AroJniService.showAd(AroAdsType.AT_Banner_Bottom, "home_banner", 0, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, bottom.getVisibility());

        // the activity's pause reaches the slot, which hides its banner until the resume
        AdTestApp.controller.pause();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, bottom.getVisibility());
        AdTestApp.controller.resume();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, bottom.getVisibility());
        // a start reaches the adapters as a start, not a pause
        AdManager.lifecycle().onStart();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, bottom.getVisibility());
    }

    @Test
    public void nativeAdsInitOnFirstCheckAndShowWherePlaced() throws Exception {
        BaseAppActivity activity = AdTestApp.start();
        // the native slot is not auto-init: the game's load starts it
        String json = "{\"mType\":5,\"mCpPlaceId\":\"menu_native\"}";
        // The native slot (type 5, index 1) is left unstarted by AdTestApp.start. OnLoadConfigAd
        // with the JSON starts and loads it.
        assertFalse(AdTestApp.slot(AroAdsType.AT_Native, 1).mIsInit);
        AroJniService.OnLoadConfigAd(json);
        ShadowLooper.idleMainLooper();
        assertTrue(AroJniService.CheckConfigAd(json));
        // mPosX 10 puts the ad view at x = 10, checked below, and the view holds one child.
        AroJniService.ShowConfigAd("{\"mType\":5,\"mCpPlaceId\":\"menu_native\",\"mPosX\":10,\"mPosY\":20,\"mWidth\":300,\"mHeight\":250}");
        ShadowLooper.idleMainLooper();
        ViewGroup nativeView = activity.findViewById(ViewIds.ad_view);
        assertEquals(View.VISIBLE, nativeView.getVisibility());
        assertEquals(1, nativeView.getChildCount());
        assertEquals(10f, nativeView.getX(), 0);
        AroJniService.CloseConfigAd(json);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, nativeView.getVisibility());

        // The bottom native banner fills the native banner layout, and the top one shows the small
        // native layout.
        AroJniService.showAd(AroAdsType.AT_Banner_Native, "home_banner");
        AroJniService.showAd(AroAdsType.AT_Banner_Native_Top, "top_banner");
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.native_banner_layout).getVisibility());
        assertEquals(1, ((ViewGroup) activity.findViewById(ViewIds.native_banner_content)).getChildCount());
        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.native_small_layout).getVisibility());
    }

    @Test
    public void fullScreenFormatsAndPlaceSlots() throws Exception {
        AdTestApp.start();
        // The graphic interstitial reports type 14.
        AroJniService.showAd(AroAdsType.AT_IntGraphic, "level_end_int");
        assertTrue(AdTestApp.rewards().get(0).contains("\"mType\":14"));

        // the app open ad shows, closes and loads again
        AroJniService.showAd(AroAdsType.AT_Splash, "app_open");
        ShadowLooper.idleMainLooper();
        // Once the looper runs, the app open slot reaches Ad_Close and then checks ready again,
        // which means it has reloaded.
        assertEquals(AroAdsStatus.Ad_Close, AdTestApp.slot(AroAdsType.AT_Splash, 1).mAdStatus);
        assertTrue(AroJniService.checkAd(AroAdsType.AT_Splash, "app_open"));

        // the game's load reloads the slot through the module
        AroJniService.onLoadAd(AroAdsType.AT_RewardVideo, "double_coins");
        // onLoadAd sets mIsLoading right away, before the looper runs. The load finishes on the
        // looper, and the other bridge's load then starts a new one.
        assertTrue(AdTestApp.slot(AroAdsType.AT_RewardVideo, 1).mIsLoading);
        ShadowLooper.idleMainLooper();
        assertTrue(AdTestApp.slot(AroAdsType.AT_RewardVideo, 1).mIsLoaded);
        JniService.onLoadAd(AroAdsType.AT_RewardVideo, "double_coins");
        assertTrue(AdTestApp.slot(AroAdsType.AT_RewardVideo, 1).mIsLoading);

        // a place configured with Idx 2 uses the second interstitial slot
        AroJniService.showAd(AroAdsType.AT_Interstitial, "pause_int");
        assertEquals(1, AdTestApp.rewards().size());
        assertEquals("pause_int", AdTestApp.slot(AroAdsType.AT_Interstitial, 2).mPlaceId);
    }

    @Test
    public void slotLookupFallsBackToTheDefaultSlot() throws Exception {
        AdTestApp.start();
        AroApplovinMaxMgr mgr = AroApplovinMaxMgr.getInstance();
        // The collapsible types resolve to the bottom and top banner slots. With "14_1" removed,
        // the graphic interstitial falls back to interstitial slot 1.
        assertSame(AdTestApp.slot(AroAdsType.AT_Banner_Bottom, 1), mgr.getAdObj(AroAdsType.CollapsibleBanner, 1));
        assertSame(AdTestApp.slot(AroAdsType.AT_Banner_Top, 1), mgr.getAdObj(AroAdsType.CollapsibleBannerTop, 1));
        mgr.getAdMap().remove("14_1");
        assertSame(AdTestApp.slot(AroAdsType.AT_Interstitial, 1), mgr.getAdObj(AroAdsType.AT_IntGraphic, 1));

        // an unknown place uses slot 1; an unknown type is refused without a throw
        AroJniService.showAd(AroAdsType.AT_RewardVideo, "no_such_place");
        // The result still names the unknown place, even though slot 1 served it.
        assertTrue(AdTestApp.rewards().get(0).contains("\"mPlaceId\":\"no_such_place\""));
        assertFalse(AroJniService.checkAd(AroAdsType.AT_Interactive, "level_end_int"));
        AroJniService.showAd(AroAdsType.AT_Interactive, "level_end_int");
        AroJniService.closeAd(AroAdsType.AT_Interactive);
    }

    @Test
    public void failedLoadIsReportedToTheGame() throws Exception {
        BaseAppActivity activity = AdTestApp.start();
        AroAdParamUnit unit = new AroAdParamUnit();
        // The hand-built slot has an empty unit Value. It is put in the map under "13_1" so that
        // native-interstitial calls find it.
        unit.Value = "";
        AroAdInterface slot = new AroAdInterstitial(activity, unit, AroAdsType.AT_Native_Int);
        slot.setAdBase(AroApplovinMaxMgr.getInstance());
        slot.SetMapKey("13_1");
        AroApplovinMaxMgr.getInstance().getAdMap().put("13_1", slot);

        assertFalse(AroJniService.checkAd(AroAdsType.AT_Native_Int, "level_end_int"));
        // the slot starts and its load fails; a failed load loads again at once, so step the looper
        for (int i = 0; i < 10 && !(slot.mIsInit && !slot.mIsLoading); i++) {
            ShadowLooper.runMainLooperOneTask();
        }
        assertTrue(slot.mIsInit);
        assertFalse(slot.mIsLoading || slot.mIsLoaded);
        assertFalse(AroJniService.checkAd(AroAdsType.AT_Native_Int, "level_end_int"));
        AroJniService.showAd(AroAdsType.AT_Native_Int, "level_end_int");
        // without its slot the queued reload is dropped
        AroApplovinMaxMgr.getInstance().getAdMap().remove("13_1");
        List<String> rewards = AdTestApp.rewards();
        // Showing a slot that never loaded reports CALL_FAILED to the game.
        assertTrue(rewards.get(0), rewards.get(0).contains(status(AdCallCode.CALL_FAILED)));
    }

    @Test
    public void slotsWithoutTheirViewsOrDestroyedBeforeTheShowAreSkipped() throws Exception {
        BaseAppActivity activity = AdTestApp.start();
        // shows posted from a worker thread run after the slots are destroyed
        AroAdInterface interstitial = AdTestApp.slot(AroAdsType.AT_Interstitial, 1);
        AroAdInterface reward = AdTestApp.slot(AroAdsType.AT_RewardVideo, 1);
        // The worker thread hands both shows to the main looper. The slots are destroyed before
        // the looper idles, so the shows then run on destroyed slots.
        Thread worker = new Thread(() -> {
            interstitial.showAd("level_end_int");
            reward.showAd("double_coins");
        });
        worker.start();
        worker.join();
        interstitial.onDestroy();
        reward.onDestroy();
        ShadowLooper.idleMainLooper();

        // a banner of another type finds no container; a native ad in a plain activity neither
        AroAdParamUnit unit = new AroAdParamUnit();
        unit.Value = "banner_unit";
        // A CollapsibleBanner built directly finds no container of its type, yet initAd and
        // onDestroy still return.
        AroAdInterface banner = new AroAdBanner(activity, unit, AroAdsType.CollapsibleBanner);
        banner.initAd();
        banner.onDestroy();
        // A plain Activity has none of the app's native views, so the show leaves the status at
        // Ad_None.
        AroAdInterface nativeAd = new AroAdNative(Robolectric.buildActivity(Activity.class).setup().get(), unit, AroAdsType.AT_Native);
        nativeAd.initAd();
        AroAdParam param = new AroAdParam();
        param.mCpPlaceId = "menu_native";
        param.mPosX = 10;
        nativeAd.showAd(param);
        assertEquals(AroAdsStatus.Ad_None, nativeAd.mAdStatus);
    }

    @Test
    public void whitePackageWithoutAdLibRewardsAtOnce() throws Exception {
        AdTestApp.start();
        // The current value is kept so the finally block can restore it, along with the "aro_ad"
        // adapter that is removed next.
        JSONObject params = AdManager.getConfig().getConfig().getJSONObject("37dbed6221e146e90dd3c5a19a6aea5e");
        String white = params.getString("6264b051acd8eb5859963cc58e656590");
        AroAdManager noLib = new AroAdManager();
        AdManager.getAdapters().getAdapterMap().remove("aro_ad");
        try {
            // Without the adapter, the check fails until this value equals the app's channel.
            // After that the check passes and the show reports success at once.
            assertFalse(noLib.checkAd(AroAdsType.AT_RewardVideo, "double_coins"));
            params.put("6264b051acd8eb5859963cc58e656590", AppInfo.getChannel());
            assertTrue(noLib.checkAd(AroAdsType.AT_RewardVideo, "double_coins"));
            noLib.showAd(AroAdsType.AT_RewardVideo, "double_coins");
            List<String> rewards = AdTestApp.rewards();
            assertTrue(rewards.get(0).contains(status(AdCallCode.CALL_SUCCESS)));
        } finally {
            params.put("6264b051acd8eb5859963cc58e656590", white);
            AdManager.getInstance().addAdapters("aro_ad", AroApplovinMaxMgr.getInstance());
        }
    }
}
