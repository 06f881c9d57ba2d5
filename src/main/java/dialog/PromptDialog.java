/*
 * Turns a chained Builder into a fresh AlertDialog on each call: show reads the builder's
 * package-visible fields directly, adds buttons only as asked, hooks the optional callback to the
 * dialog's listeners and shows it. Nothing is kept once show returns.
 */
package dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

import callback.AdCallback;

/**
 * Remote-configured prompt over the current activity. Every button closes it; the callback hears
 * the show and the dismiss, whichever way the dialog went away.
 */
public class PromptDialog {

    /**
     * Each setter stores its value and returns this, so calls chain. Unset fields stay null or
     * false, which means no buttons, not cancelable and no callback.
     */
    public static class Builder {
        String title;
        String content;
        Activity activity;
        String positiveText;
        String negativeText;
        boolean cancelable;
        boolean showClose;
        boolean showConfirm;
        AdCallback callback;

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder activity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder positiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder negativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder showClose(boolean showClose) {
            this.showClose = showClose;
            return this;
        }

        public Builder showConfirm(boolean showConfirm) {
            this.showConfirm = showConfirm;
            return this;
        }

        public Builder callback(AdCallback callback) {
            this.callback = callback;
            return this;
        }
    }

    /**
     * Must run on the main thread with a live activity; a missing activity throws.
     */
    public static void show(Builder builder) {
        // With setCancelable(false), the default, back and outside taps do not close the dialog,
        // so the buttons are the only way out.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(builder.activity)
                .setTitle(builder.title)
                .setMessage(builder.content)
                .setCancelable(builder.cancelable);
        if (builder.showConfirm) {
            // Null or empty positiveText falls back to the platform OK string. A null listener
            // still closes the dialog, because AlertDialog dismisses after any button click.
            dialogBuilder.setPositiveButton(TextUtils.isEmpty(builder.positiveText) ? builder.activity.getString(android.R.string.ok) : builder.positiveText, null);
        }
        // The negative button has no default label: without text it is left out.
        if (!TextUtils.isEmpty(builder.negativeText)) {
            dialogBuilder.setNegativeButton(builder.negativeText, null);
        }
        AlertDialog dialog = dialogBuilder.create();
        final AdCallback callback = builder.callback;
        // The listeners are hooked after create and before show, so the first onShow is not
        // missed.
        if (callback != null) {
            dialog.setOnShowListener(d -> callback.onShow());
            dialog.setOnDismissListener(d -> callback.onDismiss());
        }
        dialog.show();
    }
}
