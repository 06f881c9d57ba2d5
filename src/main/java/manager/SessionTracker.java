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
     * Adds the running part of the session to the stored play time, so that a reader sees it.
     */
    public synchronized void save() {
        if (running) {
            long now = SystemClock.elapsedRealtime();
            long played = now - resumedAt;
            playTime += played;
            PrefStore.putLong(ParamKeys.paramKeyUpperH0, PrefStore.getLong(ParamKeys.paramKeyUpperH0) + played);
            resumedAt = now;
        }
    }

    public synchronized void pause() {
        save();
        running = false;
        AroDebug.LogD("aro_common", "session play time ms:", AroDebug.LogStr(playTime));
    }

    public synchronized void resume() {
        if (!running) {
            resumedAt = SystemClock.elapsedRealtime();
            running = true;
        }
    }
}
