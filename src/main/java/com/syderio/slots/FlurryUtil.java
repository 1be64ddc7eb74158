/*
 * Holds an analytics API key string and start/stop lifecycle hooks whose bodies are empty.
 */
package com.syderio.slots;

import android.content.Context;

public class FlurryUtil {
	public static String API_KEY="YOUR_FLURRY_API_KEY";
	public static void onStart(Context context){
	}
	public static void onStop(Context context){
	}
}
