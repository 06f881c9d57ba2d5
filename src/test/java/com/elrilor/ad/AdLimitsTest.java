/*
 * Checks how the per-place limits given to AddAdObject as JSON gate ads. Status 0 turns a place
 * off, and Total caps the counted shows kept in PrefStore. ProtectionTime holds ads until the
 * session has run long enough, and CdTime holds full-screen places after a show while banners
 * ignore it. The tests also cover values from Firebase Remote Config's mediated-platform data,
 * swapping a type to its partner, and the consent gate before the first full-screen show under a
 * German locale. Most tests place their ads in a fresh AroAdManager after AdTestApp.start.
 */
package com.elrilor.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elrilor.ad.data.AroAdParam;
import com.elrilor.jni.AroJniService;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.adsdk.ParamKeys;
import manager.AdManager;
import util.PrefStore;

/**
 * Remote limits of ad places (AddAdObject), show counting and the consent gate.
 */
@RunWith(RobolectricTestRunner.class)
public class AdLimitsTest {

    /**
     * Builds one place's JSON with AdIdx fixed at 1. For example, place("cap_int", type, 1, 2, 0,
     * 0) is an enabled place with a Total of 2 and no protection or cool-down.
     */
    private static String place(String id, int type, int status, int total, int protection, int cd) {
        return "{\"CpPlaceId\":\"" + id + "\",\"Status\":" + status + ",\"Total\":" + total + ",\"ProtectionTime\":"
                + protection + ",\"CdTime\":" + cd + ",\"AdType\":" + type + ",\"AdIdx\":1}";
    }

    @Test
    public void remoteTotalCapsTheShowsTheGameGets() throws Exception {
        AdTestApp.start();
        AdManager.getAdMediator().AddAdObject(place("cap_int", AroAdsType.AT_Interstitial, 1, 2, 0, 0));
        for (int i = 0; i < 2; i++) {
            assertTrue(AroJniService.checkAd(AroAdsType.AT_Interstitial, "cap_int"));
            // Each show counts toward Total. After two shows PrefStore holds 2 under "Ad_cap_int",
            // so the third check fails and the third show reports status 2.
            AroJniService.showAd(AroAdsType.AT_Interstitial, "cap_int");
            assertTrue(AdTestApp.rewards().get(0).contains("\"mStatus\":1"));
        }
        assertEquals(2, PrefStore.getInt("Ad_cap_int"));
        assertFalse(AroJniService.checkAd(AroAdsType.AT_Interstitial, "cap_int"));
        AroJniService.showAd(AroAdsType.AT_Interstitial, "cap_int");
        assertTrue(AdTestApp.rewards().get(0).contains("\"mStatus\":2"));
    }

    @Test
    public void statusTotalAndProtectionTime() throws Exception {
        AdTestApp.start();
        AroAdManager ads = new AroAdManager();
        ads.AddAdObject(place("off", AroAdsType.AT_Interstitial, 0, 9999, 0, 0));
        assertFalse(ads.checkAd(AroAdsType.AT_Interstitial, "off"));
        // A place that has no configured object passes the check.
        assertTrue(ads.checkAd(AroAdsType.AT_Interstitial, "unlisted"));

        ads.AddAdObject(place("free", AroAdsType.AT_Interstitial, 1, 9999, 0, 0));
        // For this enabled place with Total 9999 and no times, noteAdData leaves mCount at 0.
        ads.noteAdData(AroAdsType.AT_Interstitial, "free");
        assertEquals(0, ads.GetAdObject("free").mCount);

        ads.AddAdObject(place("new_user", AroAdsType.AT_Interstitial, 1, 9999, 30, 0));
        // A ProtectionTime of 30 holds the place while the running session is under 30 s.
        assertFalse(ads.checkAd(AroAdsType.AT_Interstitial, "new_user"));
        // 30 s of play in the running session lift the new-user protection.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(30));
        assertTrue(ads.checkAd(AroAdsType.AT_Interstitial, "new_user"));
    }

