/*
 * Callbacks a pay adapter reports through: the loaded product list, each purchase result and
 * restored purchases. Implementations decide where they go.
 */
package app.googlepay;

import com.elrilor.pay.AroPayData;
import com.elrilor.pay.AroPayList;

/**
 * Results of a pay adapter. One purchase gives onPayResult and then onPayComplete(data, null);
 * several purchases in one update give a single onPayComplete(null, list).
 */
public interface PayCallback {
    void onProductsLoaded(AroPayList list);

    void onPayResult(AroPayData data);

    void onPayComplete(AroPayData data, AroPayList list);

    void onPurchaseRestored(AroPayData data);
}
