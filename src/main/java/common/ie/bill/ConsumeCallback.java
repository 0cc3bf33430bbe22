/*
 * Callback interface that is handed a single PurchaseItem through onConsumed.
 */
package common.ie.bill;

public interface ConsumeCallback {
  void onConsumed(PurchaseItem purchase);
}
