/*
 * Robolectric tests of the NativeBannerAds singleton, driven through its public calls and read
 * through its package fields. Each test clears the singleton and builds a fresh activity. It then
 * records listener callbacks and analytics Actions in one list, in arrival order.
 * MoPubAdAdapter.loadAds answers by posting to the main looper, so every check on a loaded ad
 * first runs that queue with idle(). Checks made before idle see only what show, remove or preload
 * do synchronously.
 */
package com.common.android.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.android.ads.listener.AdsAnalyticsListener;
import com.common.android.ads.listener.NativeAdsListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NativeBannerAdsTest {
	private Activity activity;
	private ViewGroup content;
	/**
	 * Both kinds of event share this list, so a test can assert their content and their
	 * interleaving together.
	 */
	private final List<String> events = new ArrayList<String>();

	@Before
	public void setUp() {
		// The singleton outlives a test; without clearing it, a later test would get a banner
		// bound to an earlier test's activity and layout.
		NativeBannerAds.instance = null;
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// A bare Activity sets no content view, so this frame starts empty and the banner is its
		// only child once attached.
		content = activity.findViewById(android.R.id.content);
	}

	/** getInstance(activity) as an app calls it, with listeners that note each event. */
	private NativeBannerAds banner() {
		NativeBannerAds ads = NativeBannerAds.getInstance(activity);
		ads.setAdsListener(new NativeAdsListener() {
			public void onNativeLoaded() {
				events.add("loaded");
			}

			public void onNativeExpanded() {
				events.add("expanded");
			}

			public void onNativeCollapsed() {
				events.add("collapsed");
			}
		});
		// Every analytics map must carry Category ads and Label native; the assertions throw
		// inside the callback, on whichever thread delivers the event.
		ads.setAdsAnalyticsListener(new AdsAnalyticsListener() {
			public void onAdsAnalytics(HashMap<String, Object> map) {
				assertEquals("ads", map.get("Category"));
				assertEquals("native", map.get("Label"));
				events.add((String) map.get("Action"));
			}
		});
		return ads;
	}

	private static void idle() {
		// MoPubAdAdapter posts its ad answer to the main looper, so no ad is placed and no load is
		// reported until this runs the queued work.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View adRow(NativeBannerAds ads) {
		// Row 0 is where the ad lands in these tests; with no convertView, the renderer inflates a
		// fresh row on each call.
		return ads.mAdAdapter.getView(0, null, ads.nativeView);
	}

	private static String adTitle(NativeBannerAds ads) {
		// MoPubStaticNativeAdRenderer writes the ad unit id into the title view, so this reads
		// back which unit id was requested.
		return ((TextView) adRow(ads).findViewById(R.id.native_ad_title)).getText().toString();
	}

	/**
	 * The first getInstance(activity) fixes the activity; a later call with another activity
	 * returns the same object unchanged. The phone defaults are 360 by 50 at bottom center.
	 */
	@Test
	public void setUpBuildsThePhoneBannerOnce() {
		assertNull(NativeBannerAds.getInstance());
		NativeBannerAds ads = NativeBannerAds.getInstance(activity);
		assertSame(ads, NativeBannerAds.getInstance());
		assertSame(ads, NativeBannerAds.getInstance(Robolectric.buildActivity(Activity.class).setup().get()));
		assertSame(activity, ads.context);

		assertSame(ads.mAdAdapter, ads.nativeView.getAdapter());
		assertEquals("phone-native-banner-unit", ads.adsUnitId);
		assertEquals(360, ads.nativeAdViewLayoutParams.width);
		assertEquals(50, ads.nativeAdViewLayoutParams.height);
		assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ads.nativeAdViewLayoutParams.gravity);
	}

	/**
	 * The large qualifier puts the screen in the size class that AdsTools.isTablet counts as a
	 * tablet. That switches the unit id and the 680 by 90 size, and the ad row's height follows
	 * it.
	 */
	@Test
	@Config(qualifiers = "large")
	public void aTabletGetsTheTabletSizeLayoutAndUnitId() {
		NativeBannerAds ads = banner();
		assertEquals("tablet-native-banner-unit", ads.adsUnitId);
		assertEquals(680, ads.nativeAdViewLayoutParams.width);
		assertEquals(90, ads.nativeAdViewLayoutParams.height);
		ads.show();
		idle();
		assertEquals("tablet-native-banner-unit", adTitle(ads));
		assertEquals(90, adRow(ads).getLayoutParams().height);
	}

	/**
	 * show attaches the banner at once, but the ad arrives only after idle: a count of 2 is the
	 * app's one row plus one ad.
	 */
	@Test
	public void showRequestsAnAdAndAttachesTheBanner() {
		NativeBannerAds ads = banner();
		ads.show();
		assertSame(content, ads.nativeView.getParent());
		assertSame(ads.nativeAdViewLayoutParams, ads.nativeView.getLayoutParams());
		assertEquals(View.VISIBLE, ads.nativeView.getVisibility());
		assertTrue(events.isEmpty());

		idle();
		assertEquals(2, ads.mAdAdapter.getCount());
		assertEquals("phone-native-banner-unit", adTitle(ads));
		assertEquals(50, adRow(ads).getLayoutParams().height);
	}

	@Test
	public void showTwiceFromAnotherThreadAttachesOnce() throws Exception {
		final NativeBannerAds ads = banner();
		Thread caller = new Thread(new Runnable() {
			public void run() {
				ads.show();
				ads.show();
			}
		});
		caller.start();
		caller.join();
		idle();
		assertEquals(1, content.getChildCount());
		assertEquals(1, Collections.frequency(events, "loaded"));
	}

	/**
	 * A load reports, in order, listener loaded and expanded, then analytics load and impression,
	 * and it paints the banner's background black.
	 */
	@Test
	public void aLoadedAdIsToldAndPaintsTheBannerBlack() {
		NativeBannerAds ads = banner();
		ads.show();
		idle();
		assertEquals(Arrays.asList("loaded", "expanded", "load", "impression"), events);
		assertEquals(Color.BLACK, ((ColorDrawable) ads.nativeView.getBackground()).getColor());
		assertTrue(ads.isAdsLoaded);
	}

	/**
	 * onAdRemoved is called here as the ad adapter would call it. The next show then requests
	 * again, giving a second loaded, yet the banner keeps its single attachment.
	 */
	@Test
	public void afterOnAdRemovedShowRequestsAgainWithoutASecondAttach() {
		NativeBannerAds ads = banner();
		ads.show();
		idle();
		ads.onAdRemoved(0);
		ads.show();
		idle();
		assertEquals(2, Collections.frequency(events, "loaded"));
		assertEquals(1, content.getChildCount());
		assertSame(content, ads.nativeView.getParent());
	}

	/**
	 * With autoShow on, the sequence matches a plain show, so the ad is neither requested nor
	 * reported twice.
	 */
	@Test
	public void autoShowAsksForTheLoadedAdOnce() {
		NativeBannerAds ads = banner();
		ads.setAutoShow(true);
		ads.show();
		idle();
		assertEquals(Arrays.asList("loaded", "expanded", "load", "impression"), events);
		assertEquals(2, ads.mAdAdapter.getCount());
		assertSame(content, ads.nativeView.getParent());
		assertEquals(View.VISIBLE, ads.nativeView.getVisibility());
	}

	/**
	 * Codes 160 to 168 run row by row from top left to bottom right. 169 lies past that range, and
	 * its expected gravity equals what 168 left behind.
	 */
	@Test
	public void setLayoutSetsTheGravityOfEachCode() {
		NativeBannerAds ads = banner();
		int[][] gravities = {
				{ 160, Gravity.TOP | Gravity.LEFT }, { 161, Gravity.TOP | Gravity.CENTER },
				{ 162, Gravity.TOP | Gravity.RIGHT }, { 163, Gravity.LEFT | Gravity.CENTER_VERTICAL },
				{ 164, Gravity.CENTER }, { 165, Gravity.RIGHT | Gravity.CENTER_VERTICAL },
				{ 166, Gravity.BOTTOM | Gravity.LEFT }, { 167, Gravity.BOTTOM | Gravity.CENTER },
				{ 168, Gravity.BOTTOM | Gravity.RIGHT } };
		for (int[] gravity : gravities) {
			ads.setLayout(gravity[0]);
			assertEquals(gravity[1], ads.nativeAdViewLayoutParams.gravity);
		}
		ads.setLayout(169);
		assertEquals(Gravity.BOTTOM | Gravity.RIGHT, ads.nativeAdViewLayoutParams.gravity);
		// After all these changes, the view still holds the same params object that setLayout
		// edited.
		assertSame(ads.nativeAdViewLayoutParams, ads.nativeView.getLayoutParams());
	}

	/**
	 * Hiding uses INVISIBLE rather than GONE. Once an ad has loaded, show only makes a hidden
	 * banner visible again and sends no event, so no new request.
	 */
	@Test
	public void setVisibleHidesAndShowOfALoadedBannerOnlyUnhides() {
		NativeBannerAds ads = banner();
		ads.show();
		idle();
		ads.setVisible(false);
		assertEquals(View.INVISIBLE, ads.nativeView.getVisibility());
		ads.setVisible(true);
		assertEquals(View.VISIBLE, ads.nativeView.getVisibility());

		ads.setVisible(false);
		events.clear();
		ads.show();
		idle();
		assertEquals(View.VISIBLE, ads.nativeView.getVisibility());
		assertTrue(events.isEmpty());
	}

	/**
	 * remove before any show reports nothing. After a load it detaches the banner and reports
	 * collapsed last, and the next show reattaches it with no event, so the ad is not requested
	 * again.
	 */
	@Test
	public void removeDetachesAndALaterShowReattachesWithoutARequest() {
		NativeBannerAds ads = banner();
		ads.remove();
		assertTrue(events.isEmpty());

		ads.show();
		idle();
		ads.remove();
		assertNull(ads.nativeView.getParent());
		assertEquals("collapsed", events.get(events.size() - 1));

		events.clear();
		ads.show();
		idle();
		assertSame(content, ads.nativeView.getParent());
		assertTrue(events.isEmpty());
	}

	/**
	 * Without idle, only what preload does synchronously is seen: the single request action.
	 */
	@Test
	public void preloadSendsTheRequestEvent() {
		banner().preload();
		assertEquals(Arrays.asList("request"), events);
	}

	/**
	 * The phone unit id key is deleted from the package meta-data before getInstance runs. The
	 * banner still attaches, but loadAds places no ad for a null id, so only the app's row remains
	 * and no event fires.
	 */
	@Test
	public void aMissingUnitIdAttachesTheBannerWithNoAd() throws Exception {
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
				.applicationInfo.metaData.remove(NativeBannerAds.PHONE_NATIVE_KEY);
		NativeBannerAds ads = banner();
		assertNull(ads.adsUnitId);
		ads.show();
		idle();
		assertSame(content, ads.nativeView.getParent());
		assertEquals(1, ads.mAdAdapter.getCount());
		assertTrue(events.isEmpty());
	}

	/**
	 * Debug output goes under the class name tag. With debug off a show adds nothing, and with it
	 * on each of the four calls adds exactly one entry.
	 */
	@Test
	public void debugModeLogsEachCall() {
		NativeBannerAds ads = banner();
		int logs = ShadowLog.getLogsForTag(NativeBannerAds.class.getName()).size();
		ads.show();
		idle();
		assertEquals(logs, ShadowLog.getLogsForTag(NativeBannerAds.class.getName()).size());
		ads.setDebugMode(true);
		ads.preload();
		ads.show();
		ads.setVisible(true);
		ads.remove();
		assertEquals(logs + 4, ShadowLog.getLogsForTag(NativeBannerAds.class.getName()).size());
	}
}
