package app.imageview;

/**
 * Resolves the size from a view.
 */
public interface ViewTarget extends Resolver {
}
