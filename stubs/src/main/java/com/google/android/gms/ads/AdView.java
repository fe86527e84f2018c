// Stand-in for the Google Mobile Ads banner (com.google.android.gms.ads), which no registry here
// serves. Our own code, written from the app's callers: an ad service cannot be reached here, so
// this is a plain view that loads and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	/**
	 * Loads nothing: the view stays empty.
	 */
	public void loadAd(AdRequest request) {
	}
}
