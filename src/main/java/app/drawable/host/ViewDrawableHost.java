/*
 * A DrawableHost that also exposes the Android View it belongs to.
 */
package app.drawable.host;

import android.view.View;

public interface ViewDrawableHost extends DrawableHost {

    View getView();

}
