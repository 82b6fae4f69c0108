/*
 * Shows one MoPub native ad as a floating banner over the activity's content view. A single shared
 * instance builds a one-row NativeListView once. Its MoPubAdAdapter wraps a one-item placeholder
 * adapter and puts an ad at position 0, with the size, layout and ad unit id chosen for phone or
 * tablet. show() picks between loading, attaching or only revealing the view from isAdsLoaded and
 * whether the view has a parent, and it posts all view work to the UI thread. onAdLoaded sets that
 * flag, notifies the listener and analytics, and calls show() again when auto-show is on;
 * remove(), setVisible() and setLayout() act on the same view and layout params.
 */
package com.common.android.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout.LayoutParams;

import com.common.android.ads.listener.AdsAnalyticsListener;
import com.common.android.ads.listener.NativeAdsListener;
import com.common.android.ads.tools.AdsTools;
import com.common.android.ads.view.NativeListView;
import com.mopub.nativeads.MoPubAdAdapter;
import com.mopub.nativeads.MoPubNativeAdLoadedListener;
import com.mopub.nativeads.MoPubNativeAdPositioning;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.ViewBinder;

import java.util.EnumSet;
import java.util.HashMap;

public class NativeBannerAds implements MoPubNativeAdLoadedListener{

	/**
	 * Screen positions accepted by setLayout, valued 160 to 168; any other int leaves the gravity
	 * as it was.
	 */
	public static final class LAYOUT_TYPE {
		public static final int kLayoutTopLeft = 160;
		public static final int kLayoutTopCenter = 161;
		public static final int kLayoutTopRight = 162;
		public static final int kLayoutCenterLeft = 163;
		public static final int kLayoutCenter = 164;
		public static final int kLayoutCenterRight = 165;
		public static final int kLayoutBottomLeft = 166;
		public static final int kLayoutBottomCenter = 167;
		public static final int kLayoutBottomRight = 168;
	}

    /**
     * Shared by both getInstance overloads; the first context passed in is kept, and later
     * contexts are ignored.
     */
    protected static NativeBannerAds instance = null;

    public static final String PHONE_NATIVE_KEY = "MoPub_phone_native_banner";
    public static final String TABLET_NATIVE_KEY = "MoPub_tablet_native_banner";
    /**
     * Read from manifest metadata under the phone or tablet key in initBannerView, then passed to
     * every loadAds call in show().
     */
    protected String adsUnitId;
    
    protected MoPubAdAdapter mAdAdapter = null;
	protected RequestParameters mRequestParameters;
    protected LayoutParams nativeAdViewLayoutParams;
    protected NativeListView nativeView = null;
	protected Context context;
	protected ViewGroup adViewContainer;
	
	protected NativeAdsListener nativeAdsListener;

	/**
	 * Set true by onAdLoaded and false by onAdRemoved; show() chooses its branch from this flag
	 * and whether nativeView has a parent.
	 */
	protected boolean isAdsLoaded;
	protected boolean isAutoShow;
	protected boolean isDebug;

	/**
	 * The context must be an Activity, because it is cast for the content root here and for every
	 * runOnUiThread call. Building the view in the constructor means nativeView and mAdAdapter
	 * exist before any public method runs.
	 */
	protected NativeBannerAds(Context context) {
		this.context = context;
		adViewContainer = ((Activity) context)
				.findViewById(android.R.id.content);
		isAdsLoaded = false;
		isAutoShow = false;
		initBannerView();
	}

	/**
	 * The first call creates the object; later calls return that same object and never use their
	 * argument.
	 */
	public static NativeBannerAds getInstance(Context context) {
		if (instance == null)
			instance = new NativeBannerAds(context);
		return instance;
	}

