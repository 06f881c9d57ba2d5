/*
 * Starts the app activity and the MAX module, waits for the interstitial behind "level_end_int" to
 * load, then shows it. It then looks in the PAGSdk log for a setAdRevenue call carrying format
 * INTER and revenue 0.005. The test never calls Pangle itself, so the revenue must travel there
 * from MAX's show.
 */
package app.pangle;

import static org.junit.Assert.assertTrue;

import com.SolveVan.base.BaseAppActivity;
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
 * The revenue of an ad MAX shows reaches Pangle, whose SDK started with the app.
 */
@RunWith(RobolectricTestRunner.class)
public class PangleRevenueTest {

    @Test
    public void maxAdRevenueReachesPangle() throws InterruptedException {
        Robolectric.buildActivity(BaseAppActivity.class).setup();
        AroApplovinMaxMgr.Init();
        // MAX starts on a worker thread; the ad loads once it is up.
        for (int i = 0; i < 500 && !AroJniService.checkAd(3, "level_end_int"); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        // Clearing the log here means only entries written by the show are searched below.
        ShadowLog.clear();
        AroJniService.showAd(3, "level_end_int");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(ShadowLog.getLogsForTag("PAGSdk").stream().anyMatch(i -> i.msg.startsWith("setAdRevenue")
                && i.msg.contains("\"ad_format\":\"INTER\"") && i.msg.contains("\"revenue\":0.005")));
    }
}
