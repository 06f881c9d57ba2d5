/*
 * Gathers view resource ids from the game's R class under the names callers use, grouped by the
 * layout that holds each one.
 */
package res;

import com.SolveVan.game.R;

/**
 * View ids the ad slots and the splash layer look up in the activity.
 */
public final class ViewIds {
    // banner containers (aro_ad_layout): bottom banner by orientation, top banner
    public static final int LANDSCAPE_AD_CONTAINER = R.id.landscape_ad_container;
    /**
     * The landscape and portrait ids come in pairs of a container and a wrapper.
     */
    public static final int LANDSCAPE_WRAPPER = R.id.landscape_wrapper;
    public static final int PORTRAIT_AD_CONTAINER = R.id.portrait_ad_container;
    public static final int PORTRAIT_WRAPPER = R.id.portrait_wrapper;
    public static final int BANNER_CONTAINER = R.id.banner_container;
    // native ad container and native banner containers (aro_ad_layout)
    public static final int ad_view = R.id.ad_view;
    public static final int native_banner_layout = R.id.native_banner_layout;
    public static final int native_banner_content = R.id.native_banner_content;
    public static final int native_small_layout = R.id.native_small_layout;
    // splash image and debug button (aro_splash), debug panel and log (aro_debug)
    public static final int splashImageView = R.id.aro_splash_image;
    public static final int debugButton = R.id.aro_debug_button;
    public static final int debugView = R.id.aro_debug_view;
    public static final int logView = R.id.aro_log_view;
}