    protected void initBannerView()
    {
		
        // The null guard makes the build run only once, so the view, adapter, request parameters
        // and layout params are all set together.
        if ( nativeView == null )
        {
            // Show a native ad with MoPub.
            // The MoPubAdAdapter wraps the ListAdapter and inserts native ads in between elements of data.
            // Note that each adapter has at least one positioning strategy, which dictates how
            // ads will be inserted into the data.
		    int nativeHeight;
            int nativeWidth;
            
            nativeView = new NativeListView(context);

            ViewBinder viewBinder;

            // Set up a renderer for a static native ad.
            // The MoPubAdapter needs both an AdAdapter and a ViewBinder to create views for your ads.
            // The AdAdapter needs an adapter to know where to insert the ad, and the ViewBinder will
            // be used as a template for those inserted views.

            if ( AdsTools.isTablet(context) ) {
//Tablet									

                nativeHeight   = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90f, context.getResources().getDisplayMetrics());
                // Converts dp to pixels for the tablet case; for example, at density 2.0 the size
                // is 90dp to 180px high and 680dp to 1360px wide.
                nativeWidth  = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 680f, context.getResources().getDisplayMetrics());
                
                // The ViewBinder maps the ids in this layout to ad assets, and the renderer built
                // from it inflates a view for each ad.
                viewBinder = new ViewBinder.Builder(R.layout.native_ad_layout_diy_tablet)
                        .mainImageId(R.id.native_ad_main_image)
                        .iconImageId(R.id.native_ad_icon_image)
                        .titleId(R.id.native_ad_title)
                        .textId(R.id.native_ad_text)
                        .callToActionId(R.id.native_cta)
                        .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                        .build();

                adsUnitId = AdsTools.getMetaData(context, TABLET_NATIVE_KEY);

            }
            else
            {
//Phone							
            	Log.i("NativeBanner", "------------------->phone");

            	
            	// Converts dp to pixels for the phone case; for example, at density 3.0 the size
            	// is 50dp to 150px high and 360dp to 1080px wide.
            	nativeHeight   = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, context.getResources().getDisplayMetrics());
                nativeWidth  = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 360f, context.getResources().getDisplayMetrics());
            	
                viewBinder = new ViewBinder.Builder(R.layout.native_ad_layout_diy_phone)
                        .mainImageId(R.id.native_ad_main_image)
                        .iconImageId(R.id.native_ad_icon_image)
                        .titleId(R.id.native_ad_title)
                        .textId(R.id.native_ad_text)
                        .callToActionId(R.id.native_cta)
                        .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                        .build();

                adsUnitId = AdsTools.getMetaData(context, PHONE_NATIVE_KEY);

            }
            
            // This renderer is registered on the adapter below, so it turns loaded static ads into
            // views through the chosen binder.
            final MoPubStaticNativeAdRenderer moPubStaticNativeRenderer =
                    new MoPubStaticNativeAdRenderer(viewBinder);
            

            // The default placement is at the bottom, centered horizontally. setLayout later
            // changes only the gravity, so this width and height stay.
            this.nativeAdViewLayoutParams = new LayoutParams( nativeWidth, nativeHeight, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL );

            // Placeholder list adapter with a single empty entry; MoPubAdAdapter wraps this adapter.
            final ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1);

            // populate the adapter
            for (int i = 0; i < 1; i++) {
                // One empty row gives the wrapped adapter data to position against; the ad at
                // fixed position 0 is placed before it.
                adapter.add("");
            }

            // Step 1: Create a MoPubAdPositioning object
            // The ad is placed at position 0 only
            final MoPubNativeAdPositioning.MoPubClientPositioning adPositioning =
            new MoPubNativeAdPositioning.MoPubClientPositioning().addFixedPosition(0);



            // Step 2: Set up a list of assets you would like our native ads to have.

            final EnumSet<RequestParameters.NativeAdAsset> desiredAssets = EnumSet.of(RequestParameters.NativeAdAsset.TITLE,
                                                                                RequestParameters.NativeAdAsset.TEXT,
                                                                                RequestParameters.NativeAdAsset.ICON_IMAGE,
                                                                                RequestParameters.NativeAdAsset.MAIN_IMAGE,
                                                                                RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT);

            // Step 3: Create a RequestParameters object with keywords and the desired assets
            mRequestParameters = new RequestParameters.Builder().location(null).keywords("native").desiredAssets(desiredAssets).build();

            // Step 4: Create the MoPubAdAdapter
            mAdAdapter = new MoPubAdAdapter((Activity)context, adapter, adPositioning);

            // Registering this object routes onAdLoaded and onAdRemoved back here, and those keep
            // isAdsLoaded current.
            mAdAdapter.setAdLoadedListener( this );
            
            // Step 5: Register the View Binder for the static native ad you created above.
            mAdAdapter.registerAdRenderer(moPubStaticNativeRenderer);

            // Step 6: Configure the ListView with the adapter
            nativeView.setAdapter(mAdAdapter);

            Log.i( getClass().getName(), "JavaLog id = " + adsUnitId );
        }

    }

	public void setAdsListener(NativeAdsListener listener) {
		nativeAdsListener = listener;
	}

	public void setAutoShow(boolean isAutoShow) {
		this.isAutoShow = isAutoShow;
	}

	public void setDebugMode(boolean isDebug) {
		this.isDebug = isDebug;
	}

	/**
	 * Only logs and sends the "request" analytics event; no ad is requested here, since loading
	 * happens in show().
	 */
	public void preload() {
		if ( isDebug )
			Log.i(getClass().getName(), "JavaLog preload Native Banner Ads.");
		callbackAdsAnslyticsPreload();
	}

	/**
	 * Four cases. Not loaded and detached: load, apply params, attach and show. Not loaded but
	 * attached: reload only. Loaded but detached, as after remove(): reattach without reloading.
	 * Loaded and attached: only make it visible. The lock covers the choice of case, but each
	 * runnable runs later on the UI thread.
	 */
	public void show() {
		if ( isDebug )
			Log.i(getClass().getName(), "JavaLog show Native Banner Ads." + isAdsLoaded );

		synchronized (this) {
			if (!isAdsLoaded && nativeView.getParent() == null) {
				((Activity) context)
						.runOnUiThread(new Runnable() {
							public void run() {
						      if ( mAdAdapter == null ) {
						    	  initBannerView();
						      }
						     
						      mAdAdapter.loadAds(adsUnitId, mRequestParameters);
						      
						      // Applying the params here lets gravity changes that setLayout made
						      // before the first show take effect.
						      nativeView.setLayoutParams(nativeAdViewLayoutParams);
						      // An earlier show() posted from another thread may have attached it already.
						      if (nativeView.getParent() == null)
						    	  adViewContainer.addView(nativeView);
						      nativeView.setVisibility(View.VISIBLE);
							}
						});

			} else if (!isAdsLoaded && mAdAdapter != null) {
				((Activity) context).runOnUiThread(new Runnable() {
					public void run() {
						mAdAdapter.loadAds(adsUnitId, mRequestParameters);
					}
				});
			} else if (isAdsLoaded && nativeView.getParent() == null) {
				((Activity) context)
						.runOnUiThread(new Runnable() {
							public void run() {
								if (nativeView.getParent() == null)
									adViewContainer.addView(nativeView);
								
								nativeView.setVisibility(View.VISIBLE);
							}
						});
			} else {
				((Activity) context).runOnUiThread(new Runnable() {
					public void run() {
						nativeView.setVisibility(View.VISIBLE);
					}
				});
			}
		}
	}

	/**
	 * For example, kLayoutTopRight (162) gives TOP|RIGHT. The params are applied again on the UI
	 * thread even for an unknown type, and the change reaches an attached view at once.
	 */
	public void setLayout(int type) {

		if ( nativeAdViewLayoutParams == null )
		{
			nativeAdViewLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
		}
		
		switch (type) {
		case LAYOUT_TYPE.kLayoutTopLeft:
			nativeAdViewLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
			break;
		case LAYOUT_TYPE.kLayoutTopCenter:
			nativeAdViewLayoutParams.gravity = Gravity.TOP | Gravity.CENTER;
			break;
		case LAYOUT_TYPE.kLayoutTopRight:
			nativeAdViewLayoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
			break;
		case LAYOUT_TYPE.kLayoutCenterLeft:
			nativeAdViewLayoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
			break;
		case LAYOUT_TYPE.kLayoutCenter:
			nativeAdViewLayoutParams.gravity = Gravity.CENTER;
			break;
		case LAYOUT_TYPE.kLayoutCenterRight:
			nativeAdViewLayoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
			break;
		case LAYOUT_TYPE.kLayoutBottomLeft:
			nativeAdViewLayoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
			break;
		case LAYOUT_TYPE.kLayoutBottomCenter:
			nativeAdViewLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
			break;
		case LAYOUT_TYPE.kLayoutBottomRight:
			nativeAdViewLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
			break;
		}
		((Activity) context).runOnUiThread(new Runnable() {
			public void run() {
				nativeView.setLayoutParams(nativeAdViewLayoutParams);
			}
		});
	}

	/**
	 * The view is removed later on the UI thread, but onNativeCollapsed fires at once on the
	 * calling thread. isAdsLoaded is not cleared, so the next show() reattaches the ad it already
	 * has.
	 */
	public void remove() {
		if ( isDebug )
			Log.i(getClass().getName(), "JavaLog remove Native Ads.");

		synchronized (this) {
			if (nativeView != null && nativeView.getParent() != null) {
				((Activity) context)
						.runOnUiThread(new Runnable() {
							public void run() {
								adViewContainer.removeView(nativeView);
							}
						});

				if (nativeAdsListener != null)
					nativeAdsListener.onNativeCollapsed();
			}

		}

	}

	public void setVisible(boolean value) {
		if ( isDebug )
			Log.i(getClass().getName(), "JavaLog set Banner Ads visible. visibiliy = " + value );
		// false maps to INVISIBLE rather than GONE, so the view keeps its place in the container.
		final int visibility = value == true ? View.VISIBLE : View.INVISIBLE;
		if (nativeView != null)
			((Activity) context).runOnUiThread(new Runnable() {
				public void run() {
					nativeView.setVisibility(visibility);
				}
			});
	}

	public boolean isAutoShow() {
		return isAutoShow;
	}

	/**
	 * The position argument is not used. The listener gets onNativeLoaded and then
	 * onNativeExpanded, and analytics gets "load" and then "impression" for every loaded ad.
	 */
	@Override
	public void onAdLoaded(int position) {

		if ( isDebug )
			Log.i(getClass().getName(), "JavaLog onNativeBannerAdLoaded.");
			
		if (nativeAdsListener != null) {
			nativeAdsListener.onNativeLoaded();
		}
		
		if (nativeAdsListener != null) {
			nativeAdsListener.onNativeExpanded();
		}

		nativeView.setBackgroundColor(Color.BLACK);
        
		callbackAdsAnalyticsLoaded();		
		callbackAdsAnslyticsExpaned();
		
		isAdsLoaded = true;

		// The flag is set first, so show() takes the branch of a loaded ad.
		if (isAutoShow )
			show();
	}

	/**
	 * Clearing the flag makes the next show() request a new ad instead of only revealing the view.
	 */
	@Override
	public void onAdRemoved(int position) {
		isAdsLoaded = false;
	}    
    
    
	//ads analytics
	protected AdsAnalyticsListener adsAnalyticsListener;

	public void setAdsAnalyticsListener(AdsAnalyticsListener listener) {
		adsAnalyticsListener = listener;
	}

	/**
	 * Before getInstance(context) has run, this logs an error and returns null, so callers must
	 * check for null.
	 */
	public static NativeBannerAds getInstance() {
		if (instance == null)
			Log.e("NativeBannerAds", "The instance is null,You should call 'NativeBannerAds.getInstance(context)' to initialize frist!");
		return instance;
	}

	/**
	 * Each helper builds a new map with Category "ads" and Label "native". Only the Action
	 * differs: "request" here, "load" and "impression" below.
	 */
	private void callbackAdsAnslyticsPreload() {
		if (adsAnalyticsListener != null) {
			HashMap<String, Object> tmpMap = new HashMap<String, Object>();
			tmpMap.put("Category", "ads");
			tmpMap.put("Action", "request");
			tmpMap.put("Label", "native");
			adsAnalyticsListener.onAdsAnalytics(tmpMap);
		}
	}

	private void callbackAdsAnalyticsLoaded() {
		if (adsAnalyticsListener != null) {
			HashMap<String, Object> tmpMap = new HashMap<String, Object>();
			tmpMap.put("Category", "ads");
			tmpMap.put("Action", "load");
			tmpMap.put("Label", "native");
			adsAnalyticsListener.onAdsAnalytics(tmpMap);
		}
	}

	private void callbackAdsAnslyticsExpaned() {
		if (adsAnalyticsListener != null) {
			HashMap<String, Object> tmpMap = new HashMap<String, Object>();
			tmpMap.put("Category", "ads");
			tmpMap.put("Action", "impression");
			tmpMap.put("Label", "native");
			adsAnalyticsListener.onAdsAnalytics(tmpMap);
		}
	}
}
