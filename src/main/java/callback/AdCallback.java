/*
 * Pair of callbacks a dialog or loader fires when it appears and goes.
 */
package callback;

/**
 * Show and dismiss callback of a dialog or loader; both methods are called on the main thread.
 */
public interface AdCallback {
    void onShow();

    void onDismiss();
}
