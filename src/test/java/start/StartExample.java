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

/**
 * The start example: the host's part and no more. Robolectric starts the app from the manifest
 * (the Application, then BaseAppActivity); then the bridge is called as the game calls it, and
 * what comes back and what reached Unity (UnitySendMessage lines) is printed.
 * Run: mvn -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void run() {
        Robolectric.buildActivity(BaseAppActivity.class).setup();
        ShadowLooper.idleMainLooper();
        System.out.println("getVersion      -> " + AroJniService.getVersion());
        System.out.println("getVersionCode  -> " + AroJniService.getVersionCode());
        System.out.println("packageName     -> " + AroJniService.packageName());
        System.out.println("getChannel      -> " + AroJniService.getChannel());

        AroApplovinMaxMgr.Init();
        ShadowLooper.idleMainLooper();
        System.out.println("checkAd(reward) -> " + AroJniService.checkAd(AroAdsType.AT_RewardVideo, "reward_place"));
        AroJniService.showAd(AroAdsType.AT_RewardVideo, "reward_place");
        ShadowLooper.idleMainLooper();

        AroJniService.toPay(199, 1);
        ShadowLooper.idleMainLooper();

        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            System.out.println("to Unity        -> " + item.msg);
        }
        Log.i("StartExample", "done");
    }
}
