/*
 * Models one image side as a value. Fixed holds a pixel count and equals any other Fixed with the
 * same count.
 */
package app.imageview;

/**
 * One side of an image size.
 */
public abstract class Extent {

    /**
     * A side of a fixed number of pixels.
     */
    public static final class Fixed extends Extent {
        public final int px;

        public Fixed(int px) {
            this.px = px;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof Fixed && ((Fixed) other).px == px;
        }

        @Override
        public int hashCode() {
            // The pixel count is the hash itself, which matches equals.
            return px;
        }
    }
}
