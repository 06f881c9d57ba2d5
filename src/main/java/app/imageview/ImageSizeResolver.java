/*
 * Resolver that returns the size it was built with at once and never uses the continuation.
 */
package app.imageview;

import kotlin.coroutines.Continuation;

/**
 * Resolves to the size it was made with.
 */
public final class ImageSizeResolver implements Resolver {
    private final ImageSize size;

    public ImageSizeResolver(ImageSize size) {
        this.size = size;
    }

    @Override
    public Object resolve(Continuation continuation) {
        return size;
    }
}
