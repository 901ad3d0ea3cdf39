// Stand-in for the ad SDK's interstitial: no ad is ever served, so it is never loaded;
// show() closes at once and tells its listener.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	private AdListener listener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public boolean isLoaded() {
		// Fixed false, unlike the SDK.
		return false;
	}

	public void show() {
		listener.onAdClosed();
	}
}
