/*
 * Three on/off settings flags, each false until set.
 */
package galvinex.com.news.entity

class Settings {
    var first_screen_enable = false
    var ads_list_enable = false
    var ads_detail_enable = false
}
