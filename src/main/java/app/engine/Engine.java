package app.engine;

/**
 * The image loader of the process.
 */
public final class Engine {
}
