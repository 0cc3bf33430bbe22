/*
 * Supplies getNews's headline and body where clauses and total row limit.
 */
package galvinex.com.news.dao

interface INewsQuery {

    fun whereHeadlines(): String

    fun where(): String

    fun limit(): Int
}
