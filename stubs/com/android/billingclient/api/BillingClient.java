/*
 * Stand-in for Google Play Billing's BillingClient (8.x shape). Nothing is ever paid: setup
 * succeeds, product queries answer products built from the ids and types asked for, and a
 * billing flow ends with USER_CANCELED. Purchases are held here for the process, like a Play
 * account; a consumed purchase is no longer owned, an acknowledged one says so. Every listener is
 * called on the main looper.
 *
 * Test-only hooks (main code must never call them):
 * - approveNextPurchase(): the next billing flow that reaches payment succeeds.
 * - ownedPurchasesForTest(): the purchases owned now (not consumed).
 * - resetForTest(): forgets every purchase and a pending approval.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BillingClient {

    public @interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int DEVELOPER_ERROR = 5;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    private static final List<Purchase> sOwned = new ArrayList<>();
    private static boolean sApproveNext;
    private static final Random sRandom = new Random();

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** Test-only: the next billing flow that reaches payment ends in a purchase. */
    public static synchronized void approveNextPurchase() {
        sApproveNext = true;
    }

    /** Test-only: the purchases owned now. */
    public static synchronized List<Purchase> ownedPurchasesForTest() {
        return new ArrayList<>(sOwned);
    }

    /** Test-only: forgets all purchases and any pending approval. */
    public static synchronized void resetForTest() {
        sOwned.clear();
        sApproveNext = false;
    }

    public static Builder newBuilder(Context context) {
        // Ignores the context, unlike Play Billing, which uses it to bind to the Play Store
        // billing service.
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public BillingClient build() {
            // Builds with no listener and no pending-purchases setting, unlike Play Billing, whose
            // build() throws IllegalArgumentException without them.
            return new BillingClient(listener);
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Always succeeds and never calls onBillingServiceDisconnected, unlike Play Billing, where
        // the connection can fail or drop.
        post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
        });
    }

    public void endConnection() {
        ready = false;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener l) {
        List<ProductDetails> list = new ArrayList<>();
        if (ready) {
            for (QueryProductDetailsParams.Product p : params.productList) {
                // Any id gets details, unlike Play Billing, which returns only products set up in
                // the Play Console.
                list.add(new ProductDetails(p.productId, p.productType));
            }
        }
        BillingResult r = ready ? result(BillingResponseCode.OK, "") : disconnected();
        post(() -> l.onProductDetailsResponse(r, new QueryProductDetailsResult(list)));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener l) {
        List<Purchase> list = new ArrayList<>();
        if (ready) {
            synchronized (BillingClient.class) {
                for (Purchase p : sOwned) {
                    if (p.productType.equals(params.productType)) list.add(p);
                }
            }
        }
        BillingResult r = ready ? result(BillingResponseCode.OK, "") : disconnected();
        post(() -> l.onQueryPurchasesResponse(r, list));
    }

    /**
     * Returns OK once the flow starts; its outcome goes to the PurchasesUpdatedListener: an owned
     * product gives ITEM_ALREADY_OWNED, otherwise USER_CANCELED unless a test approved the
     * purchase.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            BillingResult r = disconnected();
            post(() -> listener.onPurchasesUpdated(r, null));
            return r;
        }
        if (params.productDetailsParamsList.isEmpty()) {
            return result(BillingResponseCode.DEVELOPER_ERROR, "No product details given.");
        }
        // Only the first product is used and the activity is ignored, so no purchase screen opens
        // as it does in Play Billing.
        ProductDetails details = params.productDetailsParamsList.get(0).productDetails;
        BillingResult r;
        List<Purchase> bought = null;
        synchronized (BillingClient.class) {
            if (find(details.getProductId(), null) != null) {
                r = result(BillingResponseCode.ITEM_ALREADY_OWNED, "Item is already owned.");
            } else if (sApproveNext) {
                sApproveNext = false;
                Purchase p = new Purchase(newOrderId(), newToken(), details.getProductId(),
                        details.getProductType(), System.currentTimeMillis(), false);
                sOwned.add(p);
                bought = new ArrayList<>();
                bought.add(p);
                r = result(BillingResponseCode.OK, "");
            } else {
                r = result(BillingResponseCode.USER_CANCELED, "The purchase was not paid.");
            }
        }
        List<Purchase> purchases = bought;
        post(() -> listener.onPurchasesUpdated(r, purchases));
        return result(BillingResponseCode.OK, "");
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener l) {
        BillingResult r = settle(params.purchaseToken, p -> sOwned.remove(p));
        post(() -> l.onConsumeResponse(r, params.purchaseToken));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener l) {
        BillingResult r = settle(params.purchaseToken, p -> sOwned.set(sOwned.indexOf(p), new Purchase(p.getOrderId(),
                p.getPurchaseToken(), p.getProducts().get(0), p.productType, p.getPurchaseTime(), true)));
        post(() -> l.onAcknowledgePurchaseResponse(r));
    }

    /** Applies change to the owned purchase with this token; fails when disconnected or not owned. */
    private BillingResult settle(String token, java.util.function.Consumer<Purchase> change) {
        synchronized (BillingClient.class) {
            Purchase p = find(null, token);
            if (!ready) {
                return disconnected();
            } else if (p == null) {
                return result(BillingResponseCode.ITEM_NOT_OWNED, "No owned purchase has this token.");
            }
            change.accept(p);
            return result(BillingResponseCode.OK, "");
        }
    }

    private static Purchase find(String productId, String token) {
        for (Purchase p : sOwned) {
            if (p.getProducts().get(0).equals(productId) || p.getPurchaseToken().equals(token)) return p;
        }
        return null;
    }

    /** An order id of Google's form GPA.dddd-dddd-dddd-ddddd. */
    private static String newOrderId() {
        return "GPA." + digits(4) + "-" + digits(4) + "-" + digits(4) + "-" + digits(5);
    }

    private static String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(sRandom.nextInt(10));
        return sb.toString();
    }

    private static String newToken() {
        String chars = "abcdefghijklmnopqrstuvwxyz";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 24; i++) sb.append(chars.charAt(sRandom.nextInt(chars.length())));
        return sb.append(".AO-J1O").append(Long.toHexString(sRandom.nextLong())).toString();
    }

    private static BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "The billing service is not connected.");
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
