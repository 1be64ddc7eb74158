/*
 * Sends two notify broadcasts to the started game and checks that the receiver keeps a single
 * notification under id 11 with the last title and text, that title as ticker, auto-cancel and
 * default sound, and a tap intent that launches SlotsVegasActivity.
 */
package com.syderio.slots;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.zenlara.slotsvegas.SlotsVegasActivity;

import org.junit.Test;

public class NotifyReceiverTest extends GameTestBase {
	@Test
	public void broadcastPostsOneNotificationThatLaunchesTheGame() {
		SlotsVegasActivity activity = start();
		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		for (String title : new String[] {"Bonus", "Free coins"}) {
			activity.sendBroadcast(new Intent(NotifyReceiver.INTENT_NOTIFY).putExtra("title", title).putExtra("text", "Come back"));
			// Idling delivers each broadcast before the next is sent.
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Two broadcasts leave one notification, so the second replaced the first under the same
		// id.
		assertEquals(1, shadowOf(manager).size());
		Notification notification = shadowOf(manager).getNotification(11);
		assertEquals("Free coins", shadowOf(notification).getContentTitle());
		assertEquals("Come back", shadowOf(notification).getContentText());
		assertEquals("Free coins", notification.tickerText);
		assertEquals(Notification.FLAG_AUTO_CANCEL, notification.flags & Notification.FLAG_AUTO_CANCEL);
		assertEquals(Notification.DEFAULT_SOUND, notification.defaults & Notification.DEFAULT_SOUND);
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(SlotsVegasActivity.class.getName(), tap.getComponent().getClassName());
	}
}
