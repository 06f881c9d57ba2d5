/*
 * Stand-in for Google Play Billing's Purchase: one bought product (quantity 1, state PURCHASED),
 * made by the BillingClient stand-in only when a test approved the purchase.
 */
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase {

    public @interface PurchaseState {
        int UNSPECIFIED_STATE = 0;
        int PURCHASED = 1;
        int PENDING = 2;
    }

    private final String orderId;
    private final String purchaseToken;
    private final String productId;
    final String productType;
    private final long purchaseTime;
    private final boolean acknowledged;

    Purchase(String orderId, String purchaseToken, String productId, String productType,
             long purchaseTime, boolean acknowledged) {
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
        this.productId = productId;
        this.productType = productType;
        this.purchaseTime = purchaseTime;
        this.acknowledged = acknowledged;
    }

    public int getPurchaseState() {
        // Always PURCHASED, unlike Play Billing, where a purchase awaiting payment gives PENDING.
        return PurchaseState.PURCHASED;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public String getOrderId() {
        return orderId;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public int getQuantity() {
        // Always 1, unlike Play Billing, where a multi-quantity purchase gives more.
        return 1;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    @Override
    public String toString() {
        return "Purchase. Json: {\"orderId\":\"" + orderId + "\",\"productId\":\"" + productId
                + "\",\"purchaseTime\":" + purchaseTime + ",\"purchaseState\":0,\"purchaseToken\":\""
                + purchaseToken + "\",\"quantity\":1,\"acknowledged\":" + acknowledged + "}";
    }
}
