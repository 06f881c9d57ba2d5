/*
 * Builds the splash overlay on the host activity and decides whether and how to request a splash
 * ad. showSplash adds the splash layout and leaves its image hidden; the methods ending in Later
 * post view work to AdManager.handler() instead of touching views directly. checkAndShowAd and
 * requestAd consult remote settings, user state and registered adapters, then either show a
 * configured ad at once or queue message 1004 carrying an AroAdParam. Inherited flags such as
 * adEnabled, adOpened and splashShown are shared with the base class, and DismissListener clears
 * adLoader.
 */
package app.splash;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson2.JSONObject;
import com.elrilor.ad.data.AroAdParam;
import com.elrilor.util.debug.AroDebug;
import com.elrilor.view.debug.AroDebugView;
import com.elrilor.view.debug.AroDraggableLogView;

import callback.AdCallback;

import app.adsdk.ParamKeys;

import com.elrilor.adapter.AdapterBase;

import res.LayoutIds;
import res.ViewIds;

import dialog.PromptDialog;

import manager.AdManager;

import loader.SplashLoader;

public abstract class SplashAdFragment extends BaseMessageHandler {
    AroDraggableLogView logView;
    View loadingView;
    AroDebugView debugView;
    /**
     * Kept across loads and reused until DismissListener sets it back to null on dismiss.
     */
    SplashLoader adLoader;
    View debugContainer;

    /**
     * Stays null until showSplash finds the image view; showSplashImageLater, postDelayed and
     * setSplashImageVisible check for null before use.
     */
    protected ImageView splashImage = null;

    /**
     * Any failure, including a missing config that parses to null, is caught and logged, so no
     * dialog appears. The dismiss callback opens the configured url through AdManager.CurrentAd()
     * rather than through this instance.
     */
    private void showDialog() {
        final String dialogConfig = AdapterBase.readString(ParamKeys.keyDialogConfig);
        try {
            JSONObject dialogJson = JSONObject.parseObject(dialogConfig);
            final String url = dialogJson.getString("url");
            String title = dialogJson.getString("title");
            String content = dialogJson.getString("content");
            PromptDialog.Builder builder = new PromptDialog.Builder()
                    .title(title)
                    .content(content)
                    .activity(getActivity())
                    .positiveText(dialogJson.getString(ParamKeys.keyPositiveText))
                    .negativeText(dialogJson.getString(ParamKeys.keyNegativeText))
                    .cancelable(dialogJson.getBooleanValue(ParamKeys.keyCancelable))
                    .showClose(false).showConfirm(true)
                    .callback(new AdCallback() {
                        @Override
                        public void onShow() {

                        }

                        @Override
                        public void onDismiss() {
                            if (!TextUtils.isEmpty(url)) {
                                AdManager.CurrentAd().openDirectUrl(url);
                            }
                        }
                    });
            PromptDialog.show(builder);
        } catch (Exception e) {
            AroDebug.LogE("aro_common", e);
        }
    }

    /**
     * Reuses a live loader and creates one only after the previous one was dismissed.
     */
    private void loadSplashAd(String url, String allowLockKey) {
        if (adLoader == null) {
            adLoader = AdManager.splashLoader();
        }
        adLoader.load(getActivity(), url, allowLockKey, new DismissListener(this));
    }

    /**
     * The debug layout is added hidden and its log view is registered with AdManager;
     * setDebugViewVisible shows it later.
     */
    private void addDebugViews() {
        final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        debugContainer = inflater.inflate(LayoutIds.debugLayout, null);
        if (debugContainer != null) {
            getActivity().addContentView(debugContainer, lp);
            debugView = getActivity().findViewById(ViewIds.debugView);
            logView = getActivity().findViewById(ViewIds.logView);
            AdManager.setDebugLogView(logView);
            debugContainer.setVisibility(View.GONE);
            debugView.setVisibility(View.GONE);
        }
    }

