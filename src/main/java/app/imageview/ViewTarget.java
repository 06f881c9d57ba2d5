package app.imageview;

import android.view.View;

/**
 * Resolves the size from a view.
 */
public interface ViewTarget extends Resolver {
    View getView();

    boolean getSubtractPadding();
}
