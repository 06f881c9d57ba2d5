/*
 * Static helper that wraps an int value in a new Extent.Fixed.
 */
package app.imageview;

public abstract class LoaderFactory {
    public static final Extent.Fixed create(int value) {
        return new Extent.Fixed(value);
    }
}
