/*
 * Measures elapsed realtime between resume and pause. start opens a new session, pause adds the
 * running stretch to both the session count and the stored total, and resume restarts the clock.
 * All methods share the object's lock.
 */
package manager;

import android.os.SystemClock;

import com.elrilor.util.debug.AroDebug;

import app.adsdk.ParamKeys;
import util.PrefStore;

/**
 * Play time of the session: counted while the activity is resumed, logged at each pause. The
 * play time of all sessions is kept under paramKeyUpperH0 (ms), which the ad places' new-user
 * protection (ProtectionTime) reads.
 */
public class SessionTracker {
    private long playTime = 0;
    private long resumedAt = 0;
    private boolean running = false;

    public synchronized void start() {
        playTime = 0;
        resumedAt = SystemClock.elapsedRealtime();
        running = true;
    }

    /**
     * The stored play time of all sessions with the running part of this one (ms).
     */
    public synchronized long totalPlayTime() {
        long stored = PrefStore.getLong(ParamKeys.paramKeyUpperH0);
        // Example: stored 60000, resumed at 10000, now 12500, so the result is 60000 + 12500 -
        // 10000 = 62500.
        return running ? stored + SystemClock.elapsedRealtime() - resumedAt : stored;
    }

    public synchronized void pause() {
        if (running) {
            long played = SystemClock.elapsedRealtime() - resumedAt;
            playTime += played;
            PrefStore.putLong(ParamKeys.paramKeyUpperH0, PrefStore.getLong(ParamKeys.paramKeyUpperH0) + played);
            running = false;
        }
        AroDebug.LogD("aro_common", "session play time ms:", AroDebug.LogStr(playTime));
    }

    public synchronized void resume() {
        // A second resume while running keeps the earlier start time, so no played time is lost.
        if (!running) {
            resumedAt = SystemClock.elapsedRealtime();
            running = true;
        }
    }
}
