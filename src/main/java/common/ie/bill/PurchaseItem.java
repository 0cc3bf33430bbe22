/*
 * Mutable holder of skuId, orderId and token strings, all set by the constructor.
 */
package common.ie.bill;

public class PurchaseItem {
  public String skuId;
  public String orderId;
  public String token;

  public PurchaseItem(String skuId, String orderId, String token) {
    this.skuId = skuId;
    this.orderId = orderId;
    this.token = token;
  }
}
