/*
 * Forwards every PayCallback event to the game through AroPushMessageToUnity.
 */
package app.googlepay;

import com.elrilor.pay.AroPayData;
import com.elrilor.pay.AroPayList;
import com.elrilor.service.AroPushMessageToUnity;

/**
 * Sends pay results to the game: the product list, each purchase result and each restored
 * purchase.
 */
public class UnityPayCallback implements PayCallback {
    @Override
    public void onProductsLoaded(AroPayList list) {
        AroPushMessageToUnity.sendPayList(list);
    }

    @Override
    public void onPayResult(AroPayData data) {
        AroPushMessageToUnity.sendPayResult(data);
    }

    /**
     * A single purchase was already sent by onPayResult; the results of several purchases come
     * only here and are sent one by one.
     */
    @Override
    public void onPayComplete(AroPayData data, AroPayList list) {
        // data is ignored here, so a call with list null sends nothing and a single purchase
        // reaches the game only once.
        if (list != null) {
            for (AroPayData item : list.mList) {
                AroPushMessageToUnity.sendPayResult(item);
            }
        }
    }

    @Override
    public void onPurchaseRestored(AroPayData data) {
        // A restored purchase goes through sendPayData, not the sendPayResult path that new
        // purchases use.
        AroPushMessageToUnity.sendPayData(data);
    }
}
