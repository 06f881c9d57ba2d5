/*
 * Subtitle whose cue list never changes. It has a single event time at 0: the same cues apply to
 * every non-negative timestamp and none apply before it.
 */
package subtitle;

import java.util.Collections;
import java.util.List;

import com.google.android.exoplayer2.text.Subtitle;
import com.google.android.exoplayer2.util.Assertions;

final class StaticSubtitle implements Subtitle {
    private final List cues;

    public StaticSubtitle(List list) {
        this.cues = list;
    }

    @Override
    public List getCues(long timeUs) {
        // Negative times fall before the only event, so they get an empty list.
        return timeUs >= 0 ? this.cues : Collections.emptyList();
    }

    @Override
    public long getEventTime(int index) {
        Assertions.checkArgument(index == 0);
        return 0L;
    }

    @Override
    public int getEventTimeCount() {
        return 1;
    }

    @Override
    public int getNextEventTimeIndex(long timeUs) {
        // Before time 0 the next event is index 0; from 0 onward there is none, which is signalled
        // by -1.
        return timeUs < 0 ? 0 : -1;
    }
}
