/*
 * Stand-in for the ad service's banner view (Google Mobile Ads). The ad service is not rebuilt
 * here: loadAd only shows a plain banner area where an ad would be.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		setBackgroundColor(0xFFE0E0E0);
		setVisibility(VISIBLE);
	}
}
