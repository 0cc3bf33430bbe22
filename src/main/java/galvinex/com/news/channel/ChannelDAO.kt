package galvinex.com.news.channel

import com.activeandroid.query.Select
import com.activeandroid.query.Update

class ChannelDAO {

  companion object {
    /**
     * Get all the available channels
     */
    val all: List<ChannelItem>
      get() = Select().from(ChannelItem::class.java).execute()

    /**
     * Get selected channels
     */
    fun getSelected(lang: String): List<ChannelItem> {
      return Select().from(ChannelItem::class.java).where("selected = 1 and lang = ?", lang).orderBy("orderId ASC").execute()
    }

    /**
     * Get all un-selected channels, so this is the opposite of getSelected
     */
    fun getUnselected(lang: String): List<ChannelItem> {
      // No orderBy is applied, so unlike getSelected the order of results is not specified.
      return Select().from(ChannelItem::class.java).where("selected = 0 and lang = ?", lang).execute()
    }

    /**
     * Update the selected status of the ChannelItem
     */
    fun updateSelected(channel: ChannelItem) {
      // Stored as 1 or 0 to match the selected = 1/0 filters. Every row with this channel_id is
      // updated.
      Update(ChannelItem::class.java)
        .set("selected = ?", if (channel.isSelected) 1 else 0)
        .where("channel_id = ?", channel.channelId).execute()
    }

    /**
     * Update display order of chanel items
     */
    fun updateOrder(channel: ChannelItem) {
      // Only orderId is written. Other in-memory changes to the item are not persisted here.
      Update(ChannelItem::class.java)
        .set("orderId = ?", channel.orderId)
        .where("channel_id = ?", channel.channelId).execute()
    }

  }

}
