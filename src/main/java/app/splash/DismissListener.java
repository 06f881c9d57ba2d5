/*
 * Ad callback that clears the fragment's adLoader on dismiss, so the next loadSplashAd asks
 * AdManager for a fresh loader.
 */
package app.splash;

import callback.AdCallback;

final class DismissListener implements AdCallback {
    final SplashAdFragment fragment;

    DismissListener(SplashAdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onDismiss() {
        fragment.adLoader = null;
    }
}
