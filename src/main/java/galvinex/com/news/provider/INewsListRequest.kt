/*
 * Serializable news list request carrying language, channel and time, plus methods that produce a
 * query object, a condition string and a user-preference flag.
 */
package galvinex.com.news.provider

import galvinex.com.news.dao.INewsQuery

import java.io.Serializable

/**
 * 请求参数
 *
 */

interface INewsListRequest : Serializable {

    val lang: String?

    var channel: Int

    var time: Long

    //获取精确的查询条件和查询参数
    fun query(): INewsQuery

    //通过条件获得查询
    fun where(): String

    //查询条是否包含用户偏好相关的查询条件
    fun needUserPreference(): Boolean
}
