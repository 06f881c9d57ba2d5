/*
 * Drives the Play integration through the JNI entry points and the event bus on a Robolectric
 * activity, then checks the results in captured logs and started intents. Each test starts from a
 * set-up activity whose own startup work has drained and whose log buffer is emptied, so a
 * matching log line can only come from the test's call. Review and update requests finish on a
 * worker and then on the main looper, so their checks poll the log. The store listing's intents
 * are read right after the call, with no wait.
 */
package com.elrilor.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.SolveVan.base.BaseAppActivity;
import com.elrilor.jni.AroJniService;
import com.google.android.play.core.appupdate.AppUpdateManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.notification.TrackChannel;
import manager.AdManager;

/**
 * Review on request, the update check by remote mode, the store listing's fallbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayCoreTest {
    /**
     * Built fresh for each test; its shadow records the intents that the store-listing test reads
     * back.
     */
    private BaseAppActivity activity;

    @Before
    public void start() throws InterruptedException {
        // setup() takes the activity through create, start and resume, so its startup work gets
        // queued.
        activity = Robolectric.buildActivity(BaseAppActivity.class).setup().get();
        // Advancing the main looper by two seconds lets delayed startup posts run as well.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // the start's own update check (worker pool, then main looper) ends before the test's
        while (AdManager.executor().getActiveCount() > 0 || !AdManager.executor().getQueue().isEmpty()) {
            // The pool runs on real threads, so waiting here means sleeping, not idling the
            // looper.
            Thread.sleep(10);
        }
        // Runs whatever the finished worker tasks posted back to the main looper.
        ShadowLooper.idleMainLooper();
        // Cleared last, so that awaitLog and eventFrom see only lines written by the test itself.
        ShadowLog.clear();
    }

    /** Review and update run on the worker pool, then on the main looper. */
    private static boolean awaitLog(String tag, String part) throws InterruptedException {
        // Up to 100 rounds with a 20 ms sleep each, about two seconds in all, before it gives up
        // and returns false.
        for (int i = 0; i < 100; i++) {
            // Each round first runs the main-looper work posted by the worker, since the log line
            // is written there.
            ShadowLooper.idleMainLooper();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
                // This is a substring match, so any line under the tag that contains part counts,
                // including one written earlier in the same test.
                if (item.msg.contains(part)) {
                    return true;
                }
            }
            Thread.sleep(20);
        }
        // The negative update check relies on this false, so it waits the full two seconds to be
        // sure that nothing came.
        return false;
    }

    @Test
    public void reviewOnRequestLaunchesTheReviewFlow() throws Exception {
        // The first argument is an opaque method key, passed through unchanged.
        AroJniService.customMethod("09790c024e2dc2e9d48d00dd0a4126ef", "");
        assertTrue(awaitLog("PlayReview", "launchReviewFlow com.SolveVan.game"));
    }

    @Test
    public void updateCheckFollowsTheRemoteMode() throws Exception {
        // Makes version 2 appear as an available update; the finally block resets it to 0 so that
        // other tests see no update.
        AppUpdateManager.publishVersionForTest(2);
        try {
            // With mode 3 pushed, the check that follows must start no update flow.
            AroJniService.onPushRemoteConfigData("{\"aro_app_update_mode\":3}");
            // A post on the GooglePlayCore channel with this argument triggers the same check that
            // ran at startup.
            AdManager.eventBus().post(TrackChannel.GooglePlayCore, "6b543374af7192209b0e1418c6e96f2e");
            assertFalse(awaitLog("PlayUpdate", "startUpdateFlowForResult"));

            // With mode 1 the check starts a flow, and the log shows type 1, the published version
            // 2 and request code 99007.
            AroJniService.onPushRemoteConfigData("{\"aro_app_update_mode\":1}");
            AdManager.eventBus().post(TrackChannel.GooglePlayCore, "6b543374af7192209b0e1418c6e96f2e");
            assertTrue(awaitLog("PlayUpdate", "startUpdateFlowForResult type=1 version=2 requestCode=99007"));
        } finally {
            AppUpdateManager.publishVersionForTest(0);
        }
    }

    @Test
    public void storeListingOpensInPlayThenFallsBack() {
        // The empty JSON argument opens the app's own listing: the intent carries the app's
        // package name and is pinned to the Play package.
        AroJniService.customMethod("GooglePlayCore", "46c97bbb0c5ec6a25df36cb4954660a6", "{}");
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.SolveVan.game", market.getDataString());
        assertEquals("com.android.vending", market.getPackage());
        // Each way of opening logs an open_store_success event whose source names the route it
        // took.
        assertTrue(eventFrom("market_app"));

        // A device without Play opens the listing in another market; one without any, in the browser.
        AroGooglePlayCoreMgr.getInstance().openMarket(withoutMarket(activity, true), "com.example.other", "com.android.vending");
        // A null package means the second try is an unpinned market intent that any store can
        // answer.
        assertEquals(null, shadowOf(activity).getNextStartedActivity().getPackage());
        assertTrue(eventFrom("any_market"));
        // With no market handler at all, the third try opens the web listing for the given
        // package.
        AroGooglePlayCoreMgr.getInstance().openMarket(withoutMarket(activity, false), "com.example.other", "com.android.vending");
        assertEquals("https://play.google.com/store/apps/details?id=com.example.other",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(eventFrom("browser"));
    }

    /**
     * Wraps a context so that market intents fail as on a device without Play. With otherMarket
     * true, only package-pinned market intents throw; with false, every market intent throws. All
     * other intents go on to the activity, which records them.
     */
    private static Context withoutMarket(Context base, boolean otherMarket) {
        return new ContextWrapper(base) {
            @Override
            public void startActivity(Intent intent) {
                if ("market".equals(intent.getScheme()) && (!otherMarket || intent.getPackage() != null)) {
                    throw new ActivityNotFoundException();
                }
                super.startActivity(intent);
            }
        };
    }

    /**
     * Searches the FA log for a store-open success event that came from the given source.
     */
    private static boolean eventFrom(String source) {
        return ShadowLog.getLogsForTag("FA").stream()
                .anyMatch(i -> i.msg.contains("name=open_store_success") && i.msg.contains("source=" + source));
    }
}
