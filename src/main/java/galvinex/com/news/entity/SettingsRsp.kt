/*
 * Settings response whose contents stay null until assigned.
 */
package galvinex.com.news.entity

class SettingsRsp {
    var contents: Settings?=null
}
