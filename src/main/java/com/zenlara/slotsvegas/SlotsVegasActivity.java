/*
 * Reuses SlotsMainActivity unchanged, except that a static initializer first overrides the
 * notification intent action and the external-storage data root that the inherited code reads.
 */
package com.zenlara.slotsvegas;

import android.os.Bundle;
import android.os.Environment;

import com.syderio.slots.NotifyReceiver;
import com.syderio.slots.SlostDataProvider;
import com.syderio.slotscasino.SlotsMainActivity;

public class SlotsVegasActivity extends SlotsMainActivity {

	/**
	 * Runs once at class load, before any onCreate, and the values stay set for the whole process.
	 */
	static 
	{
		NotifyReceiver.INTENT_NOTIFY="com.syderio.slotsmania.intent.action.NOTIFY";
		SlostDataProvider.ROOT_PATH = Environment.getExternalStorageDirectory()
				.getAbsolutePath()+"/Android/data/com.syderio/slots/";
	}
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
