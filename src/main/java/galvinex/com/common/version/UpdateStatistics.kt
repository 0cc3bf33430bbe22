package galvinex.com.common.version

import android.content.Context

import com.galvinex.solat.AnalysticsHelper

/** The update steps, reported as "update" events to the app's analytics (written from UpdateActivity, its caller). */
object UpdateStatistics {
    fun report(context: Context, event: String) = AnalysticsHelper.report(context, "update", event)
}
