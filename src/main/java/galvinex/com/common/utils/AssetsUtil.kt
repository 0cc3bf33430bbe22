package galvinex.com.common.utils

import android.content.Context

import java.io.IOException

class AssetsUtil {
    companion object {
        /**
         * Throws IOException when no asset with this name can be opened.
         */
        @Throws(IOException::class)
        fun getStringAsset(context: Context, name: String): String {
            val stream = context.resources.assets.open(name)
            // The whole asset is read, and the stream closed.
            val buffer = stream.use { it.readBytes() }
            return String(buffer)
        }
    }
}
