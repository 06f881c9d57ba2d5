package subtitle;

import java.util.Collections;
import java.util.List;

import e4.a_2;
import q5.k_2;

/**
 * Holds one event at time zero: the cue list applies from then on, nothing before it.
 */
final class StaticSubtitle implements k_2 {
    private final List cues;

    public StaticSubtitle(List list) {
        this.cues = list;
    }

    @Override
    public List getCues(long j) {
        return j >= 0 ? this.cues : Collections.emptyList();
    }

    @Override
    public long getEventTime(int i) {
        a_2.a(i == 0);
        return 0L;
    }

    @Override
    public int getEventTimeCount() {
        return 1;
    }

    @Override
    public int getNextEventTimeIndex(long j) {
        return j < 0 ? 0 : -1;
    }
}
