/*
 * Turns the game's pay calls, given as a pay id or a JSON request, into a PayRequest. It passes
 * the request to whichever adapter the SDK registry reports active. A parse failure or a missing
 * adapter only writes a log line.
 */
package app.googlepay;

import com.alibaba.fastjson2.JSON;
import com.elrilor.util.debug.AroDebug;

import manager.AdManager;

/**
 * The game's pay entry: builds a PayRequest and hands it to the registered pay adapter.
 */
public class PayService {
    /**
     * price and type are not read: the store gives the price of the configured product.
     */
    public void pay(int price, int payId, int type) {
        PayRequest request = new PayRequest();
        request.payId = payId;
        payWithRequest(request);
    }

    /**
     * data is a PayRequest as JSON, e.g. {"payId":2,"accountId":"u1"}.
     */
    public void payWithData(String data) {
        PayRequest request = null;
        try {
            request = JSON.parseObject(data, PayRequest.class);
        } catch (Exception e) {
            AroDebug.LogE("aro_pay", e);
        }
        // Reached both on a parse exception and on any parse that returns no object.
        if (request == null) {
            AroDebug.LogE("aro_pay", "payWithData: no pay request in " + data);
            return;
        }
        payWithRequest(request);
    }

    private void payWithRequest(PayRequest request) {
        // The adapter is looked up on every call, so the one active at that moment handles the
        // request.
        AdSlotHandler handler = AdManager.getSdkRegistry().getActiveAdapter();
        if (handler == null) {
            AroDebug.LogE("aro_pay", "no pay adapter, payId:" + request.payId);
            return;
        }
        handler.pay(request);
    }
}
