/*
 * Runs the plug-ins end to end under Robolectric, the way Unity's scripts would call them, and
 * prints what comes back instead of asserting anything. It first starts the player activity so
 * that UnityPlayer.currentActivity is set. It then shows the date picker and presses OK, schedules
 * a local notification and reads back its alarm, and finally registers an FCM token handler and a
 * topic. Last, it prints the Unity and FirebaseMessaging log lines those calls produced.
 */
package com.misaria;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import com.misaria.datepicker.UIDatePicker;
import com.misaria.fcm.FCMPlugin;
import com.misaria.localnotification.LocalNotification;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Date;

/**
 * The start: does Unity's part, launching its activity and calling the plug-ins as Unity's scripts
 * do, and prints what comes back. Run it with: mvn -B test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

	@Test
	public void run() {
		// setup() runs onCreate, which stores this activity in UnityPlayer.currentActivity; the
		// alarm lookup below reads it, so this has to run before any plug-in call.
		Robolectric.buildActivity(UnityPlayerActivity.class).setup();

		UIDatePicker picker = new UIDatePicker();
		picker.SetTitle("Birthday");
		picker.SetYear(2000);
		// Months are 1-based on the Unity side, so 4 means April; the picker test shows
		// SetMonth(1) becoming DatePicker month 0.
		picker.SetMonth(4);
		picker.SetDay(1);
		picker.SetSpinnersShow(true);
		picker.Make();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// IsEnd is what a Unity script polls; it stays false while the dialog is open.
		System.out.println("date picker shown: " + dialog.isShowing() + ", polled IsEnd: " + picker.IsEnd());
		// The player presses OK.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs anything the click posted, so the getters below see the
		// finished result.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("date picker ended: " + picker.IsEnd() + ", button " + picker.GetButtonIdx() + ", date "
				+ picker.GetYear() + "-" + picker.GetMonth() + "-" + picker.GetDay());

		// The arguments are title, text, delay in seconds and id; 3600 puts the alarm one hour
		// ahead, as the notification test checks in milliseconds.
		new LocalNotification().Set("Event", "The event starts!", 3600, 1);
		AlarmManager alarms = (AlarmManager) UnityPlayer.currentActivity.getSystemService(Context.ALARM_SERVICE);
		// The alarm's PendingIntent holds the intent whose extras are printed below.
		ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
		System.out.println("notification scheduled at " + new Date(alarm.triggerAtTime) + ": "
				+ shadowOf(alarm.operation).getSavedIntent().getExtras());

		// Registering the handler sends the current token to PushReceiver.OnToken, which
		// UnityPlayer.UnitySendMessage logs under the tag Unity.
		FCMPlugin.setTokenHandler("PushReceiver", "OnToken");
		FCMPlugin.subscribeToTopic("news");
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.tag.equals("Unity") || item.tag.equals("FirebaseMessaging")) {
				System.out.println(item.tag + ": " + item.msg);
			}
		}
	}
}
