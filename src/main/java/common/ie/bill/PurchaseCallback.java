/*
 * Callback interface receiving a list of PurchaseItem that may be null.
 */
package common.ie.bill;

import androidx.annotation.Nullable;

import java.util.List;

public interface PurchaseCallback {
  void onPurchasesUpdated(@Nullable List<PurchaseItem> purchases);
}
