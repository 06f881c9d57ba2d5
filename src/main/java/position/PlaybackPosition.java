package position;

/**
 * A player's position.
 */
public class PlaybackPosition {
}
