/*
 * Sends a Robolectric activity through background and foreground cycles. It checks the JSON the
 * game gets under the "Unity" log tag to see whether the background interstitial (type 14 on
 * "background_int") shows on return. Setup starts the process lifecycle owner, the activity and
 * the MAX module, then waits for the interstitial to load, so each test begins with a ready ad and
 * an empty log. The other tests drive the splash image, the loading and debug overlays, the prompt
 * dialog built from remote config, and the page dialog with its WebView.
 */
package app.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.SolveVan.base.BaseAppActivity;
import com.SolveVan.game.R;
import com.elrilor.ad.AroAdsType;
import com.elrilor.applovin.core.AroApplovinMaxMgr;
import com.elrilor.jni.AroJniService;
import com.elrilor.util.debug.AroDebug;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.adsdk.ParamKeys;
import manager.AdManager;
import util.PrefStore;

/**
 * The foreground ad after a stay in the background (remote delay 10 s, background
 * interstitial on "background_int"), and the splash, loading, prompt, page and debug overlays.
 */
@RunWith(RobolectricTestRunner.class)
public class ForegroundAdTest {
    /**
     * Every step goes through this one controller, so pause, stop, restart and resume all act on
     * the same activity. stop() ends it after each test.
     */
    private ActivityController<BaseAppActivity> controller;

