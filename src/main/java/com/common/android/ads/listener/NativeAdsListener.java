/*
 * Three banner callbacks; the tests see loaded then expanded on load, and collapsed on remove.
 */
package com.common.android.ads.listener;

/**
 * Told by NativeBannerAds of its banner's ad events.
 */
public interface NativeAdsListener {

	void onNativeLoaded();

	void onNativeExpanded();

	void onNativeCollapsed();
}
