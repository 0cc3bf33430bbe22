/*
 * Serializable ad entry holding a mutable title and image URL.
 */
package galvinex.com.news.entity

import java.io.Serializable

class BaseAdItem(var title: String, var imgUrl: String) : Serializable