    @Before
    public void start() throws InterruptedException {
        // What androidx.startup's provider does at process start; Robolectric runs no providers.
        ProcessLifecycleOwner.init$lifecycle_process_release(RuntimeEnvironment.getApplication());
        controller = Robolectric.buildActivity(BaseAppActivity.class).setup();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        AroApplovinMaxMgr.Init();
        // MAX starts on a worker thread; the interstitial loads once it is up.
        for (int i = 0; i < 500 && !AroJniService.checkAd(3, "level_end_int"); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // After the load, five more seconds of main-looper time let posted startup work run before
        // the log is cleared. That way each test sees only its own entries.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        ShadowLog.clear();
    }

    @After
    public void stop() {
        controller.pause().stop();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /**
     * Keeps the activity stopped for the given seconds of looper time, brings it back, and gives
     * the return 2 s to show an ad. It then searches the Unity log for a type 14 report on
     * "background_int". With the 10 s delay, 12 s gives true and 5 s gives false.
     */
    private boolean backgroundFor(int seconds) {
        controller.pause().stop();
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
        controller.restart().resume();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            if (item.msg.contains("\"mPlaceId\":\"background_int\"") && item.msg.contains("\"mType\":14")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void backgroundLongerThanTheDelayShowsTheBackgroundInterstitial() {
        // 12 s in the background is past the 10 s delay.
        assertTrue(backgroundFor(12));
    }

    @Test
    public void splashImageShownForTheForegroundAdGoesWhenTheAdCloses() {
        AdManager.lifecycle().showSplash();
        ImageView image = controller.get().findViewById(R.id.aro_splash_image);
        // Waits up to 60 s of looper time for the type 14 ad on "background_int" to be ready, so
        // the return below has an ad to show.
        for (int i = 0; i < 60 && !AroJniService.checkAd(AroAdsType.AT_IntGraphic, "background_int"); i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        controller.pause().stop();
        ShadowLooper.idleMainLooper(12, TimeUnit.SECONDS);
        controller.restart().resume();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // At 500 ms after the return the ad has not closed yet, so the splash image is still
        // visible.
        assertEquals(View.VISIBLE, image.getVisibility());
        // the ad shows and closes at 800 ms; a failed request would hide the image at 1300 ms
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // The report carries status 1 and revenue 0.0, and once it is logged the image is gone.
        assertTrue(ShadowLog.getLogsForTag("Unity").stream().anyMatch(i -> i.msg.contains("\"mPlaceId\":\"background_int\",\"mRevenue\":0.0,\"mStatus\":1")));
        assertEquals(View.GONE, image.getVisibility());
    }

    @Test
    public void backgroundShorterThanTheDelayShowsNothing() {
        // 5 s is under the 10 s delay, so nothing shows.
        assertFalse(backgroundFor(5));
    }

    @Test
    public void adRemovedUserSeesNoForegroundAd() {
        // The stored flag of 1 stops the foreground ad even after 12 s away.
        PrefStore.putInt("aro_ad_removed", 1);
        assertFalse(backgroundFor(12));
    }

    @Test
    public void foregroundAdSwitchedOffByTheGameShowsNothing() {
        // "false" turns the foreground ad off. The finally block turns it back on with "true",
        // because the setting outlives this test.
        AroJniService.customMethod("b630d0404db7196119b9df494164008c", "false");
        try {
            assertFalse(backgroundFor(12));
        } finally {
            AroJniService.customMethod("b630d0404db7196119b9df494164008c", "true");
        }
    }

    @Test
    public void splashLoadingAndDebugOverlays() {
        BaseAppActivity activity = controller.get();
        AroDebug.SetDebug(true);
        try {
            // showSplash sets the image's drawable but leaves it GONE. The Later calls post their
            // work, which takes effect only once the main looper idles.
            AdManager.lifecycle().showSplash();
            ImageView image = activity.findViewById(R.id.aro_splash_image);
            assertNotNull(image.getDrawable());
            assertEquals(View.GONE, image.getVisibility());
            AdManager.lifecycle().showSplashImageLater();
            AdManager.lifecycle().showLoadingLater();
            ShadowLooper.idleMainLooper();
            assertEquals(View.VISIBLE, image.getVisibility());
            ViewGroup content = activity.findViewById(android.R.id.content);
            // The loading overlay is read as the last child of the content view.
            View loading = content.getChildAt(content.getChildCount() - 1);
            assertEquals(View.VISIBLE, loading.getVisibility());
            AdManager.lifecycle().hideLoadingLater();
            ShadowLooper.idleMainLooper();
            assertEquals(View.GONE, loading.getVisibility());

            // With debug switched on, clicking the debug button shows the debug text view, whose
            // text includes "aro_firebase". The finally block switches debug off again.
            activity.findViewById(R.id.aro_debug_button).performClick();
            TextView debugView = activity.findViewById(R.id.aro_debug_view);
            assertEquals(View.VISIBLE, debugView.getVisibility());
            assertTrue(debugView.getText().toString().contains("aro_firebase"));
        } finally {
            AroDebug.SetDebug(false);
        }
    }

    @Test
    public void promptDialogOpensItsUrlWhenDismissed() {
        // The remote config data pushed through the bridge supplies the dialog's title, content,
        // target address and positive button label.
        AroJniService.onPushRemoteConfigData("{\"aro_dialog_config\":{\"title\":\"New season\","
                + "\"content\":\"Read more?\",\"url\":\"https://example.com/season\",\"positive\":\"Open\"}}");
        AdManager.lifecycle().showDialogLater();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("New season", shadowOf(dialog).getTitle().toString());
        // Clicking the positive button dismisses the dialog, and that starts an activity whose
        // data string is the configured address.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("https://example.com/season", opened.getDataString());
    }

    @Test
    public void configuredPageOpensInTheLoader() throws Exception {
        // This call with ParamKeys.FIRST_LOOKUP_PARAM opens a dialog. The first child of its
        // content is a WebView, which must have loaded the configured privacy page.
        AroJniService.customMethod("3808d0dce36af81b9fb6c9afeec57dbd", ParamKeys.FIRST_LOOKUP_PARAM);
        ShadowLooper.idleMainLooper();
        Dialog page = ShadowDialog.getLatestDialog();
        assertTrue(page.isShowing());
        ViewGroup content = page.findViewById(android.R.id.content);
        WebView webView = (WebView) content.getChildAt(0);
        assertEquals("https://example.com/privacy", shadowOf(webView).getLastLoadedUrl());
    }
}
