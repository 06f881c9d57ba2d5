/*
 * Contract for objects that show, hide and recycle a Drawable. The nested helper class has static
 * methods with the same three names that take the host as an extra first argument.
 */
package app.drawable.host;

import android.graphics.drawable.Drawable;

public interface DrawableHost {
    abstract class DrawableHostHelper {
        public static void showDrawable(DrawableHost drawableHost, Drawable drawable) {
        }

        public static void hideDrawable(DrawableHost drawableHost, Drawable drawable) {
        }

        public static void recycleDrawable(DrawableHost drawableHost,Drawable drawable) {
        }
    }

    /**
     * show a drawable
     */
    void showDrawable(Drawable drawable);

    /**
     * hide a drawable
     */
    void hideDrawable(Drawable drawable);

    /**
     * recycle a drawable
     */
    void recycleDrawable(Drawable drawable);
}
