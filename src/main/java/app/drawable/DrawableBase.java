/*
 * Abstract Drawable subclass that adds no members of its own.
 */
package app.drawable;

import android.graphics.drawable.Drawable;

abstract class DrawableBase extends Drawable {

}
