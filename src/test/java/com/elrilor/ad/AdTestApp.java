/*
 * Shared start-up and read-back helpers for the ad tests. start builds the activity and rebuilds
 * the process-wide MAX module's slots for it. It then calls Init and polls until the auto-init
 * slots have loaded. slot reads a slot by its type and index, and rewards drains the game's
 * results from the log. Tests call start first, and rewards clears the log on every call, so each
 * call returns only results logged since the last one.
 */
package com.elrilor.ad;

import static org.junit.Assert.assertTrue;

import com.SolveVan.base.BaseAppActivity;
import com.elrilor.ad.base.AroAdInterface;
import com.elrilor.applovin.core.AroApplovinMaxMgr;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import manager.AdManager;

/**
 * Starts the app for an ad test as the game does: the activity from the manifest, then the game's
 * AroApplovinMaxMgr.Init, then waits until the SDK (started on a worker thread) is up and every
 * auto-init slot has loaded.
 */
final class AdTestApp {
    /**
     * Held statically so that tests can pause and resume the activity that start built.
     */
    static ActivityController<BaseAppActivity> controller;

    static BaseAppActivity start() throws Exception {
        return start(0);
    }

    /**
     * startMillis: how long the hub's start runs (remote config fetches at 1 s) before the Init.
     */
    static BaseAppActivity start(long startMillis) throws Exception {
        controller = Robolectric.buildActivity(BaseAppActivity.class).setup();
        BaseAppActivity activity = controller.get();
        // A startMillis of 0 idles no time. 1100 lets the 1 s remote-config fetch run before the
        // Init.
        ShadowLooper.idleMainLooper(startMillis, TimeUnit.MILLISECONDS);
        // The module is one per process: a test before this one may have built its slots for an
        // older activity, so they are built again for this one.
        AroApplovinMaxMgr mgr = AroApplovinMaxMgr.getInstance();
        // Registers the module again as the "aro_ad" adapter and as the ad service's base. It then
        // empties the slot map and resets the private initialized flag by reflection, so Init
        // builds every slot anew.
        AdManager.getInstance().addAdapters("aro_ad", mgr);
        AdManager.getAdService().mAdBase = mgr;
        mgr.getAdMap().clear();
        Field initialized = AroApplovinMaxMgr.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.setBoolean(mgr, false);

        AroApplovinMaxMgr.Init();
        // Up to 500 rounds of a 10 ms sleep and a looper idle. If the slots still have not loaded,
        // the assertion then fails the test.
        for (int i = 0; i < 500 && !loaded(mgr); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("auto-init slots loaded", loaded(mgr));
        ShadowLog.clear();
        return activity;
    }

    /**
     * True only when the map holds slots and no slot with AutoInit 1 is still unloaded. An empty
     * map counts as not loaded, so the wait cannot end before Init has built anything.
     */
    private static boolean loaded(AroApplovinMaxMgr mgr) {
        for (AroAdInterface ad : mgr.getAdMap().values()) {
            if (ad.AutoInit == 1 && !ad.mIsLoaded)
                return false;
        }
        return !mgr.getAdMap().isEmpty();
    }

    static AroAdInterface slot(int type, int idx) {
        // Slots are keyed by type and index joined with an underscore. For example, type 4 and
        // index 1 give "4_1".
        return AroApplovinMaxMgr.getInstance().getAdMap().get(type + "_" + idx);
    }

    /**
     * What reached the game's reward callback since the last call, as the JSON Unity got.
     */
    static List<String> rewards() {
        // Idling first lets posted callbacks log their results before the log is read. Only
        // entries that carry an "mStatus" field count as results.
        ShadowLooper.idleMainLooper();
        List<String> list = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            if (item.msg.contains("\"mStatus\""))
                list.add(item.msg);
        }
        ShadowLog.clear();
        return list;
    }
}
