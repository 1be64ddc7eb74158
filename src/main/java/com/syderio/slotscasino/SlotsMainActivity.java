/*
 * The game activity on the cocos2d-x base: on create it publishes itself as the static context,
 * initialises SlostDataProvider and listens for notify broadcasts until destroyed, while start and
 * stop are reported to Flurry.
 */
package com.syderio.slotscasino;

import android.content.IntentFilter;
import android.os.Bundle;

import com.chartboost.sdk.Chartboost;
import com.syderio.slots.FlurryUtil;
import com.syderio.slots.NotifyReceiver;
import com.syderio.slots.SlostDataProvider;

import org.cocos2dx.lib.Cocos2dxActivity;

public class SlotsMainActivity extends Cocos2dxActivity {
	public static SlotsMainActivity context;
	private NotifyReceiver notifyReceiver = new NotifyReceiver();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before SlostDataProvider.init, so static helpers reading context work from here on;
		// it holds the latest created activity.
		context = this;
		SlostDataProvider.init(this);
		registerReceiver(notifyReceiver, new IntentFilter(NotifyReceiver.INTENT_NOTIFY));
	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryUtil.onStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryUtil.onStop(this);
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate; each activity unregisters its own receiver
		// instance.
		unregisterReceiver(notifyReceiver);
		super.onDestroy();
	}

	public void showChartboost() {
		Chartboost.showInterstitial("Default");
	}
}
