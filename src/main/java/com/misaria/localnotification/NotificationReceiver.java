/*
 * Receives the alarm broadcast scheduled by LocalNotification.Set and posts a status-bar
 * notification built from its extras. Tapping the notification opens UnityPlayerActivity. The
 * app's launcher icon is used as the large icon when it can be decoded.
 */
package com.misaria.localnotification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.unity3d.player.UnityPlayerActivity;

public class NotificationReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String mes = intent.getStringExtra("MESSAGE");
		String status_bar_mes = intent.getStringExtra("BAR_MESSAGE");
		String title = intent.getStringExtra("TITLE");
		// A missing id defaults to 0; posting with an id that is already shown replaces that
		// notification.
		int notification_id = intent.getIntExtra("NOTIFICATION_ID", 0);

		// Request code 0 with no extras is shared by every notification, so all of them open the
		// same activity intent.
		PendingIntent pending_intent = PendingIntent.getActivity(context, 0,
				new Intent(context, UnityPlayerActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setContentIntent(pending_intent);
		builder.setTicker(status_bar_mes);
		builder.setContentTitle(title);
		builder.setSmallIcon(R.drawable.icon_info24);

		// アプリのアイコンを大きいアイコンとして使う
		PackageManager pm;
		ApplicationInfo appli_info;
		Bitmap appliIcon = null;
		// Any failure is logged and the notification is still posted, just without a large icon.
		try {
			pm = context.getPackageManager();
			appli_info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			appliIcon = BitmapFactory.decodeResource(context.getResources(), appli_info.icon);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (appliIcon != null) {
			builder.setLargeIcon(appliIcon);
		}

		builder.setContentText(mes);
		builder.setWhen(System.currentTimeMillis());
		// DEFAULT_ALL applies the default sound, vibration and lights.
		builder.setDefaults(Notification.DEFAULT_ALL);
		// Auto-cancel removes the notification when the user taps it.
		builder.setAutoCancel(true);

		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		manager.notify(notification_id, builder.build());
	}
}
