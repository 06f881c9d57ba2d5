/*
 * Keeps the resource ids of the views inside the two native ad templates as plain constants, so
 * other code can name the views an ad's title, body, icon, call to action and options go into. The
 * first group belongs to aro_native_ad and the second to aro_native_banner_ad. The banner group
 * has no media, advertiser or star rating entries.
 */
package adres;

import com.SolveVan.game.R;

/**
 * Views of the native templates the SDK binds an ad's assets to.
 */
public final class NativeViewIds {
    // aro_native_ad
    public static final int titleView = R.id.native_title;
    public static final int bodyView = R.id.native_body;
    public static final int advertiserView = R.id.native_advertiser;
    public static final int iconView = R.id.native_icon;
    public static final int mediaView = R.id.native_media;
    public static final int optionsView = R.id.native_options;
    public static final int starRatingView = R.id.native_star_rating;
    public static final int callToActionView = R.id.native_cta;
    // aro_native_banner_ad
    public static final int bannerIconView = R.id.banner_icon;
    public static final int bannerTitleView = R.id.banner_title;
    public static final int bannerBodyView = R.id.banner_body;
    public static final int bannerCallToActionView = R.id.banner_cta;
    public static final int bannerOptionsView = R.id.banner_options;
}
