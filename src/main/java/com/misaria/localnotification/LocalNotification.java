/*
 * Schedules and cancels one-shot local notifications through AlarmManager. Set packs title,
 * message and id into an Intent aimed at NotificationReceiver and arms a wake-up alarm fireSec
 * seconds from now. Cancel rebuilds a matching PendingIntent to remove that alarm.
 */
package com.misaria.localnotification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.unity3d.player.UnityPlayer;

import java.util.Calendar;

public class LocalNotification {

	/*
	 * ローカル通知
	 * 
	 * param title 通知のタイトル 例：○○イベント開始
	 * param mes 通知のメッセージ 例：○○イベントを開始させよう！
	 * param fireSec 通知の経過秒数
	 * param notificationId 通知のID
	 */
	public void Set(String title, String mes, int fireSec, int notificationId) {
		Context context = UnityPlayer.currentActivity.getApplicationContext();
		Intent intent = new Intent(context, NotificationReceiver.class);

		// メッセージ
		intent.putExtra("MESSAGE", mes);

		// タイトル
		intent.putExtra("TITLE", title);

		// ステータスバーに表示するメッセージ
		intent.putExtra("BAR_MESSAGE", mes);

		// 通知ID
		intent.putExtra("NOTIFICATION_ID", notificationId);

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());

		// fireSec秒後に通知
		calendar.add(Calendar.SECOND, fireSec);

		// The request code makes each notificationId its own PendingIntent; repeating Set with the
		// same id updates the extras and replaces the earlier alarm.
		PendingIntent pending_intent = PendingIntent.getBroadcast(context, notificationId, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		AlarmManager alarm_manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		alarm_manager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pending_intent);
	}

	/*
	 * ローカル通知を消す
	 * 
	 * param notificationId 通知のID
	 */
	public void Cancel(int notificationId) {
		Context context = UnityPlayer.currentActivity.getApplicationContext();
		Intent intent = new Intent(context, NotificationReceiver.class);

		// PendingIntent matching ignores extras, so the same receiver and request code find the
		// alarm made by Set.
		PendingIntent pending_intent = PendingIntent.getBroadcast(context, notificationId, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		AlarmManager alarm_manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		// Removes only the pending alarm, not a notification already shown.
		alarm_manager.cancel(pending_intent);
	}
}
