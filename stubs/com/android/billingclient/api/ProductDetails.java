/*
 * Stand-in for Google Play Billing's ProductDetails, built from the product id and type asked
 * for. The price is worked out from the product id: (floorMod(id.hashCode(), 100) + 1) dollars
 * less one cent, in USD (so $0.99 to $99.99). A one-time product has one-time offer details; a
 * subscription has one base plan (offer id null) whose single pricing phase carries the price.
 */
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ProductDetails {

    private final String productId;
    private final String productType;
    private final long priceMicros;

    ProductDetails(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
        // Unlike Play Billing, whose price comes from the Play Console, the id fixes it: for "a"
        // (hashCode 97), (97 + 1) × 1,000,000 − 10,000 = 97,990,000 micros, shown as $97.99.
        this.priceMicros = (Math.floorMod(productId.hashCode(), 100) + 1) * 1_000_000L - 10_000L;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return BillingClient.ProductType.INAPP.equals(productType) ? new OneTimePurchaseOfferDetails(priceMicros) : null;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        if (!BillingClient.ProductType.SUBS.equals(productType)) return null;
        // The token is the id plus ":base", unlike Play Billing's opaque offer tokens.
        return Collections.singletonList(new SubscriptionOfferDetails(productId + ":base", priceMicros));
    }

    static String format(long micros) {
        return String.format(Locale.US, "$%.2f", micros / 1_000_000.0);
    }

    public static final class OneTimePurchaseOfferDetails {
        private final long micros;

        OneTimePurchaseOfferDetails(long micros) {
            this.micros = micros;
        }

        public String getFormattedPrice() {
            return format(micros);
        }

        public long getPriceAmountMicros() {
            return micros;
        }

        public String getPriceCurrencyCode() {
            // Always USD, unlike Play Billing, which gives the buyer's currency.
            return "USD";
        }
    }

    public static final class SubscriptionOfferDetails {
        private final String offerToken;
        private final long micros;

        SubscriptionOfferDetails(String offerToken, long micros) {
            this.offerToken = offerToken;
            this.micros = micros;
        }

        /** A base plan has no offer id. */
        public String getOfferId() {
            return null;
        }

        public String getOfferToken() {
            return offerToken;
        }

        public PricingPhases getPricingPhases() {
            return new PricingPhases(Collections.singletonList(new PricingPhase(micros)));
        }
    }

    public static final class PricingPhases {
        private final List<PricingPhase> phases;

        PricingPhases(List<PricingPhase> phases) {
            this.phases = phases;
        }

        public List<PricingPhase> getPricingPhaseList() {
            return phases;
        }
    }

    public static final class PricingPhase {
        private final long micros;

        PricingPhase(long micros) {
            this.micros = micros;
        }

        public String getFormattedPrice() {
            return format(micros);
        }

        public long getPriceAmountMicros() {
            return micros;
        }

        public String getPriceCurrencyCode() {
            return "USD";
        }
    }
}
