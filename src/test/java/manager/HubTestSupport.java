/*
 * Shared helpers for the hub tests. start builds and sets up BaseAppActivity through Robolectric,
 * and idle advances the paused main looper by simulated time so that delayed messages run. Small
 * fakes record what reaches the hub's outlets: Recorder subscribes to an event-bus channel when
 * its class is first used and keeps only the last event, while Probe and AdProbe count the calls
 * the adapter registry and the handler make on them.
 */
package manager;

import android.content.Intent;
import android.os.Looper;
import android.os.Message;

import com.SolveVan.base.BaseAppActivity;
import com.elrilor.ad.base.AroAdBase;
import com.elrilor.adapter.AdapterBase;
import com.elrilor.event.AroEvent;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import app.notification.ResultListener;
import app.notification.TrackChannel;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android does (manifest application, then the launcher activity) and records
 * what reaches adapters and event-bus channels.
 */
final class HubTestSupport {
    private HubTestSupport() {
    }

    static ActivityController<BaseAppActivity> start() {
        // setup() takes the activity through create, start, resume and visible in one call.
        return Robolectric.buildActivity(BaseAppActivity.class).setup();
    }

    static void idle(long millis) {
        // idleFor moves the looper's clock forward and runs every task that falls due within that
        // span, including handler messages posted with delays up to it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * A channel listener that keeps the last event it got and answers requests.
     */
    static final class Recorder implements ResultListener {
        static final Recorder GAMES = on(TrackChannel.GPGames);
        static final Recorder NOTIFICATIONS = on(TrackChannel.AroLocalNotification);
        static final Recorder CRASHLYTICS = on(TrackChannel.AroFBCrashlytics);

        String action;
        /**
         * Cleared on each event, so it always holds only the last event's objects, in order.
         */
        final List<Object> args = new ArrayList<>();

        /**
         * Subscribes when the class is first used; each of the three channels the tests use gets
         * one recorder.
         */
        private static Recorder on(TrackChannel channel) {
            Recorder recorder = new Recorder();
            AdManager.eventBus().subscribe(channel, recorder);
            return recorder;
        }

        @Override
        public void onEvent(AroEvent event) {
            action = event.mEventAction;
            args.clear();
            for (int i = 0; i < event.getCount(); i++) {
                args.add(event.getObject(i));
            }
        }

        @Override
        public Object onResult(AroEvent event) {
            onEvent(event);
            return "answer:" + event.mEventAction;
        }
    }

    /**
     * Counts lifecycle and push calls; intent keeps only the last new intent.
     */
    static class Probe extends AdapterBase {
        int inits;
        int pauses;
        int resumes;
        int pushes;
        Intent intent;

        @Override
        protected void initActivity() {
            inits++;
        }

        @Override
        public void onPause() {
            pauses++;
        }

        @Override
        public void onResume() {
            resumes++;
        }

        @Override
        public void onNewIntent(Intent newIntent) {
            intent = newIntent;
        }

        @Override
        public void handlePushData(boolean fromLaunch) {
            pushes++;
        }
    }

    /**
     * Counts the handler messages delivered to it as an ad adapter and ignores their content.
     */
    static class AdProbe extends AroAdBase {
        int messages;

        @Override
        public void myHandleMessage(Message msg) {
            messages++;
        }
    }
}
