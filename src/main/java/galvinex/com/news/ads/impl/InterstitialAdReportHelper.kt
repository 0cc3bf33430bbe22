/*
 * Forwards interstitial ad events to AnalysticsHelper.report under the fixed "InterstitialAd" key,
 * either as a single value or as a map of parameters.
 */
package galvinex.com.news.ads.impl

import android.content.Context

import com.galvinex.solat.AnalysticsHelper

import java.util.HashMap

class InterstitialAdReportHelper {

    companion object {
        fun report(context: Context, value:String){
            AnalysticsHelper.report(context, "InterstitialAd", value)
        }

        fun report(context: Context, params:HashMap<String, String>){
            AnalysticsHelper.report(context, "InterstitialAd", params)
        }
    }

}
