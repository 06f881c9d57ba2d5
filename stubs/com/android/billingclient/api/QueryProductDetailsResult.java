/* Stand-in for Google Play Billing's QueryProductDetailsResult (8.x): the details found. */
package com.android.billingclient.api;

import java.util.List;

public class QueryProductDetailsResult {
    private final List<ProductDetails> productDetailsList;

    /**
     * Has no unfetched-product list, unlike Play Billing's result.
     */
    QueryProductDetailsResult(List<ProductDetails> productDetailsList) {
        this.productDetailsList = productDetailsList;
    }

    public List<ProductDetails> getProductDetailsList() {
        return productDetailsList;
    }
}
