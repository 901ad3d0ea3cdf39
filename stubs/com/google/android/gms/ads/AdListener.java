// Stand-in for the ad SDK's AdListener (play-services-ads is not rebuilt here): the callbacks the app overrides.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdLeftApplication() {
	}

	public void onAdClosed() {
	}
}
