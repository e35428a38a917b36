/*
 * Stand-in for the Facebook Audience Network SDK, which is not served here. No ad network is
 * reached: an ad asked for reports an error. Only the members that the app calls are here.
 */
package com.facebook.ads;

public interface Ad {
}
