/*
 * Copies the native banner height resource id into a constant that other code can read.
 */
package adres;

import com.SolveVan.game.R;

/**
 * Resource ids of the native banner's sizes.
 */
public final class NativeDimens {
    public static final int bannerHeight = R.integer.bannerHeight;
}
