/*
 * Contract: init with an activity and two callbacks, then start purchases, consume items, query
 * skus, and end.
 */
package common.ie.bill;

import android.app.Activity;

import java.util.List;

public interface IBillManager {

  void init(Activity activity,
            OnReadyCallback readyLsn,
            PurchaseCallback purchaseLsn
  );

  void end();

  boolean startPurchase(String skuId);

  void consume(PurchaseItem purchaseItem, PurchaseCallback consumeCallback);

  void query(List<String> skus, SkusQueryCallback queryCallback);

}
