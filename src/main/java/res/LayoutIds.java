/*
 * Copies three layout resource ids from the game's R class into named constants.
 */
package res;

import com.SolveVan.game.R;

/**
 * Layouts the splash layer inflates.
 */
public final class LayoutIds {
    public static final int splashLayout = R.layout.aro_splash;
    public static final int loadingLayout = R.layout.aro_loading;
    public static final int debugLayout = R.layout.aro_debug;
}
