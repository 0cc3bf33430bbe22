/*
 * Holds one draw result entry that the two result adapters display.
 */
package com.renratix.goodluck.result

class ResultItem(
        var DrawCode: String,
        var DrawDate: String,
        var DrawNumber: String,
        var Position: String,
        var BonusType: String,
        var StrikeTime: String
) {
    /**
     * Gives a no-argument form with every field set to an empty string.
     */
    constructor() : this("", "", "", "", "", "")
}
