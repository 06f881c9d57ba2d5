/*
 * Carries the two columns findOrder reads back; the order id itself is not kept in it.
 */
package orders;

/**
 * One saved order, a row of aro_pay_data. payId is the pay slot id as decimal text.
 */
public class OrderRecord {
    public String payId;
    public String productId;
}
