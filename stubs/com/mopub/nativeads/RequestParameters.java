/*
 * Stand-in for the MoPub native ads SDK, which no registry here serves and whose ad server is out
 * of reach. Written from the callers in NativeBannerAds, with only the members that they call.
 */
package com.mopub.nativeads;

import android.location.Location;

import java.util.EnumSet;

public class RequestParameters {

	public enum NativeAdAsset {
		TITLE, TEXT, ICON_IMAGE, MAIN_IMAGE, CALL_TO_ACTION_TEXT
	}

	Location location;
	String keywords;
	EnumSet<NativeAdAsset> desiredAssets;

	public static class Builder {
		private final RequestParameters parameters = new RequestParameters();

		public Builder location(Location location) {
			parameters.location = location;
			return this;
		}

		public Builder keywords(String keywords) {
			parameters.keywords = keywords;
			return this;
		}

		public Builder desiredAssets(EnumSet<NativeAdAsset> desiredAssets) {
			parameters.desiredAssets = desiredAssets;
			return this;
		}

		/**
		 * The values are stored but never sent; the SDK passes them with the ad request.
		 */
		public RequestParameters build() {
			return parameters;
		}
	}
}
