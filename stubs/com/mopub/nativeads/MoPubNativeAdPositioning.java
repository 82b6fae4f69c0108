/*
 * Stand-in for the MoPub native ads SDK, which no registry here serves and whose ad server is out
 * of reach. Written from the callers in NativeBannerAds, with only the members that they call.
 */
package com.mopub.nativeads;

import java.util.TreeSet;

public class MoPubNativeAdPositioning {

	/** The list positions, counted with the ads, where an ad may stand. */
	public static class MoPubClientPositioning {
		final TreeSet<Integer> fixedPositions = new TreeSet<Integer>();

		public MoPubClientPositioning addFixedPosition(int position) {
			fixedPositions.add(position);
			return this;
		}
	}
}
