/*
 * The order store that purchase handling reads and writes.
 */
package paydao;

import orders.OrderRecord;

/**
 * The order store: Google Play orders already handled, so none is counted twice.
 */
public interface PayDao {
    /**
     * The first saved order with this id, or null.
     */
    OrderRecord findOrder(String orderId);

    /**
     * Adds a row; it does not check for an earlier row with the same order id (see hasOrder).
     */
    void saveOrder(String orderId, String payId, String productId);

    /**
     * True when a saved row has this order id; in PayDaoImpl it is findOrder's result tested for
     * null.
     */
    boolean hasOrder(String orderId);
}
