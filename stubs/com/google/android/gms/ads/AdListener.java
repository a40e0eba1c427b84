// Stand-in for the Google Mobile Ads SDK: the listener the app overrides.
package com.google.android.gms.ads;

/**
 * Only onAdLoaded exists here; the SDK's AdListener also has callbacks such as onAdClosed.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }
}
