/*
 * Shows a dialog with a date picker and a 24-hour time picker, starting at initDateTime or at the
 * current time. The current choice is kept as "yyyy-MM-dd HH:mm" text in dateTime and in the
 * dialog title. Every picker change goes through onDateChanged, which reads both pickers rather
 * than the callback arguments. On "设置" the chosen text goes into the input field, and each later
 * field also gets it when its own time is empty, unreadable or earlier. The three public methods
 * differ only in how many later fields they pass to show.
 */
package com.elladex.calender.calendar;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import com.elladex.calender.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期时间选择框: writes the chosen time as "yyyy-MM-dd HH:mm" into the EditTexts.
 */
public class DateTimePickDialogUtil implements DatePicker.OnDateChangedListener,
		TimePicker.OnTimeChangedListener {
	/**
	 * One formatter both writes dateTime and parses field text back, so every comparison below
	 * works at minute precision.
	 */
	private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private Context context;
	private String initDateTime;
	private DatePicker datePicker;
	private TimePicker timePicker;
	private AlertDialog ad;
	/**
	 * The currently chosen time as text; it is refreshed on every picker change and read by the
	 * "设置" button.
	 */
	private String dateTime;

	/**
	 * @param initDateTime
	 *            初始日期时间 "yyyy-MM-dd HH:mm"; empty or unreadable text starts at now
	 */
	public DateTimePickDialogUtil(Context context, String initDateTime) {
		this.context = context;
		this.initDateTime = initDateTime;
	}

	public Dialog dateTimePicKDialog(EditText inputDate) {
		return show(inputDate);
	}

	/**
	 * The later field gets the chosen time too when it would otherwise lie before it.
	 */
	public Dialog dateTimePicKDialog2(EditText inputDate, EditText laterDate) {
		return show(inputDate, laterDate);
	}

	/**
	 * Both later fields get the chosen time too when they would otherwise lie before it.
	 */
	public Dialog dateTimePicKDialog3(EditText inputDate, EditText laterDate, EditText lastDate) {
		return show(inputDate, laterDate, lastDate);
	}

	/**
	 * Each call re-inflates the layout and replaces datePicker, timePicker and ad, so one instance
	 * drives only the dialog it built most recently.
	 */
	private Dialog show(final EditText inputDate, final EditText... laterDates) {
		View dateTimeLayout = LayoutInflater.from(context).inflate(R.layout.common_datetime, null);
		datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.datepicker);
		timePicker = (TimePicker) dateTimeLayout.findViewById(R.id.timepicker);
		ChangePickerSizeForDateTime change = new ChangePickerSizeForDateTime();
		change.resizePikcer(datePicker);
		change.resizePikcer(timePicker);

		// parse returns null for null or unreadable initDateTime, and the dialog then starts at
		// the current time.
		Calendar calendar = parse(initDateTime);
		if (calendar == null) {
			calendar = Calendar.getInstance();
		}
		// Calendar months are 0-based, as DatePicker.init expects, so no offset is needed.
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), this);
		// The 24-hour view matches the HH hour field used in dateTime.
		timePicker.setIs24HourView(true);
		timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setMinute(calendar.get(Calendar.MINUTE));
		timePicker.setOnTimeChangedListener(this);

		ad = new AlertDialog.Builder(context).setTitle(format.format(calendar.getTime()))
				.setView(dateTimeLayout)
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						inputDate.setText(dateTime);
						Calendar chosen = parse(dateTime);
						for (EditText later : laterDates) {
							Calendar time = parse(later.getText().toString());
							// Only strictly earlier times are replaced: with 09:30 chosen on the
							// same day, a later field at 09:00 becomes 09:30, while one at 09:30
							// or 10:00 stays. An empty field fails to parse and is replaced too.
							if (time == null || time.before(chosen)) {
								later.setText(dateTime);
							}
						}
					}
				}).setNegativeButton("取消", null).show();
		// This runs after ad is assigned, because onDateChanged sets ad's title. It fills dateTime
		// so that pressing "设置" without touching the pickers writes the starting time.
		onDateChanged(null, 0, 0, 0);
		return ad;
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
				timePicker.getHour(), timePicker.getMinute());
		// The pattern drops the seconds that Calendar.getInstance left in place, so dateTime is
		// exact to the minute.
		dateTime = format.format(calendar.getTime());
		ad.setTitle(dateTime);
	}

	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		// Time changes reuse onDateChanged, which reads both pickers itself; the null and zero
		// arguments are never used there.
		onDateChanged(null, 0, 0, 0);
	}

	private Calendar parse(String text) {
		if (text == null) {
			return null;
		}
		try {
			Calendar calendar = Calendar.getInstance();
			// Surrounding spaces are trimmed before parsing; text that does not match the pattern
			// throws ParseException and gives null.
			calendar.setTime(format.parse(text.trim()));
			return calendar;
		} catch (ParseException e) {
			return null;
		}
	}
}
