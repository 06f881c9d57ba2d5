/*
 * Pair of two Extents, equal when both sides are equal. hashCode is 31*width+height, so sizes work
 * as map keys.
 */
package app.imageview;

/**
 * The size an image is loaded at: a width and a height.
 */
public final class ImageSize {
    public final Extent width;
    public final Extent height;

    public ImageSize(Extent width, Extent height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ImageSize && ((ImageSize) other).width.equals(width) && ((ImageSize) other).height.equals(height);
    }

    @Override
    public int hashCode() {
        return 31 * width.hashCode() + height.hashCode();
    }
}
