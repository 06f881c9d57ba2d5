/*
 * Robolectric tests of ConsentManager under a German locale. Each test starts from a fresh
 * singleton and reset consent information, then runs requestConsent and records the callback's
 * state codes. One test follows the flow to a stored outcome and back through a reset via the JNI
 * bridge. The other cuts the network, sees one failure code, and checks that a later retry makes
 * the manager ready without calling back again.
 */
package app.consent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.SolveVan.base.BaseAppActivity;
import com.elrilor.jni.AroJniService;
import com.google.android.ump.UserMessagingPlatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import util.PrefStore;

/**
 * Consent over the UMP stand-in, in a regulated region (Germany).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "de-rDE")
public class ConsentTest {
    private Activity activity;
    /**
     * State codes from the requestConsent callback, in call order. JUnit makes a new test instance
     * per test, so each test gets an empty list.
     */
    private final List<Integer> codes = new ArrayList<>();

    @Before
    public void start() throws Exception {
        // Each test starts from a process without consent: a new adapter and no stored choice.
        Field instance = ConsentManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Setting the static field to null makes the next getInstance build a new manager. Without
        // it, a singleton from an earlier test would carry its consent state into this one.
        instance.set(null, null);
        activity = Robolectric.buildActivity(BaseAppActivity.class).setup().get();
        UserMessagingPlatform.getConsentInformation(activity).reset();
        ConsentManager.getInstance();
        // Two seconds of looper time let the work posted at startup run before the test calls the
        // manager.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    private String status() {
        return AroJniService.customMethodByString("62b755711aad31cf7fa4fe82d73efc36", "consentStatus");
    }

    @Test
    public void requestShowsTheFormStoresTheOutcomeAndResets() {
        ConsentManager.getInstance().requestConsent(activity, 0, (state, msg) -> codes.add(state));
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(0, 3), codes);
        assertEquals("show_success", PrefStore.getString("cmp_pop_show"));
        assertEquals("obtained", PrefStore.getString("cmp_pop_status"));
        assertEquals("first_flow", PrefStore.getString("cmp_pop_source"));
        assertTrue(ConsentManager.getInstance().hasConsent());
        assertEquals("Obtained", status());

        AroJniService.customMethod("62b755711aad31cf7fa4fe82d73efc36", "reset");
        assertFalse(ConsentManager.getInstance().hasConsent());
        assertEquals("0", status());
    }

    @Test
    public void retriesAfterAnUpdateError() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        ConsentManager.getInstance().requestConsent(activity, 0, (state, msg) -> codes.add(state));
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(List.of(1), codes);
        assertEquals("update_fail", PrefStore.getString("cmp_pop_show"));
        assertFalse(ConsentManager.getInstance().isReady());

        shadowOf(cm).setActiveNetworkInfo(online);
        // Advances 62 seconds of looper time, so a retry delayed by up to that long runs, now with
        // the network restored.
        ShadowLooper.idleMainLooper(62, TimeUnit.SECONDS);
        assertTrue(ConsentManager.getInstance().isReady());
        assertEquals(List.of(1), codes);
    }
}
