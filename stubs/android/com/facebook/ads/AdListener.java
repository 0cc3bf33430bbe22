// Stand-in for the Facebook Audience Network SDK (com.facebook.ads, not served): the members this
// app calls, written from its callers.
package com.facebook.ads;

/** Told on the main thread what became of an ad request. */
public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
