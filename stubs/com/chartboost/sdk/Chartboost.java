// Stand-in for the Chartboost ad service, which is not part of this project: it shows no ad and logs that an
// interstitial was asked for.
package com.chartboost.sdk;

import android.util.Log;

public class Chartboost {
	public static void showInterstitial(String location) {
		// Logs only; Chartboost shows an ad.
		Log.i("Chartboost", "interstitial asked for at " + location);
	}
}
