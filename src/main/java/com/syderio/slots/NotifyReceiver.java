/*
 * Turns a broadcast into a single status-bar notification that reopens an app's launcher activity
 * when tapped. onReceive reads a title, a text and an optional package name from the intent
 * extras. It then removes any earlier notification under id 11 and builds a MAIN/LAUNCHER intent
 * for the target package's launch component. That intent is wrapped in a PendingIntent, and the
 * notification is posted under the same id with sound and auto-cancel.
 */
package com.syderio.slots;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.syderio.slotscasino.R;

public class NotifyReceiver extends BroadcastReceiver {
        /**
         * Action string for the notify broadcast; onReceive itself never checks it.
         */
        public static String INTENT_NOTIFY="com.zenlara.slotsvegas.intent.action.NOTIFY";
        @Override
        public void onReceive(Context context, Intent intent) {
                // extract data
               String title=intent.getStringExtra("title");
               String pkgName=intent.getStringExtra("packageName");
               String content=intent.getStringExtra("text");
               
               NotificationManager manager=(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
               // Using id 11 for both cancel and notify keeps at most one of these notifications
               // visible.
               manager.cancel(11);
               
               PackageManager pManager = context.getPackageManager();
               // Falls back to this app's own package when the broadcast names none.
               String pacName=pkgName!=null?pkgName:context.getPackageName();
               Intent startIntent = pManager.getLaunchIntentForPackage(pacName);
               Intent newIntent = new Intent();
               // Only the component is taken from the launch intent; the action, category and
               // flags are set fresh below.
               newIntent.setComponent(startIntent.getComponent());
				newIntent.setAction("android.intent.action.MAIN");
				newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				newIntent.addCategory("android.intent.category.LAUNCHER");
				int requestCode = 200;
				// The request code is fixed at 200 and the flags are 0, so every notification
				// shares one PendingIntent slot.
				PendingIntent pendIntent=PendingIntent.getActivity(context, requestCode, newIntent, 0);
				                

			
                        Notification notif=new Notification.Builder(context).setSmallIcon(R.drawable.icon)
                        		.setTicker(title).setWhen(System.currentTimeMillis()).setContentTitle(title)
                        		.setContentText(content).setContentIntent(pendIntent).build();
                        notif.defaults|=Notification.DEFAULT_SOUND;
                        // Auto-cancel removes the notification once the user taps it.
                        notif.flags|=Notification.FLAG_AUTO_CANCEL;
                        manager.notify(11, notif);     
        }
        
}
