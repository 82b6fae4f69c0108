/*
 * Stand-in for the MoPub native ads SDK, which no registry here serves and whose ad server is out
 * of reach. Written from the callers in NativeBannerAds, with only the members that they call.
 */
package com.mopub.nativeads;

/** The layout of an ad row and the ids of the views that show the ad's assets. */
public class ViewBinder {
	final int layoutId;
	/**
	 * Only layoutId and titleId are read here; the SDK binds every id set.
	 */
	int mainImageId, iconImageId, titleId, textId, callToActionId, privacyInformationIconImageId;

	private ViewBinder(int layoutId) {
		this.layoutId = layoutId;
	}

	public static class Builder {
		private final ViewBinder binder;

		public Builder(int layoutId) {
			binder = new ViewBinder(layoutId);
		}

		public Builder mainImageId(int id) {
			binder.mainImageId = id;
			return this;
		}

		public Builder iconImageId(int id) {
			binder.iconImageId = id;
			return this;
		}

		public Builder titleId(int id) {
			binder.titleId = id;
			return this;
		}

		public Builder textId(int id) {
			binder.textId = id;
			return this;
		}

		public Builder callToActionId(int id) {
			binder.callToActionId = id;
			return this;
		}

		public Builder privacyInformationIconImageId(int id) {
			binder.privacyInformationIconImageId = id;
			return this;
		}

		public ViewBinder build() {
			return binder;
		}
	}
}
