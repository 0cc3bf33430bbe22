package galvinex.com.news.ads

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * Plain LinearLayout that adds no behaviour and takes its attributes from XML.
 */
class BaseAdView(context: Context, attr: AttributeSet): LinearLayout(context, attr) {

}
