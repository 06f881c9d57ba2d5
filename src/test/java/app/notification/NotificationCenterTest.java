/*
 * Checks the notification bus and the pooled helpers with JUnit under Robolectric. Events posted
 * on a channel reach only the listener subscribed there, and a query returns that listener's
 * onResult value, or null when nobody listens. Recycled AroBundle, AroSingularData and BundlePool
 * bundles come back as the same object with their contents cleared. Each test builds its own
 * NotificationCenter, so subscriptions never carry between tests, while the pools are reached
 * through static calls.
 */
package app.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.elrilor.event.AroEvent;
import com.elrilor.singular.AroSingularData;
import com.elrilor.util.AroBundle;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pool.ObjectPool;
import util.BundlePool;

/**
 * Events reach the channel's listener, queries return its answer, and the pooled event,
 * bundle and ad-data holders are reused clean.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationCenterTest {

    @Test
    public void postAndQueryThroughTheBus() {
        NotificationCenter bus = new NotificationCenter();
        List<String> seen = new ArrayList<>();
        // The listener records an event in one of two shapes. When argument 1 is an AroBundle, it
        // reads the typed values out of it. Otherwise it records the action, the argument count
        // and argument 0, so the assertion below can show how many arguments each post delivered.
        bus.subscribe(TrackChannel.TikTok, new ResultListener() {
            @Override
            public void onEvent(AroEvent event) {
                if (event.getObject(1) instanceof AroBundle) {
                    Bundle bundle = ((AroBundle) event.getObject(1)).getBundle();
                    seen.add(event.getString(0) + ":" + bundle.getInt("level") + "," + bundle.getBoolean("win"));
                } else {
                    seen.add(event.mEventAction + ":" + event.getCount() + ":" + event.getObject(0));
                }
            }

            @Override
            public Object onResult(AroEvent event) {
                return event.mEventAction + "=" + event.getString(0);
            }
        });

        bus.post(TrackChannel.TikTok, "open");
        // postData2 gets a null first argument and "second". The recorded "skip:1:second" shows
        // that the null is dropped and "second" moves to index 0.
        bus.postData2(TrackChannel.TikTok, "skip", null, "second");
        AroBundle bundle = AroBundle.obtain();
        // The keys carry a type suffix. The listener reads them back under the bare keys with the
        // matching types: getInt("level") gives 3, and the string "TRUE" gives getBoolean("win")
        // as true. The event it gets holds the action "level" at index 0 and the bundle at index
        // 1.
        bundle.putString("level_int", "3");
        bundle.putString("win_bool", "TRUE");
        bus.postBundle(TrackChannel.TikTok, "level", bundle);
        // No listener is subscribed on GPGames, so this post adds nothing to seen, and the query
        // on that channel below returns null.
        bus.post(TrackChannel.GPGames, "nobody");

        // a null argument is skipped and the next one moves up
        assertEquals("[open:0:null, skip:1:second, level:3,true]", seen.toString());
        // requestValueWith passes "vip" as argument 0, and onResult's "price=vip" comes back
        // unchanged.
        assertEquals("price=vip", bus.requestValueWith(TrackChannel.TikTok, "price", "vip"));
        assertNull(bus.requestValue(TrackChannel.GPGames, "price"));
    }

    @Test
    public void joinedListenersAllHearAndSingleChannelsKeepTheFirst() {
        NotificationCenter bus = new NotificationCenter();
        List<String> seen = new ArrayList<>();
        // Passing true joins listeners, so a and b both hear the AppLuck post, in the order they
        // were added. The plain subscribe keeps the first TikTok listener and ignores the second.
        bus.addSubscriber(TrackChannel.AppLuck, e -> seen.add("a"), true);
        bus.addSubscriber(TrackChannel.AppLuck, e -> seen.add("b"), true);
        bus.subscribe(TrackChannel.TikTok, e -> seen.add("first"));
        bus.subscribe(TrackChannel.TikTok, e -> seen.add("second"));
        bus.post(TrackChannel.AppLuck, "x");
        bus.post(TrackChannel.TikTok, "x");
        assertEquals("[a, b, first]", seen.toString());
    }

    @Test
    public void bundleTypesFollowKeySuffixes() {
        Bundle bundle = new Bundle();
        AroBundle.putTyped("type_int", "7", bundle);
        // 9000000000 is beyond the int range, so only the _long suffix keeps it whole.
        AroBundle.putTyped("score_long", "9000000000", bundle);
        AroBundle.putTyped("rate_double", "0.5", bundle);
        // "yes" is stored as false, not left out. The default of true passed to getBoolean below
        // would show through if the key were missing.
        AroBundle.putTyped("success_bool", "yes", bundle);
        // A key with no known suffix stays a string under its full name. The five puts leave five
        // entries.
        AroBundle.putTyped("name", "7", bundle);
        assertEquals(7, bundle.getInt("type"));
        assertEquals(9000000000L, bundle.getLong("score"));
        assertEquals(0.5, bundle.getDouble("rate"), 0);
        assertFalse(bundle.getBoolean("success", true));
        assertEquals("7", bundle.getString("name"));
        assertEquals(5, bundle.size());
    }

    @Test
    public void pooledObjectsAreReusedClean() {
        AroBundle bundle = AroBundle.obtainWith("k", "v");
        // The clone is taken before recycle, so the check on copy below shows the clone keeps "v"
        // after the pooled bundle is cleared.
        Bundle copy = bundle.cloneBundle();
        bundle.recycle();
        AroBundle again = AroBundle.obtain();
        // After one recycle, the next obtain returns that same object, emptied.
        assertSame(bundle, again);
        assertTrue(again.getBundle().isEmpty());
        assertEquals("v", copy.getString("k"));
        // acquire(true) yields a different instance from the one already handed out.
        assertNotSame(again, AroBundle.acquire(true));

        // one free list per class
        ObjectPool.release(again);
        // Releasing an AroBundle does not put it in the AroEvent list: obtain for AroEvent still
        // yields an AroEvent.
        assertTrue(ObjectPool.obtain(AroEvent.class) instanceof AroEvent);

        AroSingularData data = AroSingularData.Create();
        data.setSingularAdData("max", "USD", 0.5);
        // The revenue 0.5 is stored under "r". After recycle, the object that Create hands back
        // again has no keys left.
        assertEquals(0.5, data.GetSingularAdData().optDouble("r"), 0);
        data.recycle();
        AroSingularData reused = AroSingularData.Create();
        assertSame(data, reused);
        assertFalse(reused.GetSingularAdData().keys().hasNext());

        Bundle plain = BundlePool.obtainBundle();
        plain.putString("k", "v");
        BundlePool.recycleBundle(plain);
        // BundlePool also returns the recycled bundle itself, and recycleBundle has already
        // emptied it.
        assertSame(plain, BundlePool.obtainBundle());
        assertTrue(plain.isEmpty());
    }
}