    private void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * The first call inflates and adds the loading layout; later calls only unhide it, since
     * hideLoading hides the view without removing it.
     */
    private void showLoading() {
        if (loadingView == null) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            loadingView = inflater.inflate(LayoutIds.loadingLayout, null);
            if (loadingView != null) {
                getActivity().addContentView(loadingView, lp);
            }
        } else {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The image resource is set at most once, guarded by splashShown, which showSplash also sets
     * when it already applied the resource.
     */
    private void showSplashImage() {
        if (!splashShown) {
            splashShown = true;
            splashImage.setImageResource(splashResId);
        }
        setSplashImageVisible(true);
    }

    /**
     * openDirectUrl wraps this call and catches ActivityNotFoundException from it.
     */
    private void launchBrowser(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivityIntent(intent, -1);
    }

    public void showDialogLater() {
        AdManager.handler().post(this::showDialog);
    }

    /**
     * Returns without notifying listener when ads are removed or no aro_ad adapter exists.
     * Otherwise, when ads are enabled and no URL has been opened, one remote flag chooses the
     * path: if set and the delay has elapsed, a configured ad of type 7 is shown directly; if
     * unset, requestAd builds the request. listener then gets onEvent(null) whether or not an ad
     * was requested.
     */
    public void checkAndShowAd(long splashTime) {
        if (AdManager.userState().isAdRemoved()) {
            AroDebug.LogD("aro_common", "Check the ad removal status.");
            return;
        }
        boolean hasPlacement = AdManager.getAdapters().getAdapter("aro_ad") != null;
        if (!hasPlacement) {
            // no ad slot
            return;
        }
        if (adEnabled && !adOpened) {
            if (AdManager.settings().getOtherBool("c79e3f4c557778ed6e9c10fb8bda085e")) {
                if (isDelayElapsed(splashTime)) {
                    AroAdParam p = AroAdParam.Create();
                    p.mCpPlaceId = AdManager.settings().getOtherString("3eb72027f6725555156cadfb24b3d6b0");
                    p.mType = 7;
                    p.mValue = 0;
                    boolean showed = AdManager.adController().showConfigAd(p);
                    // A configured ad that could not be shown is retried through postDelayed after
                    // 500 ms.
                    if (!showed) {
                        postDelayed(500L);
                    }
                    // The param is recycled after showConfigAd returns, whichever way it went.
                    p.Recycle();
                }
            } else {
                requestAd(2, splashTime);
            }
        }
        if (listener != null) {
            listener.onEvent(null);
        }
    }

    public void hideLoadingLater() {
        if (getActivity() == null) {
            return;
        }
        AdManager.handler().post(this::hideLoading);
    }

    /**
     * The configured delay is in seconds and is compared in milliseconds. For 1.5 the threshold is
     * 1500, so splashTime 1200 gives false; 0 falls back to 1000; 0.0004 truncates to 0, so every
     * non-negative splashTime passes.
     */
    public boolean isDelayElapsed(long splashTime) {
        double time = AdapterBase.readDouble(ParamKeys.keySplashDelay);
        long passTime = time != 0 ? (long) (time * 1000) : 1000;
        return splashTime >= passTime;
    }

    public void loadSplashAdOrOpenUrl(final String url, final String adLockKey) {
        try {
            // The load itself runs later on AdManager's handler.
            AdManager.handler().post(() -> loadSplashAd(url, adLockKey));
        } catch (ActivityNotFoundException e) {
            AroDebug.LogE("aro_common", e);
            openDirectUrl(url);
        }
    }

    /**
     * Inflates the splash layout into the activity, finds the image and crops it to fill, sets the
     * image resource when one is known and shows the debug button. Debug views are added only in
     * debug builds, and any exception is logged instead of thrown.
     */
    public void showSplash() {
        try {
            final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View view = inflater.inflate(LayoutIds.splashLayout, null);
            if (view != null) {
                getActivity().addContentView(view, lp);
                splashImage = getActivity().findViewById(ViewIds.splashImageView);
                if (splashImage != null) {
                    splashImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                // Setting splashShown here stops showSplashImage from applying the same resource
                // again.
                if (splashResId != 0) {
                    if (splashImage != null) {
                        splashShown = true;
                        splashImage.setImageResource(splashResId);
                    }
                }
                setDebugButtonVisible(true);
            }
            if (AroDebug.IsDebug()) {
                addDebugViews();
            }
        } catch (Exception e) {
            AroDebug.LogE("aro_common", e);
        }
        // Runs even if setup threw. The image stays hidden until setSplashImageVisible(true) shows
        // it.
        if (splashImage != null) {
            splashImage.setVisibility(View.GONE);
        }
    }

    public void logDebugState(boolean debug) {
        AroDebug.IsDebug();
    }

    public void setAdEnabled(boolean enabled) {
        this.adEnabled = enabled;
    }

    /**
     * Adds the debug views on first use if showSplash did not. The container and the view are
     * toggled together, and each show refreshes the view.
     */
    public void setDebugViewVisible(boolean visible) {
        try {
            if (debugView == null) {
                addDebugViews();
            }
            if (debugView != null) {
                if (visible) {
                    debugContainer.setVisibility(View.VISIBLE);
                    debugView.setVisibility(View.VISIBLE);
                    debugView.refresh();
                } else {
                    debugContainer.setVisibility(View.GONE);
                    debugView.setVisibility(View.GONE);
                }

            }
        } catch (Exception e) {
            AroDebug.LogE("aro_common", e);
        }
    }

    /**
     * Has no effect outside debug builds. The click opens the debug view of AdManager.CurrentAd(),
     * which is not necessarily this fragment, and each call sets the listener again.
     */
    public void setDebugButtonVisible(boolean visible) {
        if (AroDebug.IsDebug()) {
            Button button = getActivity().findViewById(ViewIds.debugButton);
            if (button != null) {
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdManager.CurrentAd().setDebugViewVisible(true);
                    }
                });
                if (visible) {
                    button.setVisibility(View.VISIBLE);
                } else {
                    button.setVisibility(View.GONE);
                }
            }
        }
    }

    public void showLoadingLater() {
        if (getActivity() == null) {
            return;
        }
        AdManager.handler().post(this::showLoading);
    }

    /**
     * Posts nothing while the splash image has not been created or the activity is gone.
     */
    public void showSplashImageLater() {
        if (splashImage == null || getActivity() == null) {
            return;
        }
        AdManager.handler().post(this::showSplashImage);
    }

    /**
     * Starts with type 7 and the first placement id. A VIP keeps that id and gets type 15 only
     * when the aro_star_favor_splash adapter exists. A non-VIP user gets the second placement id
     * and type 14 when the remote flag is unset, which is always the case when checkAndShowAd
     * calls this method. The request reaches the handler as message 1004 after 800 ms, and the
     * param is not recycled here because the message carries it.
     */
    public void requestAd(int type, long splashTime) {
        if (!adEnabled) {
            return;
        }
        if (!adLoadable || !isDelayElapsed(splashTime)) {
            return;
        }
        String adPtId = AdManager.settings().getOtherString("3eb72027f6725555156cadfb24b3d6b0");
        boolean isVip = AdManager.userState().isVip();
        int adType = 7;
        if (isVip) {
            if (AdManager.getAdapters().getAdapter("aro_star_favor_splash") != null) {
                adType = 15;
            }
        } else if (!AdManager.settings().getOtherBool("c79e3f4c557778ed6e9c10fb8bda085e")) {
            adPtId = AdManager.settings().getOtherString("c8f395ca37f376cf1b422f68553b49a9");
            adType = 14;
        }
        showSplashImageLater();
        AroAdParam p = AroAdParam.Create();
        p.mCpPlaceId = adPtId;
        p.mType = adType;
        p.mValue = 0;
        AdManager.handler().sendMessageDelayed(AdManager.handler().obtainMessage(1004, p), 800L);
    }

    /**
     * adOpened is set before posting so checkAndShowAd skips ads meanwhile, and it is reset if no
     * activity can open the URL, which lets ads show again.
     */
    public void openDirectUrl(String url) {
        adOpened = true;
        AdManager.handler().post(() -> {
            try {
                launchBrowser(url);
            } catch (ActivityNotFoundException e) {
                adOpened = false;
                AroDebug.LogE("aro_common", e);
            }
        });
    }

    @Override
    public void postDelayed(long delay) {
        super.postDelayed(delay);
        // Message 1003 is also scheduled only while the splash image is showing.
        if (splashImage != null && splashImage.getVisibility() == View.VISIBLE) {
            AdManager.handler().sendEmptyMessageDelayed(1003, delay);
        }
    }

    @Override
    public void setSplashImageVisible(boolean show) {
        // The base class handles the flag first; the view is then shown or hidden if it exists.
        super.setSplashImageVisible(show);
        if (splashImage != null) {
            if (show) {
                AroDebug.LogD("aro_common", "Show ImageView");
                splashImage.setVisibility(View.VISIBLE);
            } else {
                AroDebug.LogD("aro_common", "Close ImageView");
                splashImage.setVisibility(View.GONE);
            }
        }
    }
}
