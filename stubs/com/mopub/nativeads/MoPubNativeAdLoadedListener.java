/*
 * Stand-in for the MoPub native ads SDK, which no registry here serves and whose ad server is out
 * of reach. Written from the callers in NativeBannerAds, with only the members that they call.
 */
package com.mopub.nativeads;

public interface MoPubNativeAdLoadedListener {

	void onAdLoaded(int position);

	void onAdRemoved(int position);
}
