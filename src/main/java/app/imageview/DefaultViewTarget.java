/*
 * Turns a view's current measured size into an ImageSize of two Fixed sides.
 */
package app.imageview;

import android.view.View;

import kotlin.coroutines.Continuation;

/**
 * Resolves to the view's laid-out size, less its padding when subtractPadding is set.
 */
public final class DefaultViewTarget implements ViewTarget {
    private final View view;
    private final boolean subtractPadding;

    public DefaultViewTarget(View view, boolean subtractPadding) {
        this.view = view;
        this.subtractPadding = subtractPadding;
    }

    @Override
    public Object resolve(Continuation continuation) {
        // Read at the moment of the call, with no wait for layout, so a view not yet laid out
        // gives 0 by 0. Example: width 300 with left and right padding 16 gives 268.
        int width = view.getWidth();
        int height = view.getHeight();
        if (subtractPadding) {
            width -= view.getPaddingLeft() + view.getPaddingRight();
            height -= view.getPaddingTop() + view.getPaddingBottom();
        }
        // Returns at once, so the continuation is never used.
        return new ImageSize(new Extent.Fixed(width), new Extent.Fixed(height));
    }
}
