// Stand-in for the Facebook Audience Network SDK (com.facebook.ads, not served): the members this
// app calls, written from its callers.
package com.facebook.ads;

/** Why a request was answered without an ad. */
public class AdError {
    /** The network has no ad for this request. */
    public static final AdError NO_FILL = new AdError(1001, "No fill");

    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
