/*
 * Checks the date picker plug-in under Robolectric. Each test configures a UIDatePicker through
 * its Unity-facing setters and calls Make, then presses dialog buttons and reads the dialog, its
 * DatePicker and the getters a Unity script polls. Together the tests pin down its conventions.
 * Months are 1-based on the Unity side and 0-based in DatePicker. OK ends with button index 1,
 * while Cancel and Back end with 0. A reopened picker starts at the last date picked with OK.
 */
package com.misaria.datepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class UIDatePickerTest {

	@Before
	public void startUnity() {
		Robolectric.buildActivity(UnityPlayerActivity.class).setup();
	}

	/**
	 * Idling after the click lets the dialog's listener finish before IsEnd and the getters are
	 * checked.
	 */
	private static void press(UIDatePicker picker, int button) {
		picker.alert.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void okReturnsThePickedDate() {
		UIDatePicker picker = new UIDatePicker();
		picker.SetTitle("Birthday");
		picker.SetPos(0);
		picker.SetYear(2000);
		picker.SetMonth(1);
		picker.SetDay(15);
		picker.SetMinDate(1990, 1, 1);
		picker.SetMaxDate(2010, 12, 31);
		picker.SetSpinnersShow(true);
		picker.Make();

		assertTrue(picker.alert.isShowing());
		assertEquals("Birthday", shadowOf(picker.alert).getTitle());
		// SetPos(0) anchors the dialog window to the top.
		assertEquals(Gravity.TOP, picker.alert.getWindow().getAttributes().gravity);
		assertEquals(2000, picker.datePicker.getYear());
		// SetMonth(1) arrives in DatePicker as month 0, January.
		assertEquals(0, picker.datePicker.getMonth());
		assertEquals(15, picker.datePicker.getDayOfMonth());
		Calendar max = Calendar.getInstance();
		max.setTimeInMillis(picker.datePicker.getMaxDate());
		assertEquals(2010, max.get(Calendar.YEAR));
		assertEquals(Calendar.DECEMBER, max.get(Calendar.MONTH));
		assertFalse(picker.IsEnd());

		picker.datePicker.updateDate(2005, Calendar.MARCH, 20);
		press(picker, DialogInterface.BUTTON_POSITIVE);

		assertTrue(picker.IsEnd());
		assertEquals(1, picker.GetButtonIdx());
		assertEquals(2005, picker.GetYear());
		// Calendar.MARCH is 2 in DatePicker; GetMonth returns it 1-based, as 3.
		assertEquals(3, picker.GetMonth());
		assertEquals(20, picker.GetDay());
	}

	@Test
	public void cancelAndBackKeyEndWithTheLeftButton() {
		UIDatePicker picker = new UIDatePicker();
		picker.Make();
		press(picker, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(picker.IsEnd());
		assertEquals(0, picker.GetButtonIdx());

		// The same picker can be made again, and Make resets the ended state to false.
		picker.Make();
		assertFalse(picker.IsEnd());
		picker.alert.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(picker.IsEnd());
		assertEquals(0, picker.GetButtonIdx());
	}

	@Test
	public void dayZeroHidesTheDayField() {
		UIDatePicker picker = new UIDatePicker();
		picker.SetDay(0);
		picker.SetSpinnersShow(true);
		picker.Make();

		// The framework's internal day field is looked up by its resource name, since it has no
		// public id.
		int dayId = Resources.getSystem().getIdentifier("day", "id", "android");
		assertEquals(View.GONE, picker.datePicker.findViewById(dayId).getVisibility());
	}

	@Test
	public void untouchedOkKeepsTodayAndReopenedPickerShowsThePick() {
		Calendar today = Calendar.getInstance();
		UIDatePicker picker = new UIDatePicker();
		picker.Make();
		assertEquals(today.get(Calendar.MONTH), picker.datePicker.getMonth());
		press(picker, DialogInterface.BUTTON_POSITIVE);
		// OK without touching the date returns today's month, shifted to 1-based.
		assertEquals(today.get(Calendar.MONTH) + 1, picker.GetMonth());

		picker.Make();
		picker.datePicker.updateDate(2020, Calendar.MARCH, 10);
		press(picker, DialogInterface.BUTTON_POSITIVE);
		// The reopened dialog starts from the date picked with the last OK, not from today.
		picker.Make();
		assertEquals(2020, picker.datePicker.getYear());
		assertEquals(Calendar.MARCH, picker.datePicker.getMonth());
		assertEquals(10, picker.datePicker.getDayOfMonth());
	}
}