    @Test
    public void cdTimeHoldsFullScreenPlacesOnly() throws Exception {
        AdTestApp.start();
        AroAdManager ads = new AroAdManager();
        ads.AddAdObject(place("cd_int", AroAdsType.AT_Interstitial, 1, 9999, 0, 60));
        ads.AddAdObject(place("cd_banner", AroAdsType.AT_Banner_Bottom, 1, 9999, 0, 60));
        ads.noteAdData(AroAdsType.AT_Interstitial, "cd_int");
        ads.noteAdData(AroAdsType.AT_Banner_Bottom, "cd_banner");
        // After a noted show, the 60 s CdTime blocks the interstitial but not the bottom banner.
        assertFalse(ads.checkAd(AroAdsType.AT_Interstitial, "cd_int"));
        assertTrue(ads.checkAd(AroAdsType.AT_Banner_Bottom, "cd_banner"));
        // Moving mLastTime back by 60000 ms makes the last show 60 s old, which ends the
        // cool-down.
        ads.GetAdObject("cd_int").mLastTime -= 60000;
        assertTrue(ads.checkAd(AroAdsType.AT_Interstitial, "cd_int"));

        // the mediated-platform data of remote config gives the interstitial slot its own CdTime
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS); // the hub starts remote config
        // The "int" entry's CdTime of 60 reaches the level_end_int slot, so right after one show
        // its check fails. rewards() idles the looper, letting the show finish before the check.
        FirebaseRemoteConfig.pushTestUpdate(Map.of(ParamKeys.paramKeyP1, "{\"int\":{\"CdTime\":60}}"));
        AroJniService.showAd(AroAdsType.AT_Interstitial, "level_end_int");
        AdTestApp.rewards();
        assertFalse(AroJniService.checkAd(AroAdsType.AT_Interstitial, "level_end_int"));
    }

    @Test
    public void mediatedDataFetchedBeforeTheGamesInitReachesTheSlots() throws Exception {
        // The update is pushed before start. start(1100) runs the hub past its 1 s fetch before
        // the Init, and the 900000 protection then blocks the interstitial, so data fetched early
        // reaches slots built later.
        FirebaseRemoteConfig.pushTestUpdate(Map.of(ParamKeys.paramKeyP1, "{\"int\":{\"ProtectionTime\":900000}}"));
        try {
            AdTestApp.start(1100);
            assertFalse(AroJniService.checkAd(AroAdsType.AT_Interstitial, "level_end_int"));
        } finally {
            // Resetting to an empty object stops the long protection from blocking later tests.
            FirebaseRemoteConfig.pushTestUpdate(Map.of(ParamKeys.paramKeyP1, "{}"));
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void typeSwapsToThePartnerOnlyWhenItCanShow() throws Exception {
        AdTestApp.start();
        AroAdManager ads = new AroAdManager();
        ads.AddAdObject(place("swap_bottom", AroAdsType.AT_Banner_Native, 1, 9999, 0, 0));
        ads.AddAdObject(place("swap_top", AroAdsType.AT_Banner_Native_Top, 1, 9999, 0, 0));
        ads.AddAdObject(place("swap_int", AroAdsType.AT_Native_Int, 1, 9999, 0, 0));
        ads.AddAdObject(place("swap_back", AroAdsType.AT_Banner_Bottom, 1, 9999, 0, 0));
        // A type swaps to its partner only when a place of the partner type is configured and can
        // show. Here the bottom banner becomes a native banner on "swap_bottom", the top banner
        // its native top partner, and the native banner a bottom banner.
        assertEquals(AroAdsType.AT_Banner_Native, swapped(ads, AroAdsType.AT_Banner_Bottom, "swap_bottom"));
        assertEquals(AroAdsType.AT_Banner_Native_Top, swapped(ads, AroAdsType.AT_Banner_Top, "swap_top"));
        assertEquals(AroAdsType.AT_Banner_Bottom, swapped(ads, AroAdsType.AT_Banner_Native, "swap_back"));
        // no type 13 slot exists, so the interstitial stays
        assertEquals(AroAdsType.AT_Interstitial, swapped(ads, AroAdsType.AT_Interstitial, "swap_int"));
    }

    /**
     * Returns the type checkCanReplaceAdType picks for a pooled param whose type and place are
     * filled in. The param is recycled afterwards, so the pool gets it back.
     */
    private static int swapped(AroAdManager ads, int type, String place) {
        AroAdParam param = AroAdParam.Create();
        param.mType = type;
        param.mCpPlaceId = place;
        int result = ads.checkCanReplaceAdType(param).mType;
        param.Recycle();
        return result;
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void consentGateAsksFirstAndShowsOnceAnswered() throws Exception {
        AdTestApp.start();
        // the game's consent request loads the consent info but shows no form...
        AroJniService.customMethod("62b755711aad31cf7fa4fe82d73efc36", "request");
        ShadowLooper.idleMainLooper();
        // Before the form is answered, the status reads "0".
        assertEquals("0", AroJniService.customMethodByString("62b755711aad31cf7fa4fe82d73efc36", "consentStatus"));
        // ...so the first full-screen show asks first, and shows once the form is answered
        AroJniService.showAd(AroAdsType.AT_RewardVideo, "gate_reward");
        ShadowLooper.idleMainLooper();
        // the consent given reaches MAX's privacy flags
        assertTrue(ShadowLog.getLogsForTag("AppLovinSdk").stream().anyMatch(i -> i.msg.equals("hasUserConsent=true")));
        List<String> rewards = AdTestApp.rewards();
        // Exactly one result reaches the game, a success, and the status afterwards reads
        // "Obtained".
        assertEquals(1, rewards.size());
        assertTrue(rewards.get(0).contains("\"mStatus\":1"));
        assertEquals("Obtained", AroJniService.customMethodByString("62b755711aad31cf7fa4fe82d73efc36", "consentStatus"));
    }
}
