/*
 * Immutable event object that carries a single nullable id string.
 */
package galvinex.com.common.purchase.events

class OnWebPurchasePhaseEvent(val id: String?)
