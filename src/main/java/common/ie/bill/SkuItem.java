package common.ie.bill;

/**
 * One product of the store, as a SkusQueryCallback lists it.
 */
public class SkuItem {
}
