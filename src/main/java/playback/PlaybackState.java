package playback;

/**
 * A player's state.
 */
public class PlaybackState {
}
