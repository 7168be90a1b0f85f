/*
 * Shows a date-picker dialog that fills an EditText with the chosen day as yyyy-MM-dd.
 * datePicKDialog inflates the layout, and initDate seeds the picker from the constructor's string
 * or today and registers this object for date changes. After the dialog is shown, every change
 * runs onDayChanged, which reads the picker, stores the formatted text in dateTime and puts it in
 * the title. Set writes dateTime into the EditText; Cancel clears it.
 */
package com.elladex.calender.calendar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.elladex.base.utils.LogUtil;
import com.elladex.calender.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

// 选择日期类
public class DayPickDialogUtil implements DatePicker.OnDateChangedListener,
		TimePicker.OnTimeChangedListener {
	private final static boolean debug = true;
	private final static String TAG = "DateTimePickDialogUtil";
	private DatePicker datePicker;
	private TimePicker timePicker;
	private AlertDialog ad;
	/**
	 * Latest formatted picker value; null until onDayChanged first runs, which datePicKDialog
	 * triggers right after show.
	 */
	private String dateTime;
	/**
	 * Expected as year, month and day separated by "-"; when it is null or empty, initDate
	 * overwrites it with today.
	 */
	private String initDateTime;
	private Activity activity;

	/**
	 * 日期弹出选择框构造函数
	 * 
	 * @param activity
	 *            ：调用的父activity
	 * @param initDateTime
	 *            初始日期值，作为弹出窗口的标题和日期初始值
	 */
	public DayPickDialogUtil(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;

	}

	public void initDate(DatePicker datePicker) {
		ChangePickerSizeForDateTime change = new ChangePickerSizeForDateTime();
		change.resizePikcer(datePicker);

		Calendar calendar=Calendar.getInstance();
		// A null or empty value selects today; otherwise the string is parsed, and a malformed one
		// throws.
		if (initDateTime !=null && !"".equals(initDateTime) ) {
			calendar = getCalendarByInintDate(initDateTime);
		}else{
			// The month is Calendar.MONTH plus one, not zero-padded, and a trailing space is
			// added; the string is used only as the first title.
			initDateTime =calendar.get(Calendar.YEAR)+
			"-"+(calendar.get(Calendar.MONTH)+1)+
			"-"+calendar.get(Calendar.DAY_OF_MONTH)+
			" ";}

		// Passing this as the listener makes every user change call onDateChanged.
		datePicker.init(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
				this);

	}
	public AlertDialog datePicKDialog(final EditText inputDate) {
		LinearLayout dateTimeLayout = (LinearLayout) activity
				.getLayoutInflater().inflate(R.layout.common_day, null);
		datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.datepicker);
		initDate(datePicker);

		ad = new AlertDialog.Builder(activity).setTitle(initDateTime)
				.setView(dateTimeLayout)
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						datePicker.clearFocus();
						inputDate.setText(dateTime);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						inputDate.setText("");
					}
				}).show();
		LogUtil.i(debug, TAG, "【DateTimePickDialogUtil.弹出日期选择框()】" + "【 Start】");
		// Must come after ad is assigned, because onDayChanged calls ad.setTitle; it replaces the
		// initial title with the picker value in yyyy-MM-dd form.
		onDayChanged(null, 0, 0, 0);
		return ad;
	}

	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {

	}

	/**
	 * The arguments are ignored: year, month and day are read from datePicker, so both callers
	 * pass null and zeros. Calendar and picker months are both zero-based, so no adjustment is
	 * needed before formatting.
	 */
	public void onDayChanged(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		LogUtil.i(debug, TAG, "【DateTimePickDialogUtil.onDayChanged()】" + "【 Start】");
		Calendar calendar = Calendar.getInstance();
		calendar.set(datePicker.getYear(), datePicker.getMonth(),
				datePicker.getDayOfMonth());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		dateTime = sdf.format(calendar.getTime());
		ad.setTitle(dateTime);

	}

	/**
	 * 实现将初始日期2012-07-02 拆分成年 月 日,并赋值给calendar
	 * 
	 * @param initDate
	 *            初始日期值 字符串型
	 * @return Calendar
	 */
	private Calendar getCalendarByInintDate(String initDate) {
		Calendar calendar = Calendar.getInstance();

		// 将初始日期2012-07-02 拆分成年 月 日
		LogUtil.i(debug, TAG, "【DateTimePickDialogUtil.  初始日期时间值 】"
				+ "【initDateTime=" + initDate + "】");

		// Fewer than three "-" parts throws ArrayIndexOutOfBoundsException, and non-numeric text
		// throws NumberFormatException; trim lets a padded field such as " 7 " parse.
		String yearStr = initDate.split("-")[0]; // 年份
		String monthStr = initDate.split("-")[1]; // 月
		String dayStr = initDate.split("-")[2]; // 日

		int currentYear = Integer.valueOf(yearStr.trim()).intValue();
		// Calendar months are zero-based, so a month field of 7 becomes 6.
		int currentMonth = Integer.valueOf(monthStr.trim()).intValue() - 1;
		int currentDay = Integer.valueOf(dayStr.trim()).intValue();

		calendar.set(currentYear, currentMonth, currentDay, 0, 0, 0);

		return calendar;
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		onDayChanged(null, 0, 0, 0);
	}
}
