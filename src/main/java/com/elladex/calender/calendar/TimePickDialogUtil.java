/*
 * Shows a 24-hour time-picker dialog that fills an EditText with the chosen time as HH:mm.
 * timePicKDialog inflates the layout, and inittime sets the picker's hour and minute from the
 * constructor's string or the current time. The picker's change listener then runs onTimesChanged,
 * which formats the picker value into dateTime and the dialog title. Set copies dateTime into the
 * EditText; Cancel empties it.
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

/**
 * 时间选择器
 */
public class TimePickDialogUtil implements DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener {
    private static final boolean debug = true;
    private static final String TAG = TimePickDialogUtil.class.getSimpleName();
    private DatePicker datePicker;
    private TimePicker timePicker;
    private AlertDialog ad;
    private String dateTime;
    /**
     * Expected as hour:minute; only its first two ':' parts are read.
     */
    private String initDateTime;
    private Activity activity;

    /**
     * 时间弹出选择框构造函数
     * 
     * @param activity
     *            ：调用的父activity
     * @param initDateTime
     *            初始时间值，作为弹出窗口的标题和时间初始值
     */
    public TimePickDialogUtil(Activity activity, String initDateTime) {
        this.activity = activity;
        this.initDateTime = initDateTime;
    }

    public void inittime(final TimePicker timePicker) {
        ChangePickerSizeForDateTime change = new ChangePickerSizeForDateTime();
        change.resizePikcer(timePicker);

        Calendar calendar = Calendar.getInstance();
        if (initDateTime != null && !"".equals(initDateTime)) {
            calendar = getCalendarByInintTime(initDateTime);
        } else {
            // Unpadded, so five past nine gives "9:5"; this text appears only as the first title.
            initDateTime = calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE);

        }

        // Hour and minute come from the parsed string or, when it was empty, from the current
        // time.
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));

    }

    public AlertDialog timePicKDialog(final EditText inputDate) {
        LinearLayout dateTimeLayout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.common_time, null);

        timePicker = (TimePicker) dateTimeLayout.findViewById(R.id.timepicker);
        timePicker.setIs24HourView(true);
        inittime(timePicker);

        // Registered after inittime so that the setCurrentHour and setCurrentMinute calls there
        // cannot reach onTimesChanged while ad is still null.
        timePicker.setOnTimeChangedListener(this);
        ad = new AlertDialog.Builder(activity).setTitle(initDateTime).setView(dateTimeLayout)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        timePicker.clearFocus();
                        inputDate.setText(dateTime);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        inputDate.setText("");
                    }
                }).show();
        LogUtil.i(debug, TAG, "【TimePickDialogUtil.弹出时间选择框()】" + "【 Start】");
        // Runs after ad is assigned and replaces the possibly unpadded initial title with the
        // HH:mm text.
        onTimesChanged(null, 0, 0, 0);
        return ad;
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        LogUtil.i(debug, TAG, "【TimePickDialogUtil.onTimeChanged()】" + "【 Start】");
        // The supplied hour and minute are ignored; onTimesChanged reads the picker itself.
        onTimesChanged(null, 0, 0, 0);

    }

    public void onTimesChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        LogUtil.i(debug, TAG, "【TimePickDialogUtil.onTimesChanged()】" + "【 Start】");
        Calendar calendar = Calendar.getInstance();
        // Only hour and minute matter because the formatter below prints nothing else: hour 9 and
        // minute 5 become "09:05".
        calendar.set(0, 0, 0, timePicker.getCurrentHour(), timePicker.getCurrentMinute());
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        dateTime = sdf.format(calendar.getTime());
        ad.setTitle(dateTime);

    }

    /**
     * 实现将初始时间16:45 拆分成时 分,并赋值给calendar
     * 
     * @param initTime
     *            初始时间值 字符串型
     * @return Calendar
     */
    private Calendar getCalendarByInintTime(String initTime) {
        Calendar calendar = Calendar.getInstance();

        // 将初始时间16:45 拆分成时 分
        LogUtil.i(debug, TAG, "【TimePickDialogUtil.  初始日期时间值 】" + "【initDateTime=" + initTime + "】");

        // A string with no ':' throws ArrayIndexOutOfBoundsException and non-numeric parts throw
        // NumberFormatException; trim lets " 7 : 30 " give 7 and 30.
        String hourStr = initTime.split(":")[0]; // 时
        String minuteStr = initTime.split(":")[1];// 分

        int currentHour = Integer.valueOf(hourStr.trim()).intValue();
        int currentMinute = Integer.valueOf(minuteStr.trim()).intValue();
        LogUtil.i(debug, TAG, "【TimePickDialogUtil.转成int值】【currentHour=" + currentHour + ","
                + "currentMinute=" + currentMinute + "】");

        // As in onTimesChanged, the date fields are placeholders; inittime reads back only
        // HOUR_OF_DAY and MINUTE.
        calendar.set(0, 0, 0, currentHour, currentMinute);

        return calendar;
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

    }

}
