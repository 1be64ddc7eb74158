/*
 * Robolectric shadow keeping, per event id, the values of the last call in a static
 * ConcurrentHashMap, so puts from other threads and test polling can overlap; tests clear it
 * themselves.
 */
package com.syderio.slots;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Records the events that reach Umeng, with the values each last carried. */
@Implements(MobclickAgent.class)
public class ShadowMobclickAgent {
	static final Map<String, Map<String, String>> events = new ConcurrentHashMap<String, Map<String, String>>();

	@Implementation
	protected static void onEvent(Context context, String eventId) {
		// Events without values get an empty map; a repeated id replaces the earlier entry.
		events.put(eventId, Map.of());
	}

	@Implementation
	protected static void onEvent(Context context, String eventId, Map<String, String> values) {
		events.put(eventId, values);
	}
}
