/*
 * Stand-in for the MoPub native ads SDK, which no registry here serves and whose ad server is out
 * of reach. Written from the callers in NativeBannerAds, with only the members that they call.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Makes an ad row from the binder's layout. */
public class MoPubStaticNativeAdRenderer {
	private final ViewBinder viewBinder;

	public MoPubStaticNativeAdRenderer(ViewBinder viewBinder) {
		this.viewBinder = viewBinder;
	}

	View getAdView(Context context, View convertView, ViewGroup parent, String title) {
		View view = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(viewBinder.layoutId, parent, false);
		((TextView) view.findViewById(viewBinder.titleId)).setText(title);
		return view;
	}
}
