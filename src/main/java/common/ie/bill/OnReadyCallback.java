/*
 * Single-method callback interface whose goodToGo takes no arguments.
 */
package common.ie.bill;

public interface OnReadyCallback {
  void goodToGo();
}
