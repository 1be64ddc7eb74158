/*
 * Gathers the player's level, coins, gems, payment figures and bonus-pool win count from
 * SlostDataProvider and sends them to Umeng as one event under EVENT_ID.
 */
package com.syderio.slots;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class SlotsStaticsUtil {
	public static final String EVENT_ID = "PLAYER_STATICS";

	public static void initAndPushData() {
		Map<String, String> values = new HashMap<String, String>();
		values.put("level", String.valueOf(SlostDataProvider.getLevel()));
		values.put("coin", String.valueOf(SlostDataProvider.getCoin()));
		values.put("gems", String.valueOf(SlostDataProvider.getGems()));
		values.put("payed", String.valueOf(SlostDataProvider.isPayed()));
		values.put("payCount", String.valueOf(SlostDataProvider.getPayCount()));
		values.put("payStat", String.valueOf(SlostDataProvider.getPayStat()));
		values.put("bonusPool", String.valueOf(SlostDataProvider.getWinBonusPool()));
		// Each value goes through String.valueOf, so a double coin of 600 is sent as "600.0" and a
		// null value as the text "null".
		MobclickAgent.onEvent(SlostDataProvider.CONTEXT, EVENT_ID, values);
	}
}
