/*
 * Runs the startup path once and prints what the bridge answers instead of asserting it. After
 * setup the main looper is idled 3 s so the delayed startup messages run. The test then prints the
 * app info, starts the ad module and polls until a rewarded ad is ready, shows the ad and makes a
 * purchase. Every line logged under "Unity" is printed at the end, which makes visible what was
 * sent to the game.
 */
package start;

import android.util.Log;

import com.SolveVan.base.BaseAppActivity;
import com.elrilor.ad.AroAdsType;
import com.elrilor.applovin.core.AroApplovinMaxMgr;
import com.elrilor.jni.AroJniService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The start example: the host's part and no more. Robolectric starts the app from the manifest
 * (the Application, then BaseAppActivity); then the bridge is called as the game calls it, and
 * what comes back and what reached Unity (UnitySendMessage lines) is printed.
 * Run: mvn -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void run() throws InterruptedException {
        Robolectric.buildActivity(BaseAppActivity.class).setup();
        // The start's delayed messages (adapters' start at 1 s, late adapters at 3 s) run.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        System.out.println("getVersion      -> " + AroJniService.getVersion());
        System.out.println("getVersionCode  -> " + AroJniService.getVersionCode());
        System.out.println("packageName     -> " + AroJniService.packageName());
        System.out.println("getChannel      -> " + AroJniService.getChannel());

        // The SDK starts on a worker thread; its callbacks come on the main looper.
        AroApplovinMaxMgr.Init();
        // Polls up to 500 times, 10 ms apart, running posted callbacks each round; the readiness
        // is printed afterwards whether or not it became true.
        for (int i = 0; i < 500 && !AroJniService.checkAd(AroAdsType.AT_RewardVideo, "double_coins"); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        System.out.println("checkAd(reward) -> " + AroJniService.checkAd(AroAdsType.AT_RewardVideo, "double_coins"));
        AroJniService.showAd(AroAdsType.AT_RewardVideo, "double_coins");
        ShadowLooper.idleMainLooper();

        AroJniService.toPay(199, 1);
        // Idling 2 s lets the delayed pay result reach the "Unity" log before it is printed.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            System.out.println("to Unity        -> " + item.msg);
        }
        Log.i("StartExample", "done");
    }
}
