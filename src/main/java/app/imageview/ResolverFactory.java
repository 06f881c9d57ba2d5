/*
 * Wraps the given ImageSize in an ImageSizeResolver, returned as a Resolver.
 */
package app.imageview;

public abstract class ResolverFactory {
    public static final Resolver forSource(ImageSize imageSize) {
        return new ImageSizeResolver(imageSize);
    }
}
