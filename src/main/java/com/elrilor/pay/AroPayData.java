/*
 * Holds one product entry in three groups of fields: its configuration, its store prices, and a
 * purchase result. creato copies all seventeen fields into a new object, so a purchase fills its
 * own copy while the configured entry stays as it was.
 */
package com.elrilor.pay;

import com.elrilor.model.AroModelBase;

/**
 * One pay entry: the configured product (pay id, product id, pay type 1 INAPP / 2 SUBS, mType 1 =
 * consumable), the prices read from the store and the result of a purchase. The public fields are
 * what Unity receives as JSON.
 */
public class AroPayData extends AroModelBase {
    public int mPayId;
    public String mProductId;
    public int mPayType;
    public int mType;

    public String mPrice;
    /**
     * Store prices in micros, one million per currency unit: 990000 stands for 0.99 in
     * mPriceCurrencyCode.
     */
    public long mPriceAmountMicros;
    public String mPriceCurrencyCode;
    public String mOfferPrice;
    /**
     * The offer price uses the same micro scale, with its own currency code.
     */
    public long mOfferPriceAmountMicros;
    public String mOfferPriceCurrencyCode;

    public int mPayPlatform;
    public int mStatus;
    public long mPurchaseTime;
    public String mOrderId;
    public String mToken;
    public int mQuantity;
    public boolean mConsume;

    /**
     * A copy of src, so a result never changes the configured entry. A null src gives a fresh one.
     */
    public static AroPayData creato(AroPayData src) {
        // Always a plain new object, not a pooled one, so nothing needs recycling.
        AroPayData data = new AroPayData();
        if (src != null) {
            data.mPayId = src.mPayId;
            data.mProductId = src.mProductId;
            data.mPayType = src.mPayType;
            data.mType = src.mType;
            data.mPrice = src.mPrice;
            data.mPriceAmountMicros = src.mPriceAmountMicros;
            data.mPriceCurrencyCode = src.mPriceCurrencyCode;
            data.mOfferPrice = src.mOfferPrice;
            data.mOfferPriceAmountMicros = src.mOfferPriceAmountMicros;
            data.mOfferPriceCurrencyCode = src.mOfferPriceCurrencyCode;
            data.mPayPlatform = src.mPayPlatform;
            data.mStatus = src.mStatus;
            data.mPurchaseTime = src.mPurchaseTime;
            data.mOrderId = src.mOrderId;
            data.mToken = src.mToken;
            data.mQuantity = src.mQuantity;
            data.mConsume = src.mConsume;
        }
        return data;
    }
}
