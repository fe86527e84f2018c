// Stand-in for the Google Mobile Ads banner (com.google.android.gms.ads), which no registry here
// serves. Our own code, written from the app's callers: the request handed to AdView.loadAd,
// which asks for nothing.
package com.google.android.gms.ads;

public final class AdRequest {

	private AdRequest() {
	}

	public static final class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
