/*
 * EventBus event posted after a successful collect, built with the points gained.
 */
package com.renratix.goodluck.points

class PointCollectEvent(point: Int)
