/*
 * Holds one history row's label, datetime and points as display strings.
 */
package com.renratix.goodluck.points

class Point {
    var lable: String = ""
    var datetime: String = ""
    var point: String = ""
}
