// Stand-in for the Facebook Audience Network SDK (com.facebook.ads, not served): the members this
// app calls, written from its callers.
// The network cannot be reached from here and has no inventory for this app's placements, so a
// request is answered as the network answers an unfilled placement: on the main looper, with
// AdError.NO_FILL. The ad's texts and images stay null, as they are for an ad that did not load.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class NativeAd implements Ad {
    private AdListener listener;

    /** A request for an ad of this placement (the network's id of the ad's place in the app). */
    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onError(this, AdError.NO_FILL);
            }
        });
    }

    /** With no ad loaded there is no view to watch for clicks and impressions. */
    public void registerViewForInteraction(View view) {
    }

    public void unregisterView() {
    }

    public String getAdCallToAction() {
        return null;
    }

    public String getAdTitle() {
        return null;
    }

    public String getAdSubtitle() {
        return null;
    }

    public Image getAdCoverImage() {
        return null;
    }

    public Image getAdIcon() {
        return null;
    }

    /** An image of an ad, by its url. */
    public static class Image {
        private final String url;

        public Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
