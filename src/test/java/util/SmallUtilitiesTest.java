/*
 * Checks the app's small static helpers under Robolectric: package info and context holding,
 * memory figures, the shared executor's overflow behaviour, display conversions, permission-gated
 * vibration, reflection lookups and the service registry. The registry check sets the private
 * static field by reflection and clears it at the end.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.os.Vibrator;

import com.elrilor.model.AroFBCData;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.concurrent.ConcurrencyUtil;
import app.context.ContextHolder;
import app.context.MemoryUtil;
import app.notification.NotificationCenter;
import app.registry.ServiceHandle;
import app.registry.ServiceRegistry;

/**
 * The small helpers the rest of the app leans on.
 */
@RunWith(RobolectricTestRunner.class)
public class SmallUtilitiesTest {

    @Test
    public void appInfoAndContext() {
        Application app = RuntimeEnvironment.getApplication();
        // Setting null first clears any context left by an earlier test; the wrapper given next is
        // not kept, since the holder answers the application itself.
        ContextHolder.setAppContext(null);
        ContextHolder.setAppContext(new ContextWrapper(app));
        assertSame(app, ContextHolder.getAppContext());

        assertEquals("com.SolveVan.game", AppInfo.getPackageName());
        assertEquals("1.0.0", AppInfo.getVersionName());
        assertEquals(1, AppInfo.getVersionCode());
        assertEquals("GooglePlay", AppInfo.getChannel());
        // Missing meta-data answers null rather than throwing.
        assertNull(AppInfo.getMetaData("no_such_meta"));
        assertFalse(AppInfo.isTablet(app));

        float scale = MemoryUtil.getMemoryScale(false);
        // The memory scale is accepted as any of three steps: 1, 1.5 or 2.
        assertTrue(scale == 1.0f || scale == 1.5f || scale == 2.0f);
        assertTrue(MemoryUtil.getMemoryFreePercent() <= 100);
    }

    // Two tasks run and five wait; the eighth is dropped without an error
    @Test
    public void executorDropsOverflow() throws Exception {
        CountDownLatch gate = new CountDownLatch(1);
        AtomicInteger ran = new AtomicInteger();
        CountDownLatch done = new CountDownLatch(7);
        for (int i = 0; i < 8; i++) {
            ConcurrencyUtil.executor.execute(() -> {
                try {
                    // Every task blocks on the gate until all eight are submitted, so none
                    // finishes early and frees a slot.
                    gate.await();
                } catch (InterruptedException ignored) {
                }
                ran.incrementAndGet();
                done.countDown();
            });
        }
        gate.countDown();
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // The 100 ms sleep gives a queued eighth task time to run; ran staying at 7 shows the task
        // was discarded.
        Thread.sleep(100);
        assertEquals(7, ran.get());
    }

    @Test
    public void displayAndVibration() {
        Application app = RuntimeEnvironment.getApplication();
        float density = DisplayUtil.getDensity(app);
        // dpToPx adds 0.5 and truncates, so at density 1.0, 3 dp gives 3.5, which becomes 3;
        // dpToPxRounded uses Math.round and gives the same value for positive input.
        assertEquals((int) (3 * density + 0.5f), DisplayUtil.dpToPx(app, 3));
        assertEquals(Math.round(3 * density), DisplayUtil.dpToPxRounded(app, 3));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Vibrator vibrator = (Vibrator) app.getSystemService("vibrator");
        // Without VIBRATE both an activity and the application fail the check, and vibrate does
        // nothing.
        assertFalse(DisplayUtil.checkVibratePermission(activity));
        assertFalse(DisplayUtil.checkVibratePermission(app));
        DisplayUtil.vibrate(activity, 40);
        assertFalse(shadowOf(vibrator).isVibrating());

        // The grant is made on the application, and vibrate through the activity then works.
        shadowOf(app).grantPermissions("android.permission.VIBRATE");
        DisplayUtil.vibrate(activity, 40);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(40, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void reflectionHelpers() throws Exception {
        assertTrue(ReflectUtil.newInstance(NotificationCenter.class) instanceof NotificationCenter);
        // Vibrator is abstract and cannot be built, so newInstance answers null instead of
        // throwing.
        assertNull(ReflectUtil.newInstance(Vibrator.class));
        assertEquals("valueOf", ReflectUtil.getStaticMethod("java.lang.String", "valueOf", int.class).getName());
        // Failed lookups answer null, and a missing build-config class gives an empty version
        // string rather than an exception.
        assertNull(ReflectUtil.getStaticMethod("java.lang.String", "noSuchMethod"));
        assertNull(ReflectUtil.getStaticMethod("no.such.Type", "run"));
        assertNull(ReflectUtil.getInstance("com.elrilor.applovin.core.amazon.ApplovinAmazon", "getInstance"));
        assertEquals("", ReflectUtil.getVersionInfo("aro_test", "no.such.BuildConfig"));

        // parseObject fills the fields named in the JSON; only mKey is checked.
        AroFBCData data = (AroFBCData) ReflectUtil.parseObject("{\"mKey\":\"k\",\"mDataType\":1}", AroFBCData.class);
        assertEquals("k", data.mKey);

        // a registered service is handed out
        Field registry = ServiceRegistry.class.getDeclaredField("registry");
        registry.setAccessible(true);
        ServiceHandle handle = new ServiceHandle() {
        };
        registry.set(null, Map.of("svc", handle));
        assertSame(handle, ServiceRegistry.lookup("svc"));
        assertNull(ServiceRegistry.lookup("other"));
        registry.set(null, null);
    }
}
