/*
 * Empty marker event that setPremium(true) posts on EventBus.
 */
package common.ie.bill

class OnPremiumEvent
