package manager;

/**
 * Receives the game's process and resource actions; they are not reported anywhere yet.
 */
public class ResourceTracker {
}
