/*
 * Reads a product id from a Play Billing purchase; a purchase of several products gives only the
 * first.
 */
package app.googlepay;

import com.android.billingclient.api.Purchase;

import java.util.List;

public class PurchaseUtils {
    /**
     * The first product of the purchase, or null when it names none.
     */
    public static String getProductId(Purchase purchase) {
        List<String> products = purchase.getProducts();
        if (products == null || products.isEmpty()) {
            return null;
        }
        return products.get(0);
    }
}
