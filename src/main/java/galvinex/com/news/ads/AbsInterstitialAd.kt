/*
 * Contract for an interstitial ad: loadAd passes the loaded ad or an error message to one
 * listener, and show takes an optional listener for display, click and close events.
 */
package galvinex.com.news.ads

interface AbsInterstitialAd {
    interface AbsInterstitialEventListener {
        fun onInterstitialAdShow(ad: AbsInterstitialAd)
        fun onInterstitialAdClicked(ad: AbsInterstitialAd)
        fun onInterstitialAdClosed()
    }

    interface AbsInterstitialAdListener {
        fun onInterstitialAdLoaded(ad: AbsInterstitialAd)
        fun onInterstitialAdError(msg: String)
    }

    fun loadAd(listener: AbsInterstitialAdListener)
    fun show(listener: AbsInterstitialEventListener?)
    fun destroy()
}
