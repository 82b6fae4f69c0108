/*
 * A runnable walk-through of the app-side calls, kept beside the tests: an activity gets the
 * singleton, sets listeners, debug mode and bottom-center placement, then shows the banner. It
 * then runs the main looper so the posted ad answer arrives. Afterwards it finds the banner among
 * the content view's children and logs its placement, its size and each row, telling ad rows from
 * app rows.
 */
package com.common.android.ads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.common.android.ads.listener.AdsAnalyticsListener;
import com.common.android.ads.listener.NativeAdsListener;
import com.common.android.ads.view.NativeListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;

/**
 * The README's example, not a test: an app's Activity shows the native banner, then the example
 * logs where the banner stands. Run it with: mvn test -Dtest=NativeBannerExample
 */
@RunWith(RobolectricTestRunner.class)
public class NativeBannerExample {
	private static final String TAG = "NativeBannerExample";

	@Test
	public void run() {
		// This routes android.util.Log output to standard output, so the run prints its listener,
		// analytics and debug lines.
		ShadowLog.stream = System.out;
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

		// The app's part.
		NativeBannerAds ads = NativeBannerAds.getInstance(activity);
		ads.setAdsListener(new NativeAdsListener() {
			public void onNativeLoaded() {
				Log.i(TAG, "listener: loaded");
			}

			public void onNativeExpanded() {
				Log.i(TAG, "listener: expanded");
			}

			public void onNativeCollapsed() {
				Log.i(TAG, "listener: collapsed");
			}
		});
		ads.setAdsAnalyticsListener(new AdsAnalyticsListener() {
			public void onAdsAnalytics(HashMap<String, Object> map) {
				Log.i(TAG, "analytics: " + map);
			}
		});
		ads.setDebugMode(true);
		ads.setLayout(NativeBannerAds.LAYOUT_TYPE.kLayoutBottomCenter);
		ads.show();
		// Without this, the ad posted by loadAds would never arrive and the rows would show no ad.
		shadowOf(Looper.getMainLooper()).idle();

		// Where the banner stands.
		ViewGroup content = activity.findViewById(android.R.id.content);
		for (int i = 0; i < content.getChildCount(); i++) {
			// The banner is found by its NativeListView type, so any other children of the content
			// view are skipped.
			if (!(content.getChildAt(i) instanceof NativeListView))
				continue;
			ListView banner = (ListView) content.getChildAt(i);
			// The cast relies on the banner carrying FrameLayout params, whose gravity field the
			// tests also read.
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
			Log.i(TAG, "banner: parent is the content view " + (banner.getParent() == content)
					+ ", gravity 0x" + Integer.toHexString(params.gravity) + ", size " + params.width
					+ "x" + params.height + " px, visible " + (banner.getVisibility() == View.VISIBLE));
			ListAdapter adapter = banner.getAdapter();
			for (int row = 0; row < adapter.getCount(); row++) {
				// Only ad rows have a native_ad_title view; for an app row this gives null, so its
				// adapter item is printed instead.
				TextView title = adapter.getView(row, null, banner).findViewById(R.id.native_ad_title);
				Log.i(TAG, "row " + row + ": " + (title != null ? "ad loaded for " + title.getText()
						: "list item '" + adapter.getItem(row) + "'"));
			}
		}
	}
}
