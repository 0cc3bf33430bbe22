/*
 * Response wrapper; the base listener treats a null ItemList the same as an empty one.
 */
package com.renratix.goodluck.result

class ResultResponse {
    var ItemList: MutableList<ResultItem>? = null
}
