/*
 * Checks LocalNotification under Robolectric. Set registers an RTC_WAKEUP alarm whose
 * PendingIntent carries the notification's text, and firing that alarm posts a notification under
 * the id given to Set. A second Set with the same id replaces the pending alarm, and Cancel
 * removes it. AlarmManager and NotificationManager both come from the started player activity's
 * application context.
 */
package com.misaria.localnotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {

	private Context context;
	private AlarmManager alarms;

	@Before
	public void startUnity() {
		Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		context = UnityPlayer.currentActivity.getApplicationContext();
		alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}

	/**
	 * Reads the TITLE extra stored in the alarm's saved intent, which names which Set call
	 * scheduled it.
	 */
	private static String title(ScheduledAlarm alarm) {
		return shadowOf(alarm.operation).getSavedIntent().getStringExtra("TITLE");
	}

	@Test
	public void setSchedulesAnAlarmThatPostsTheNotification() {
		long before = System.currentTimeMillis();
		new LocalNotification().Set("Event", "The event starts!", 3600, 7);
		long after = System.currentTimeMillis();

		ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		// The delay is in seconds: 3600 becomes 3,600,000 ms after the current time, bounded by
		// clock readings taken around the call.
		assertTrue(alarm.triggerAtTime >= before + 3600_000L && alarm.triggerAtTime <= after + 3600_000L);

		shadowOf(alarms).fireAlarm(alarm);
		// Firing only delivers the alarm's intent; idling runs the posted work that builds and
		// shows the notification.
		shadowOf(Looper.getMainLooper()).idle();

		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is looked up by the id that was passed to Set, here 7.
		Notification notification = shadowOf(manager).getNotification(7);
		assertEquals("Event", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("The event starts!", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("The event starts!", notification.tickerText.toString());
		assertEquals(R.drawable.icon_info24, notification.getSmallIcon().getResId());
		assertNotNull(notification.getLargeIcon());
		// Tapping the notification opens the player activity.
		assertEquals(UnityPlayerActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

		// A later notification with another id leaves this one's tap working.
		new LocalNotification().Set("Next", "Another event", 0, 8);
		shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(shadowOf(manager).getNotification(8));
		// Posting id 8 must leave id 7's content intent live.
		assertFalse(shadowOf(notification.contentIntent).isCanceled());
	}

	@Test
	public void sameIdReplacesThePendingAlarmAndCancelRemovesIt() {
		LocalNotification notification = new LocalNotification();
		notification.Set("First", "a", 60, 3);
		notification.Set("Second", "b", 120, 3);
		notification.Set("Other", "c", 60, 4);

		List<ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
		// Setting id 3 twice leaves a single alarm for it, plus the one for id 4.
		assertEquals(2, scheduled.size());
		// The alarm that remains for id 3 carries the later call's title.
		assertEquals("Second", title(scheduled.get(1)));

		notification.Cancel(3);
		scheduled = shadowOf(alarms).getScheduledAlarms();
		assertEquals(1, scheduled.size());
		// Cancel(3) removes only id 3's alarm and leaves id 4's.
		assertEquals("Other", title(scheduled.get(0)));
	}
}
