// Stand-in for the Google Mobile Ads banner (com.google.android.gms.ads), which no registry here
// serves. Our own code, written from the app's callers: the banner size handed to AdView, which
// shows nothing whatever its size.
package com.google.android.gms.ads;

public final class AdSize {

	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}
