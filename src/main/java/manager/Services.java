/*
 * Two start passes, each run once, each guarded by its own flag under the object's lock. start
 * sets the ad module's reward listener and calls getInstance on each adapter singleton so it gets
 * created. startWithActivity is reached from every AdapterRegistry.setActivity; only the first
 * time does it set the pay callback and start Pangle. A second call of either method returns at
 * once.
 */
package manager;

import com.elrilor.ad.AroAdListener;
import com.elrilor.ad.data.AroAdInfo;
import com.elrilor.applovin.core.AroApplovinMaxMgr;
import com.elrilor.google.AroGooglePlayCoreMgr;
import com.elrilor.service.AroPushMessageToUnity;

import app.consent.ConsentManager;
import app.cyrelio.CyreLioAdapter;
import app.firebase.FirebaseAnalyticsAdapter;
import app.googlepay.GooglePayManager;
import app.googlepay.UnityPayCallback;
import app.pangle.PangleTrackAdapter;

/**
 * Creates every adapter the project holds; each registers itself in the hub's registry. Their
 * initActivity runs later, from the startup message, once the activity is there. Pay and Pangle
 * start with the first activity, which they need.
 */
public class Services {
    private boolean started = false;
    private boolean startedWithActivity = false;

    public synchronized void start() {
        if (started) {
            return;
        }
        // The flag is set before the work, so a call that throws partway still counts as done and
        // is not run again.
        started = true;
        // Reward results (and failed shows) of the ad module go to the game.
        AroApplovinMaxMgr.SetListener(new AroAdListener() {
            @Override
            public void onVideoAdReward(AroAdInfo adInfo) {
                AroPushMessageToUnity.OnVideoAdReward(adInfo);
            }
        });
        ConsentManager.getInstance();
        FirebaseAnalyticsAdapter.getInstance();
        CyreLioAdapter.getInstance();
        AroGooglePlayCoreMgr.getInstance();
    }

    public synchronized void startWithActivity() {
        if (startedWithActivity) {
            return;
        }
        startedWithActivity = true;
        GooglePayManager.setCallback(new UnityPayCallback());
        PangleTrackAdapter.Init();
    }
}
