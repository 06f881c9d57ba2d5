/*
 * Keeps the two native ad layout resource ids as constants: the full native template and the
 * banner template.
 */
package adres;

import com.SolveVan.game.R;

/**
 * Templates native ads are rendered into.
 */
public final class NativeLayouts {
    public static final int nativeLayout = R.layout.aro_native_ad;
    public static final int bannerLayout = R.layout.aro_native_banner_ad;
}
