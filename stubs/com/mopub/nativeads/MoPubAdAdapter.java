/*
 * Stand-in for the MoPub native ads SDK, which no registry here serves and whose ad server is out
 * of reach. Written from the callers in NativeBannerAds, with only the members that they call.
 */
package com.mopub.nativeads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;

import java.util.TreeSet;

/**
 * Wraps an adapter and places ads at the positioning's fixed positions. loadAds does the ad
 * network's part: it answers later on the main looper, as a network reply would come.
 */
public class MoPubAdAdapter extends BaseAdapter {
	private final Activity activity;
	private final Adapter adapter;
	private final MoPubNativeAdPositioning.MoPubClientPositioning positioning;
	private final TreeSet<Integer> adPositions = new TreeSet<Integer>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private MoPubNativeAdLoadedListener listener;
	private MoPubStaticNativeAdRenderer renderer;
	private String loadedAdUnitId;

	public MoPubAdAdapter(Activity activity, Adapter adapter,
			MoPubNativeAdPositioning.MoPubClientPositioning positioning) {
		this.activity = activity;
		this.adapter = adapter;
		this.positioning = positioning;
	}

	public void setAdLoadedListener(MoPubNativeAdLoadedListener listener) {
		this.listener = listener;
	}

	public void registerAdRenderer(MoPubStaticNativeAdRenderer renderer) {
		this.renderer = renderer;
	}

	/** Drops the ads placed so far, then answers with an ad at each position the rows reach. */
	public void loadAds(final String adUnitId, RequestParameters requestParameters) {
		handler.removeCallbacksAndMessages(null);
		for (Integer position : new TreeSet<Integer>(adPositions)) {
			adPositions.remove(position);
			notifyDataSetChanged();
			if (listener != null)
				listener.onAdRemoved(position);
		}
		// Unlike the MoPub SDK, which fetches ads from its server, this answers locally on the
		// main looper. It places an ad at every fixed position the rows reach and ignores the
		// request parameters.
		handler.post(new Runnable() {
			public void run() {
				if (adUnitId == null || adUnitId.isEmpty())
					return;
				loadedAdUnitId = adUnitId;
				for (int position : positioning.fixedPositions) {
					if (position > getCount())
						break;
					adPositions.add(position);
					notifyDataSetChanged();
					if (listener != null)
						listener.onAdLoaded(position);
				}
			}
		});
	}

	private boolean isAd(int position) {
		return adPositions.contains(position);
	}

	private int originalPosition(int position) {
		return position - adPositions.headSet(position).size();
	}

	@Override
	public int getCount() {
		return adapter.getCount() + adPositions.size();
	}

	@Override
	public Object getItem(int position) {
		return isAd(position) ? null : adapter.getItem(originalPosition(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return adapter.getViewTypeCount() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		return isAd(position) ? adapter.getViewTypeCount()
				: adapter.getItemViewType(originalPosition(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The ad row's title here is the ad unit id, not the ad's own content.
		return isAd(position) ? renderer.getAdView(activity, convertView, parent, loadedAdUnitId)
				: adapter.getView(originalPosition(position), convertView, parent);
	}
}
