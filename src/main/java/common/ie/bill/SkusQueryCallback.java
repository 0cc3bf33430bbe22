/*
 * Callback interface handed a list of SkuItem via onSkuDetailsResponse.
 */
package common.ie.bill;

import java.util.List;

public interface SkusQueryCallback {
  void onSkuDetailsResponse(List<SkuItem> builder);
}
