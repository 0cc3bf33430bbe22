/*
 * Builds the initial channel set in two steps. loadBuildInData parses the channel.json asset into
 * ChannelItem objects with Gson. processDefaultChannels groups a list of channels by language,
 * marks the first ones of each language as selected, and saves every item.
 */
package galvinex.com.news.channel

import android.content.Context
import android.util.Log

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.IOException
import java.util.ArrayList
import java.util.HashMap

class ChannelLoader {
    fun loadBuildInData(context: Context): List<ChannelItem> {
        var result: List<ChannelItem> = ArrayList()
        try {
            //read the built-in channels from assets

            val ims = context.resources.assets.open("channel.json")
            val buffer = ByteArray(ims.available())
            ims.use { it.read(buffer) }
            val json = String(buffer)
            result = Gson().fromJson<List<ChannelItem>>(json, object : TypeToken<List<ChannelItem>>() {}.type)
            for (item in result) {
                Log.d("ChannelLoader", "load default: " + item.name)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // On an IOException, the empty list created at the start is returned, so callers get no
        // channels instead of an exception.
        return result
    }

    fun processDefaultChannels(all: List<ChannelItem>): Map<String, List<ChannelItem>> {
        val result = HashMap<String, MutableList<ChannelItem>>()
        for (channel in all) {
            var list: MutableList<ChannelItem>? = result.get(channel.lang)

            if (list == null) {
                list = ArrayList()
                // A language's list is created the first time that language appears, so the map
                // keys are exactly the languages in the input, in no fixed order.
                result.put(channel.lang, list)
            }
            list.add(channel)

            //the first 14 channels of each language are selected by default
            if (list.size < NewsConstant.Channel.MAX_SELECTED_CHANNEL) {
                // The check runs after the add, so the size already counts this channel: with a
                // limit of 3, a language's first and second channels are selected and its third is
                // not.
                channel.isSelected = true
            }
            // Unselected channels are saved too.
            channel.save()
        }

        return result
    }
}
