/*
 * Base for Robolectric tests that start the game activity with SlostDataProvider's save path
 * pointed at a fresh JUnit temporary folder per test.
 */
package com.syderio.slots;

import com.zenlara.slotsvegas.SlotsVegasActivity;

import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Starts the game as its launcher does, with the save file in a fresh folder. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
	@Rule
	public TemporaryFolder root = new TemporaryFolder();

	protected SlotsVegasActivity start() {
		ActivityController<SlotsVegasActivity> controller = Robolectric.buildActivity(SlotsVegasActivity.class);
		// Set after building but before setup runs onCreate, so the first load already uses the
		// temporary folder.
		SlostDataProvider.ROOT_PATH = root.getRoot().getAbsolutePath() + "/";
		return controller.setup().get();
	}
}
