/*
 * Single callback for ad analytics maps; in the tests Category is ads and Label native.
 */
package com.common.android.ads.listener;

import java.util.HashMap;

/**
 * Gets one map per analytics event, with its Category, Action and Label.
 */
public interface AdsAnalyticsListener {

	void onAdsAnalytics(HashMap<String, Object> map);
}
