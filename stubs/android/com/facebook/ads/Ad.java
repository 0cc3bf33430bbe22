// Stand-in for the Facebook Audience Network SDK (com.facebook.ads, not served): the members this
// app calls, written from its callers.
package com.facebook.ads;

/** An ad of the network, handed back to the AdListener. */
public interface Ad {
}
