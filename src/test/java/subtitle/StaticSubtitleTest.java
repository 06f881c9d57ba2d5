/*
 * Checks that StaticSubtitle holds one fixed set of cues with a single event at time 0. Before
 * time 0 there are no cues, and from 0 on the whole list applies. Any event index other than 0
 * throws.
 */
package subtitle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class StaticSubtitleTest {
    @Test
    public void cuesApplyFromTimeZero() {
        List cues = Arrays.asList("a", "b");
        StaticSubtitle subtitle = new StaticSubtitle(cues);
        assertTrue(subtitle.getCues(-1).isEmpty());
        assertEquals(cues, subtitle.getCues(0));
        assertEquals(0, subtitle.getNextEventTimeIndex(-5));
        assertEquals(-1, subtitle.getNextEventTimeIndex(5));
        assertEquals(0L, subtitle.getEventTime(0));
    }

    @Test(expected = IllegalArgumentException.class)
    public void onlyEventZeroExists() {
        new StaticSubtitle(Arrays.asList()).getEventTime(1);
    }
}
