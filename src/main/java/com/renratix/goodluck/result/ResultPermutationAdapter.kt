/*
 * Binds each ResultItem of a permutation lookup to a row showing draw code, number, date, prize
 * position and StrikeTime.
 */
package com.renratix.goodluck.result

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renratix.goodluck.R

class ResultPermutationAdapter(data: MutableList<ResultItem>) : BaseQuickAdapter<ResultItem, BaseViewHolder>(R.layout.item_fav_result_permutations, data) {

    override fun convert(helper: BaseViewHolder?, item: ResultItem?) {
        if (helper != null && item != null) {
            helper.setText(R.id.text_draw_no, item.DrawCode)
            helper.setText(R.id.text_last_draw_no, item.DrawNumber)
            // As in ResultAdapter, only the first ten characters of DrawDate are shown.
            helper.setText(R.id.text_last_draw_date, item.DrawDate.substring(0, 10))
            helper.setText(R.id.text_prize_type, item.Position)
            helper.setText(R.id.text_times_hint, item.StrikeTime)
        }
    }

}
