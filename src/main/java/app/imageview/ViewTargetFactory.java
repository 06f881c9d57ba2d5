package app.imageview;

import android.view.View;

public abstract class ViewTargetFactory {
    public static final ViewTarget forView(View view, boolean allowRecycling) {
        return new DefaultViewTarget(view, allowRecycling);
    }

    // Bit 2 of the mask means allowRecycling was omitted and defaults to true.
    public static ViewTarget forViewWithDefaults(View view, boolean allowRecycling, int defaultsMask, Object marker) {
        // Only bit 2 is read; other mask bits and marker are ignored.
        return forView(view, (defaultsMask & 2) != 0 ? true : allowRecycling);
    }
}
