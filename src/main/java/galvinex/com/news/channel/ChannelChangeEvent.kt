/*
 * Event class with no fields; only its type carries meaning.
 */
package galvinex.com.news.channel

class ChannelChangeEvent
