/*
 * Posted on EventBus after a code redemption succeeds, carrying content id and time.
 */
package galvinex.com.common.purchase.events

class OnPurchaseSuccessEvent(val id: String?, val time: Long)
