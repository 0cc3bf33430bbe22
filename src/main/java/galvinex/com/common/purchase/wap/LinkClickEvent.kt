/*
 * Holds one optional coupon string, fixed at construction and possibly null.
 */
package galvinex.com.common.purchase.wap

class LinkClickEvent(val coupon: String?)
