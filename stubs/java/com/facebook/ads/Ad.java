// Stand-in for Facebook Audience Network (com.facebook.ads.Ad): only the members this SDK calls.
package com.facebook.ads;

/** An ad unit; the SDK only receives it in AdListener events. */
public interface Ad {
}
