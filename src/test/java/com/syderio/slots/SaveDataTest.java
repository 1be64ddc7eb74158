/*
 * Checks the save data: a first start writes a new player with 600 coins, 10 gems and level 1 as
 * encoded JSON to shared preferences under "data" and to userData.gg in the save folder; values
 * set through the save methods come back after reinitialising and restarting; and at load the copy
 * with the higher ver wins, while one that cannot be decoded is passed over.
 */
package com.syderio.slots;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONObject;
import com.zenlara.slotsvegas.SlotsVegasActivity;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

public class SaveDataTest extends GameTestBase {
	private SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(SlostDataProvider.SHARED_KEY, Context.MODE_PRIVATE);
	}

	private JSONObject saved(String data) {
		return JSONObject.parseObject(Utils.decode(data));
	}

	@Test
	public void startSavesNewPlayerToPreferencesAndFile() throws Exception {
		SlotsVegasActivity activity = start();
		assertEquals(600d, SlostDataProvider.getCoin(), 0);
		assertEquals(10, SlostDataProvider.getGems());
		assertEquals(1, SlostDataProvider.getLevel());
		JSONObject fromPrefs = saved(prefs(activity).getString("data", null));
		JSONObject fromFile = saved(new String(Files.readAllBytes(new File(root.getRoot(), "userData.gg").toPath())));
		assertEquals(600, fromPrefs.getIntValue("coin"));
		// Both copies must decode to the same JSON.
		assertEquals(fromPrefs, fromFile);
	}

	@Test
	public void progressIsRestoredOnNextStart() {
		start();
		SlostDataProvider.saveCoin(1234.5);
		SlostDataProvider.saveGems(42);
		SlostDataProvider.saveLevel(7);
		SlostDataProvider.saveExp(88.25);
		SlostDataProvider.setLastBonusCollectTime(1700000000000L);
		SlostDataProvider.setWinBonusPool(true);
		SlostDataProvider.saveWithMappingId("id=7,bet=100");
		SlostDataProvider.firstInitData();
		start();
		assertEquals(1234.5, SlostDataProvider.getCoin(), 0);
		assertEquals(42, SlostDataProvider.getGems());
		assertEquals(7, SlostDataProvider.getLevel());
		assertEquals(88.25, SlostDataProvider.getExp(), 0);
		assertEquals(1700000000000L, SlostDataProvider.getLastBonusCollectTime());
		assertEquals(true, SlostDataProvider.isWinBonusPool());
		// The mapping saved as id=7,bet=100 comes back for 7 with its pairs reordered.
		assertEquals("bet=100,id=7", SlostDataProvider.getWithMappingId(7));
	}

	@Test
	public void higherVersionWinsAndUndecodableCopyIsPassedOver() throws Exception {
		SlotsVegasActivity activity = start();
		// commit writes at once, so the next start reads this copy.
		prefs(activity).edit().putString("data", Utils.encode("{\"coin\":100,\"ver\":5}")).commit();
		// Preferences now hold ver 5 with 100 coins and the file ver 9 with 200; the higher ver
		// loads, giving 200.
		SlostDataProvider.saveDataToFile(Utils.encode("{\"coin\":200,\"ver\":9}"));
		start();
		assertEquals(200d, SlostDataProvider.getCoin(), 0);

		prefs(activity).edit().putString("data", Utils.encode("{\"coin\":400,\"ver\":2}")).commit();
		// The file no longer decodes, so the preferences copy with 400 coins loads although its
		// ver is only 2.
		SlostDataProvider.saveDataToFile("not saved data");
		start();
		assertEquals(400d, SlostDataProvider.getCoin(), 0);
	}
}
