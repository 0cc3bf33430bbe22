/*
 * Empty serializable class with no fields or behaviour.
 */
package galvinex.com.news.provider

import java.io.Serializable

class INewsDetailRequest : Serializable {
}
