package manager;

import android.os.SystemClock;

import com.elrilor.util.debug.AroDebug;

/**
 * Play time of the session: counted while the activity is resumed, logged at each pause.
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

    public synchronized void pause() {
        if (running) {
            playTime += SystemClock.elapsedRealtime() - resumedAt;
            running = false;
        }
        AroDebug.LogD("aro_common", "session play time ms:", AroDebug.LogStr(playTime));
    }

    public synchronized void resume() {
        if (!running) {
            resumedAt = SystemClock.elapsedRealtime();
            running = true;
        }
    }
}
