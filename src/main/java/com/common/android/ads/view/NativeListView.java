/*
 * A plain ListView whose type lets code such as the example pick the banner out of the content
 * view.
 */
package com.common.android.ads.view;

import android.content.Context;
import android.widget.ListView;

/**
 * The list view that holds the native ad banner.
 */
public class NativeListView extends ListView {

	public NativeListView(Context context) {
		super(context);
	}
}
