/*
 * Builds and shows an Android date-picker dialog for Unity code, which then polls for the result.
 * The caller sets title, position, start date, bounds and display flags through the setters, then
 * calls Make. Make builds the dialog on the UI thread and returns at once. While the dialog is
 * open, the picker's listener copies each change into the year, month and day fields. The caller
 * polls IsEnd, then reads GetButtonIdx and the date getters. Months are 1-based on the public side
 * and become 0-based only when handed to Calendar or DatePicker.
 */
package com.misaria.datepicker;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;

import com.prime31.IAB.R;
import com.unity3d.player.UnityPlayer;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class UIDatePicker {

	AlertDialog alert;
	DatePicker datePicker;
	AlertDialog.Builder dialog;
	int m_Year;
	int m_Month;
	/**
	 * A day of 0, set through SetDay(0), makes Make hide the picker's day field on API 11 and
	 * above.
	 */
	int m_Day;
	String m_Title = "生年月日";
	/**
	 * Values other than 0, 1 and 2 match no case in Make's switch, so the dialog keeps its default
	 * window gravity.
	 */
	int m_Pos = 2;
	int m_BtnIdx = 0;
	/**
	 * Volatile because dialog callbacks write it on the UI thread while IsEnd reads it from the
	 * polling thread.
	 */
	volatile boolean m_IsEnd = false;
	/**
	 * Null until SetMaxDate or SetMinDate is called; Make applies a bound only when it is
	 * non-null, and a bound stays set for later Make calls.
	 */
	GregorianCalendar maxDate;
	GregorianCalendar minDate;
	boolean m_CalenderShow = false;
	boolean m_SpinnersShow = false;
	boolean m_ProjectStyle = false;

	/**
	 * Starts on today's date, so calling Make with no setters opens the picker on the current day.
	 */
	public UIDatePicker() {
		final Calendar calendar = Calendar.getInstance();
		m_Year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is 0-based; m_Month is kept 1-based, so January is 1 here.
		m_Month = calendar.get(Calendar.MONTH) + 1;
		m_Day = calendar.get(Calendar.DAY_OF_MONTH);
	}

	/* 終了を取得する */
	public boolean IsEnd() {
		return m_IsEnd;
	}

	/* 押されたボタンのインデックス(1は右、0は左) */
	public int GetButtonIdx() {
		// This is 1 only after OK; CANCEL, or dismissing without a button, leaves the 0 that Make
		// set.
		return m_BtnIdx;
	}

	/* 西暦を取得する */
	public int GetYear() {
		// The date fields follow the picker live, so they hold the last shown date even after
		// CANCEL.
		return m_Year;
	}

	/* 月を取得する */
	public int GetMonth() {
		return m_Month;
	}

	/* 日を取得する */
	public int GetDay() {
		return m_Day;
	}

	/*
	 * タイトル名を設定する
	 */
	public void SetTitle(String title) {
		m_Title = title;
	}

	/*
	 * ポジションを設定する pos 0:上 1:中央 2:下(初期値)
	 */
	public void SetPos(int pos) {
		m_Pos = pos;
	}

	/*
	 * 年を設定する
	 */
	public void SetYear(int year) {
		m_Year = year;
	}

	/*
	 * 月を設定する
	 */
	public void SetMonth(int month) {
		m_Month = month;
	}

	/*
	 * 日を設定する
	 */
	public void SetDay(int day) {
		m_Day = day;
	}

	/*
	 * カレンダーを表示する
	 */
	public void SetCalenderShow(boolean flg) {
		m_CalenderShow = flg;
	}

	/*
	 * 回転メニューを表示する
	 */
	public void SetSpinnersShow(boolean flg) {
		m_SpinnersShow = flg;
	}

	/*
	 * 選択可能な最大日を設定する
	 */
	public void SetMaxDate(int year, int month, int day) {
		// Only year, month and day are set, so the bound keeps the current time of day; for
		// example, SetMaxDate(y, 12, 31) calls set(y, 11, 31).
		maxDate = new GregorianCalendar();
		// 月は0からカウント
		maxDate.set(year, month - 1, day);
	}

	/*
	 * 選択可能な最小日を設定する
	 */
	public void SetMinDate(int year, int month, int day) {
		minDate = new GregorianCalendar();
		minDate.set(year, month - 1, day);
	}

	/*
	 * プロジェクト独自のスタイルを使う場合に呼びます
	 * 例：日付が表示されない場合など
	 */
	public void ProjectStyle() {
		m_ProjectStyle = true;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void DayDisable() {
		// The field itself is cleared, so the calendar view also stays hidden on later Make calls.
		m_CalenderShow = false;
		datePicker.setCalendarViewShown(m_CalenderShow);

		try {
			// Looks up the platform's internal "day" view id; if lookup or hiding fails, the
			// exception is logged and the day field stays visible.
			final int day_id = Resources.getSystem().getIdentifier("day", "id", "android");
			datePicker.findViewById(day_id).setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * ダイアログの作成
	 */
	public void Make() {
		// Reset on the calling thread before the UI work is posted, so a poller never sees the
		// previous dialog's end state.
		m_IsEnd = false;
		m_BtnIdx = 0;

		// Views must be created on the UI thread, so the dialog appears some time after Make
		// returns.
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				dialog = new AlertDialog.Builder(UnityPlayer.currentActivity);

				if (m_ProjectStyle) {
					// プロジェクトで決められたデフォルトスタイルを使用する場合
					// 例：日にちが表示されない場合など
					datePicker = new DatePicker(UnityPlayer.currentActivity);
				} else {
					// アンドロイドの環境に依存する場合
					// バージョンやエミュレーターやデバイスで表示されない場合がある
					datePicker = new DatePicker(UnityPlayer.currentActivity, null,
							R.string.common_google_play_services_unknown_issue);
				}

				// Converts back to 0-based for the picker; the listener adds 1 again, so
				// monthOfYear 0 is stored as m_Month 1.
				datePicker.init(m_Year, m_Month - 1, m_Day, new DatePicker.OnDateChangedListener() {
					@Override
					public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						m_Year = year;
						m_Month = monthOfYear + 1;
						m_Day = dayOfMonth;
					}
				});

				// カレンダーを表示するか初期値設定
				datePicker.setCalendarViewShown(m_CalenderShow);

				// 回転メニュー表示するか初期値設定
				datePicker.setSpinnersShown(m_SpinnersShow);

				if (minDate != null) {
					// 選択可能な最小日を設定する
					datePicker.setMinDate(minDate.getTimeInMillis());
				}

				if (maxDate != null) {
					// 選択可能な最大日を設定する
					datePicker.setMaxDate(maxDate.getTimeInMillis());
				}

				dialog.setView(datePicker);
				dialog.setTitle(m_Title);

				// The calendar-view toggle and the day hiding need API 11, matching DayDisable's
				// target.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					if (m_Day == 0) {
						// 誕生日の入力などで、日を入力させない場合
						DayDisable();
					}
				}

				// The button handlers record which button was pressed; the dialog then closes, and
				// onDismiss sets m_IsEnd once more.
				dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						m_BtnIdx = 1;
						m_IsEnd = true;
					}
				});
				dialog.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						m_BtnIdx = 0;
						m_IsEnd = true;
					}
				});

				alert = dialog.create();

				// Covers closing without a button, such as the back key, so polling still ends
				// with m_BtnIdx at 0.
				alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						m_IsEnd = true;
					}
				});

				// Gravity is set through the window attributes after create and before show.
				WindowManager.LayoutParams wmlp = alert.getWindow().getAttributes();
				switch (m_Pos) {
				case 0:
					wmlp.gravity = Gravity.TOP;
					break;
				case 1:
					wmlp.gravity = Gravity.CENTER;
					break;
				case 2:
					wmlp.gravity = Gravity.BOTTOM;
					break;
				}
				alert.getWindow().setAttributes(wmlp);

				alert.show();
			}
		});
	}
}
