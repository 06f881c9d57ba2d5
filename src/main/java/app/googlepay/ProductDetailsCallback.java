/*
 * Receives one product-details answer for a fixed product type and pay type. A successful list
 * goes to GooglePayManager.handleProductDetails, and any other response goes to reportFailure with
 * the Query tag.
 */
package app.googlepay;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.elrilor.util.debug.AroDebug;

import java.util.List;

class ProductDetailsCallback implements ProductDetailsResponseListener {
    final GooglePayManager manager;
    /**
     * The query's type and pay type are kept with the callback, so each answer is handled with the
     * values of the query that asked for it.
     */
    final String productType;
    /**
     * 1 for one-time products, 2 for subscriptions, as set by queryProductDetails.
     */
    final int payType;

    ProductDetailsCallback(GooglePayManager manager, String productType, int payType) {
        this.manager = manager;
        this.productType = productType;
        this.payType = payType;
    }

    @Override
    public void onProductDetailsResponse(
            BillingResult billingResult,
            QueryProductDetailsResult detailsResult
    ) {
        if (AroDebug.IsDebug()) {
            AroDebug.LogD("aro_google_pay", "New query results:", billingResult.toString());
        }
        // Only an OK response is passed on; the product list may be empty, and
        // handleProductDetails logs that case.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            List<ProductDetails> detailsList = detailsResult.getProductDetailsList();
            manager.handleProductDetails(productType, detailsList, payType);
        } else {
            manager.reportFailure(GooglePayManager.PayOperation.Query, billingResult);
        }
    }
}
