/*
 * Handles a link opened from an SMS and finishes immediately. The first path segment of the link's
 * URI is treated as a coupon, posted to a live EventBus subscriber, or else handed to the app's
 * launcher activity as an extra.
 */
package galvinex.com.common.purchase.wap

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.util.Log

import org.greenrobot.eventbus.EventBus

class SMSLinkActivity : Activity() {

    companion object {
        val EXTRA_COUPON = "coupon"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val uri: Uri? = getIntent().data
        val paths = uri?.pathSegments
        if (paths?.isNotEmpty() == true) {
            log("not empty")
            // InputCouponFragment subscribes while its view exists, so this check decides whether
            // an open coupon screen receives the code directly.
            if (EventBus.getDefault().hasSubscriberForEvent(LinkClickEvent::class.java)) {
                log("post event")
                EventBus.getDefault().post(LinkClickEvent(paths[0]))
            } else {
                val mainClass = getPackageManager().getLaunchIntentForPackage(getPackageName())
                mainClass?.putExtra(EXTRA_COUPON, paths[0])
                startActivity(mainClass)
            }
        } else {
            log("empty")
        }
        // Finishes in every case, including a link with no path.
        finish()
    }

    fun log(msg: String) {
        Log.d("SMSLinkActivity", msg)
    }
}
