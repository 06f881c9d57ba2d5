/*
 * Lazily builds one full-screen Dialog holding a WebView and reuses it while it stays open: each
 * load points the same WebView at the new url and shows the dialog again. Dismissal drops the
 * dialog reference, so the next load builds a fresh dialog and WebView.
 */
package loader;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elrilor.util.debug.AroDebug;

import callback.AdCallback;

/**
 * Shows a configured page (url) full screen over the activity, inside the app. One loader keeps
 * its page open across loads; closing it (back) reports onDismiss.
 */
public class SplashLoader {
    private Dialog dialog;
    private WebView webView;

    public void load(Activity activity, String url, String key, AdCallback callback) {
        AroDebug.LogD("aro_common", "SplashLoader load ", key, " ", url);
        if (dialog == null) {
            webView = new WebView(activity);
            // Links stay inside the page instead of leaving for a browser.
            webView.setWebViewClient(new WebViewClient());
            dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            dialog.setContentView(webView);
            // Both listeners capture the callback passed to the load that created the dialog;
            // later loads into the open dialog keep that one.
            dialog.setOnShowListener(d -> callback.onShow());
            dialog.setOnDismissListener(d -> {
                dialog = null;
                callback.onDismiss();
            });
        }
        webView.loadUrl(url);
        dialog.show();
    }
}
