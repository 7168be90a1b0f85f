/*
 * Shows a form filled from the MissionDedailsBean passed in the "mission" intent extra, lets the
 * user change its text, times, reminder type and repeat flags, and sends an edited copy to
 * MissionPresenter. Once views are bound, main loads the string arrays and extras, then initView
 * and setCheckBox fill the widgets. The checked-change handlers keep the int flag fields
 * (everyDay, monday and so on) in step with the boxes, and getData reads those fields rather than
 * the boxes. The complete button runs a chain of checks, shows a progress dialog and builds the
 * request in getData. The reply arrives later in onEventMainThread, which on a successful 40972
 * event stores the mission, resets alarms, notifies other screens and closes the activity.
 */
package com.elladex.calender.controller.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elladex.base.ActBase;
import com.elladex.base.bean.eventbus.APIMessage;
import com.elladex.base.bean.eventbus.ViewMessage;
import com.elladex.base.eventbus.utils.EventBusUtil;
import com.elladex.base.model.consts.ViewEventConster;
import com.elladex.base.utils.CalendarUtil;
import com.elladex.base.utils.CheckBoxChangeUtil;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.LogUtil;
import com.elladex.base.utils.NetUtil;
import com.elladex.base.utils.StringUtils;
import com.elladex.base.utils.ToastUtil;
import com.elladex.calender.R;
import com.elladex.calender.calendar.DateTimePickDialogUtil;
import com.elladex.calender.db.bean.MissionDedailsBean;
import com.elladex.calender.presenter.MissionPresenter;
import com.elladex.calender.time.labeler.TimeLabeler;
import com.elladex.calender.time_view.DateSlider;
import com.elladex.calender.util.AlarmUtil;
import com.elladex.calender.util.BaiduStatUtil;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 修改事件的activity界面
 */
@EActivity(R.layout.activity_edit_event_mission)
public class EditMissionActivity extends ActBase {
	private static final String TAG = EditMissionActivity.class.getSimpleName();
	private final static boolean debug = true;
	public static final int SHARE_CONTACTS = 0;
	public static final int SHARE_CIRCLE = 1;
	public static final int SHARE_PRIVATE = 2;
	/**
	 * Request codes that onActivityResultCallback matches to tell a user pick from a circle pick;
	 * CIRCLE and USER are the values it then stores in sharedType.
	 */
	public static int REQUEST_CODE = 1, REQUEST_CODE_CIRCLE = 2;
	public static int CIRCLE = 1, USER = 0;
	/**
	 * Option labels loaded in initData; the dialogs index them by the picked position, so they
	 * must be loaded before any dialog can open.
	 */
	private String[] sch_share, sch_type, sch_way, sch_repate;
	@ViewById(R.id.editText)
	EditText etContent;

	@ViewById(R.id.editName)
	EditText etTitle;

	@ViewById(R.id.editPlace)
	EditText etPlace;

	@ViewById(R.id.editType)
	EditText btvRemindType;

	@ViewById(R.id.editStartTime)
	EditText etStartTime;

	@ViewById(R.id.editEndTime)
	EditText etEndTime;

	@ViewById(R.id.scheduleStartTime)
	EditText alarmClockTime;

	@ViewById(R.id.checkSunday)
	CheckBox checkSunday;

	@ViewById(R.id.checkMonday)
	CheckBox checkMonday;

	@ViewById(R.id.checkTuesday)
	CheckBox checkTuesday;

	@ViewById(R.id.checkWednesday)
	CheckBox checkWednesday;

	@ViewById(R.id.checkThursday)
	CheckBox checkThursday;

	@ViewById(R.id.checkFriday)
	CheckBox checkFriday;

	@ViewById(R.id.checkSaturday)
	CheckBox checkSaturday;

	@ViewById(R.id.checkDay)
	CheckBox checkDay;

	@ViewById(R.id.checkMonth)
	CheckBox checkMonth;

	@ViewById(R.id.checkYear)
	CheckBox checkYear;

	@ViewById(R.id.editWay)
	EditText btvRemindWay;

	@ViewById(R.id.editBeforeTime)
	EditText etBeforeTime;

	@ViewById(R.id.editTvBeforeTime)
	TextView tvBeforeTime;

	@ViewById(R.id.editRepat)
	TextView tvRemindRepat;

	private int mSelectedShareId = 0;
	/** 选择分享信息 */
	private int sharedType = 0;
	private String sharedIds, sharedNames;
	private int remindRepta = 0;
	/** 事例名 */
	private String missionTitle;
	/** 提醒周期 */
	public String remindCycle;
	/** 提醒类型 */
	public String remindType;
	/** 提醒方式 */
	public int remindWay = 0;
	/**
	 * Repeat flags, 1 for checked and 0 otherwise, written only by the checked-change handlers and
	 * copied into the request by getData.
	 */
	private int everyDay, everyMonth, everyYear, sunday, monday, tuesday, wednesday, thursday, friday, saturday;
	/**
	 * repateNum is the count typed in the repeat dialog; startDate keeps the yyyy-MM-dd part of a
	 * start time picked through onDateSet.
	 */
	private String repateNum, startDate;

	/**
	 * Tells onDateSet where a picked time goes: true for the start field, false for the end field.
	 */
	boolean isStart;
	/**
	 * Dialog ids passed to showDialog and switched on in onCreateDialog.
	 */
	static final int STARTDATETIMESELECTOR_ID = 5; // 开始日期选择
	static final int ENDDATETIMESELECTOR_ID = 6; // 结束日期选择
	static final int EDITALARMCLOCKTIME_ID = 7; // 修改闹钟时间
	@ViewById(R.id.GroupLinearLyaout)
	ViewGroup GroupLinearLyaout;

	@ViewById(R.id.add_event_week)
	ViewGroup add_event_week;

	/**
	 * Formats a DateSlider pick and writes it to the start or end field, chosen by isStart.
	 */
	private DateSlider.OnDateSetListener mDateTimeSetListener = new DateSlider.OnDateSetListener() {

		@Override
		public void onDateSet(DateSlider view, Calendar selectedDate) {
			int minute = selectedDate.get(Calendar.MINUTE);
			// Integer division floors the minute to a multiple of the interval; with an interval
			// of 5, minute 37 becomes 37 / 5 * 5 = 35.
			minute = minute / TimeLabeler.MINUTEINTERVAL * TimeLabeler.MINUTEINTERVAL;

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date date = selectedDate.getTime();

			// The result starts with a space, leaves the day of month unpadded and pads the
			// rounded minute to two digits, so day 5 at 09:37 ends in "-5 09:35" with an interval
			// of 5.
			String str = String.format(" %tY-%tm-%te %tH:%02d", date, date, date, date, minute);
			SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
			if (isStart) {
				selectedDate.getTimeInMillis();
				// Only a start pick records startDate; an end pick changes the field text alone.
				startDate = sdf2.format(selectedDate.getTime());
				// 设定事件的开始时间
				etStartTime.setText(str);
			} else {
				etEndTime.setText(str);
			}
		}
	};

	@Click(R.id.btnBack)
	void clickBack() {
		// Closes without sending anything to MissionPresenter.
		finish();
	}

	@Click(R.id.editStartTime)
	void setStartTime() {
		isStart = true;
		// showDialog builds the picker through onCreateDialog only the first time for each id and
		// reuses it after, so its starting text is the field value at that first opening.
		showDialog(STARTDATETIMESELECTOR_ID);
	}

	/**
	 * 设置闹钟时间
	 */
	@Click(R.id.scheduleAlarmClockTime)
	void setAlarmTime() {
		isStart = true;
		showDialog(EDITALARMCLOCKTIME_ID);
	}

	@ViewById(R.id.clockSwitch)
	CheckBox clockSwitch;

	@ViewById(R.id.open_or_close)
	TextView open_or_close;

	@Click(R.id.endTime)
	void setEndTime() {
		isStart = false;
		showDialog(ENDDATETIMESELECTOR_ID);
	}

	@Click(R.id.calendar_back)
	void backButton() {
		onBackPressed();
	}

	/**
	 * 事件提醒开关
	 *
	 * @param ischeck
	 */
	@CheckedChange(R.id.clockSwitch)
	void clickacheckClockSwitch(boolean ischeck) {
		// getData decides enabled from this label text, not from the switch, so both branches must
		// keep writing exactly these two strings.
		if (ischeck) {
			open_or_close.setText("开");
		} else {
			open_or_close.setText("关");
		}
	}

	/**
	 * 事件每天提醒开关
	 *
	 * @param isChcek
	 */
	@CheckedChange(R.id.checkDay)
	void clickRadioDay(boolean isChcek) {
		// Day, month and year repeat exclude each other: checking one unchecks the other two,
		// which runs their handlers and zeroes their flags, and the weekday boxes under
		// add_event_week are set to false.
		if (isChcek) {
			LogUtil.i(debug, TAG, "【AddMissionActivity.clickRadioDay()】【 Start】");
			checkYear.setChecked(false);
			checkMonth.setChecked(false);
			CheckBoxChangeUtil.setCheckBoxsBoolean(add_event_week, false);
			everyDay = 1;
			LogUtil.i(debug, TAG, "【AddMissionActivity.clickRadioDay()】【everyDay=" + everyDay + "】");
		} else {
			everyDay = 0;
			LogUtil.i(debug, TAG, "【AddMissionActivity.clickRadioDay()】【everyDay=" + everyDay + "】");
		}
	}

	/**
	 * 事件每年提醒开关
	 *
	 * @param isChcek
	 */
	@CheckedChange(R.id.checkYear)
	void clickRadioYear(boolean isChcek) {
		// Same exclusion as clickRadioDay, from the yearly box.
		if (isChcek) {
			checkMonth.setChecked(false);
			checkDay.setChecked(false);
			CheckBoxChangeUtil.setCheckBoxsBoolean(add_event_week, false);
			everyYear = 1;

		} else {
			everyYear = 0;

		}

	}

	/**
	 * 事件每月提醒开关
	 *
	 * @param isChcek
	 */
	@CheckedChange(R.id.checkMonth)
	void clickRadioMonth(boolean isChcek) {
		// Same exclusion as clickRadioDay, from the monthly box.
		if (isChcek) {
			checkYear.setChecked(false);
			checkDay.setChecked(false);
			CheckBoxChangeUtil.setCheckBoxsBoolean(add_event_week, false);
			everyMonth = 1;
		} else {
			everyMonth = 0;

		}
	}


	/**
	 * 事件周日提醒开关
	 *
	 * @param ischeck
	 */
	@CheckedChange(R.id.checkSunday)
	void clickacheckSunday(boolean ischeck) {
		if (ischeck) {
			// Checking a weekday has CheckBoxChangeUtil set the boxes in GroupLinearLyaout to
			// false; Sunday's flag is sent as week7 by getData.
			CheckBoxChangeUtil.setCheckBoxsBoolean(GroupLinearLyaout, false);
			sunday = 1;
		} else {
			sunday = 0;
		}
	}

	/**
	 * 事件周一提醒开关
	 *
	 * @param ischeck
	 */
	@CheckedChange(R.id.checkMonday)
	void clickacheckMonday(boolean ischeck) {
		if (ischeck) {
			// Monday maps to week1 in setCheckBox and getData; the following days go up to
			// saturday as week6.
			CheckBoxChangeUtil.setCheckBoxsBoolean(GroupLinearLyaout, false);
			monday = 1;
		} else {
			monday = 0;
		}
	}

	/**
	 * 事件周二提醒开关
	 *
	 * @param ischeck
	 */
	@CheckedChange(R.id.checkTuesday)
	void clickacheckTuesday(boolean ischeck) {
		if (ischeck) {
			CheckBoxChangeUtil.setCheckBoxsBoolean(GroupLinearLyaout, false);
			tuesday = 1;
		} else {
			tuesday = 0;
		}
	}

	/**
	 * 事件周三提醒开关
	 *
	 * @param ischeck
	 */
	@CheckedChange(R.id.checkWednesday)
	void clickacheckWednesday(boolean ischeck) {
		if (ischeck) {
			CheckBoxChangeUtil.setCheckBoxsBoolean(GroupLinearLyaout, false);
			wednesday = 1;

		} else {
			wednesday = 0;

		}
	}

	/**
	 * 事件周四提醒开关
	 *
	 * @param ischeck
	 */
	@CheckedChange(R.id.checkThursday)
	void clickacheckThursday(boolean ischeck) {
		if (ischeck) {
			CheckBoxChangeUtil.setCheckBoxsBoolean(GroupLinearLyaout, false);
			thursday = 1;

		} else {
			thursday = 0;
		}
	}

	/**
	 * 事件周五提醒开关
	 *
	 * @param ischeck
	 */
	@CheckedChange(R.id.checkFriday)
	void clickacheckFriday(boolean ischeck) {
		if (ischeck) {
			CheckBoxChangeUtil.setCheckBoxsBoolean(GroupLinearLyaout, false);
			friday = 1;
		} else {
			friday = 0;
		}
	}

	/**
	 * 事件周六提醒开关
	 *
	 * @param ischeck
	 */
	@CheckedChange(R.id.checkSaturday)
	void clickacheckSaturday(boolean ischeck) {
		if (ischeck) {
			CheckBoxChangeUtil.setCheckBoxsBoolean(GroupLinearLyaout, false);
			saturday = 1;

		} else {
			saturday = 0;

		}
	}

	/**
	 * 提醒方式
	 */
	@Click(R.id.editType)
	void getRemindType() {
		// The picked index, kept in mRemindType, is what the request carries; the label only fills
		// btvRemindType.
		AlertDialog mDialog = new AlertDialog.Builder(mContext).setTitle("提醒方式").setIcon(android.R.drawable.ic_dialog_alert)
				.setItems(sch_type, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// getData stores this index, not the label, as the notify type. The value
						// stays the mission's own type unless an item is picked in this dialog.
						mRemindType = which;
						remindType = sch_type[which];
						btvRemindType.setText(remindType);

					}
				}).create();
		mDialog.show();
	}

	private int mRemindType;

	/**
	 * 提醒类型
	 */
	@Click(R.id.editWay)
	void getRemindWay() {
		AlertDialog mDialog = new AlertDialog.Builder(mContext).setTitle("提醒类型").setIcon(android.R.drawable.ic_dialog_alert)
				.setItems(sch_way, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						remindWay = which;
						btvRemindWay.setText(sch_way[remindWay]);
						// Index 1 shows the before-time inputs; index 0 hides them and resets the
						// count to "0"; any other index leaves them as they were.
						if (remindWay == 1) {
							tvBeforeTime.setVisibility(View.VISIBLE);
							etBeforeTime.setVisibility(View.VISIBLE);
						} else if (remindWay == 0) {
							tvBeforeTime.setVisibility(View.GONE);
							etBeforeTime.setVisibility(View.GONE);
							etBeforeTime.setText("0");
						}
					}
				}).create();
		mDialog.show();
	}

	/**
	 * 重复提醒
	 */
	@Click(R.id.editRepat)
	void getRepat() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_select_repate, null);
		final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
		dialog.setView(view);
		// The dialog is shown first so its window exists; setContentView then swaps the alert's
		// own layout for a fresh copy of the repeat layout, so the views are looked up on the
		// window, not on view.
		dialog.show();

		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_select_repate);
		final TextView btvType = (TextView) window.findViewById(R.id.repateType);
		final EditText etNum = (EditText) window.findViewById(R.id.repateNumber);
		final TextView tvNum = (TextView) window.findViewById(R.id.tvNum);
		Button btnCancel = (Button) window.findViewById(R.id.repateCancel);
		Button btnDetermin = (Button) window.findViewById(R.id.repateDetermine);


		btvType.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectType(etNum, btvType, tvNum);
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		btnDetermin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The count is kept even for repeat type 0, but getData replaces it with "1" in
				// that case.
				repateNum = etNum.getText().toString().trim();
				// remindRepta is a field set as soon as a type is picked, so this label shows the
				// last type chosen, even one picked in an earlier dialog that was cancelled.
				tvRemindRepat.setText(sch_repate[remindRepta]);
				dialog.dismiss();
			}
		});
	}

	public void selectType(final EditText etNum, final TextView btvType, final TextView tvNum) {
		AlertDialog mDialog = new AlertDialog.Builder(mContext).setTitle(R.string.repateType).setIcon(android.R.drawable.ic_dialog_alert)
				.setItems(sch_repate, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						remindRepta = which;

						// Type 0 needs no count, so its input is hidden; type 1 shows it; any
						// other index leaves visibility unchanged.
						switch (which) {
							case 0:
								etNum.setVisibility(View.GONE);
								tvNum.setVisibility(View.GONE);
								break;

							case 1:
								etNum.setVisibility(View.VISIBLE);
								tvNum.setVisibility(View.VISIBLE);
								break;
						}
						btvType.setText(sch_repate[remindRepta]);
					}
				}).create();

		mDialog.show();
	}

	/**
	 * 修改事件
	 */
	@Click(R.id.completeThis)
	void editMission() {
		// Checks run in this order and stop at the first failure with a toast: network, non-empty
		// content, a start time, an alarm time, alarm not in the past, start not before alarm, end
		// not before start.
		boolean connect = NetUtil.isConnect(mContext);
		if (!connect) {
			ToastUtil.show(mContext, "当前无网络，不能修改", Toast.LENGTH_SHORT);
		} else if (etContent.getText().length() < 1) {
			ToastUtil.show(mContext, "内容不能为空", Toast.LENGTH_SHORT);
		} else {
			if (etStartTime.getText().length() < 1) {
				ToastUtil.show(mContext, "请选择开始时间", Toast.LENGTH_SHORT);
			} else {
				if (alarmClockTime.getText().toString().trim().length() <= 0) {
					ToastUtil.shortShow(mContext, "请选择闹铃时间！");
				} else {
					// Seconds are appended before CalendarUtil.getMillion turns the text into
					// milliseconds; start and end below, and getData, do the same.
					String mAlarmTime = alarmClockTime.getText().toString().trim() + ":00";
					long alarm = CalendarUtil.getMillion(mAlarmTime);
					long currentTime = System.currentTimeMillis();
					LogUtil.i(debug, TAG, "【AddMissionActivity.闹铃时间对比()】【alarm=" + alarm + ",currentTime=" + currentTime + "】");
					if (alarm < currentTime) {
						ToastUtil.shortShow(EditMissionActivity.this, "闹铃时间不能小于当前时间！");
					} else {
						long evenstartime = CalendarUtil.getMillion(etStartTime.getText().toString().trim() + ":00");
						long evenendtime = CalendarUtil.getMillion(etEndTime.getText().toString().trim() + ":00");
						LogUtil.i(debug, TAG, "【AddMissionActivity.时间开始时间和结束时间毫秒()】【evenstartime=" + evenstartime + ",evenendtime=" + evenendtime + "】");
						// Only strictly smaller values fail: an alarm at 9:00 with a start at 8:30
						// the same day is rejected, while a start at 9:00 passes.
						if (evenstartime < alarm) {
							ToastUtil.shortShow(EditMissionActivity.this, "事件开始时间不能小于闹铃时间！");
						} else if (evenendtime < evenstartime) {
							ToastUtil.shortShow(EditMissionActivity.this, "事件结束时间不能小于事件开始时间！");
						} else {
							// The progress dialog stays up until onEventMainThread dismisses it,
							// whatever the reply.
							DialogUtil.showProgressDialog(mContext, getString(R.string.deal_with), getString(R.string.deal_with_ing));
							getData();
						}
					}

				}

			}

		}

	}


	@AfterViews
	public void main() {
		BaiduStatUtil.onEventCount(this, "EditMission_Activity-修改事件界面");
		// initData must run first, since initView reads missionDedails, which stays null until the
		// extra is read.
		initData();
		initView();
	}

	private String checkListid;
	MissionDedailsBean missionDedails;
	MissionPresenter presenter;

	private void initData() {
		sch_share = getResources().getStringArray(R.array.sch_share);
		sch_type = getResources().getStringArray(R.array.sch_type);
		sch_way = getResources().getStringArray(R.array.sch_way);
		sch_repate = getResources().getStringArray(R.array.repeat_remind);

		Intent intent = getIntent();
		// The caller must pass this extra; initView calls its getters without a null check.
		missionDedails = (MissionDedailsBean) intent.getSerializableExtra("mission");
		// Non-null only when the caller set HOMEFRAGADAPTER; onEventMainThread then posts an extra
		// view event.
		homefrag_adapter = intent.getStringExtra("HOMEFRAGADAPTER");


	}

	private String homefrag_adapter;

	private void initView() {
		String title = missionDedails.getName();
		String address = missionDedails.getAddress();
		int enable = missionDedails.getEnabled();
		String content = missionDedails.getDesc();
		String remind_type = missionDedails.getNotifyType();
		String starttime = CalendarUtil.getYearMonthDayHourMinuteSecond(missionDedails.getStartTime());
		String endtime = CalendarUtil.getYearMonthDayHourMinuteSecond(missionDedails.getEndTime());
		presenter = MissionPresenter.getInstance(mContext);
		// The notify type is numeric text, and parseInt throws NumberFormatException on anything
		// else; the same number seeds mRemindType so an unchanged type is sent back as it was.
		String type = presenter.showRemindType(Integer.parseInt(remind_type));
		mRemindType = Integer.parseInt(remind_type);
		etTitle.setText(title);
		etPlace.setText(address);
		etContent.setText(content);
		btvRemindType.setText(type);
		etStartTime.setText(starttime);
		etEndTime.setText(endtime);
		alarmClockTime.setText(CalendarUtil.getYearMonthDayHourMinuteSecond(missionDedails.getAlarmTime()));
		// Enabled value 1 shows the switch on; any other value shows it off.
		if (enable == 1) {
			clockSwitch.setChecked(true);
			open_or_close.setText("开");
		} else {
			clockSwitch.setChecked(false);
			open_or_close.setText("关");
		}
		setCheckBox(missionDedails);
	}

	/**
	 * Checking a box here runs its checked-change handler, which is how the flag fields take the
	 * mission's values before any edit.
	 */
	public void setCheckBox(MissionDedailsBean mdBean) {
		// These locals shadow the flag fields; the fields change only through the handlers that
		// setChecked triggers.
		int day = mdBean.getDayLoop();
		int month = mdBean.getMonthLoop();
		int year = mdBean.getYearLoop();
		int sunday = mdBean.getWeek7();
		int monday = mdBean.getWeek1();
		int tuesday = mdBean.getWeek2();
		int wednesday = mdBean.getWeek3();
		int thursday = mdBean.getWeek4();
		int friday = mdBean.getWeek5();
		int saturday = mdBean.getWeek6();
		// Boxes go day, month, year, then the weekdays; because checking one of the first three
		// unchecks the other two, a bean with both day and month set ends with only month on and
		// everyDay back at 0.
		if (day == 1) {
			checkDay.setChecked(true);
		} else {
			checkDay.setChecked(false);
		}
		if (month == 1) {
			checkMonth.setChecked(true);
		} else {
			checkMonth.setChecked(false);
		}
		if (year == 1) {
			checkYear.setChecked(true);
		} else {
			checkYear.setChecked(false);
		}
		if (monday == 1) {
			checkMonday.setChecked(true);
		} else {
			checkMonday.setChecked(false);
		}
		if (tuesday == 1) {
			checkTuesday.setChecked(true);
		} else {
			checkTuesday.setChecked(false);
		}
		if (wednesday == 1) {
			checkWednesday.setChecked(true);
		} else {
			checkWednesday.setChecked(false);
		}
		if (thursday == 1) {
			checkThursday.setChecked(true);
		} else {
			checkThursday.setChecked(false);
		}
		if (friday == 1) {
			checkFriday.setChecked(true);
		} else {
			checkFriday.setChecked(false);
		}
		if (saturday == 1) {
			checkSaturday.setChecked(true);
		} else {
			checkSaturday.setChecked(false);
		}
		if (sunday == 1) {
			checkSunday.setChecked(true);
		} else {
			checkSunday.setChecked(false);
		}
	}

	private String missonId, uids;

	private void getData() {

		// Concatenating the Editable uses its text; seconds are appended as in editMission.
		long alarmTime = CalendarUtil.getMillion(alarmClockTime.getText() + ":00");

		String mStartTime = etStartTime.getText().toString() + ":00";
		String mEndTime = etEndTime.getText().toString() + ":00";

		String missionAddress = etPlace.getText().toString();
		String missionContent = etContent.getText().toString();
		// remindType takes the shown label, but the request carries mRemindType, the index.
		remindType = btvRemindType.getText().toString();
		missionTitle = etTitle.getText().toString();
		// A missing count, or repeat type 0, falls back to "1".
		if (StringUtils.isEmpty(repateNum) || remindRepta == 0) {
			repateNum = "1";
		}

		// A new bean is built instead of changing missionDedails; buid, task_id, user_id and
		// event_id are copied from the original, and the other fields come from the form and the
		// flag fields.
		MissionDedailsBean mission = new MissionDedailsBean();
		mission.setBuid(missionDedails.getBuid());
		mission.setTask_id(missionDedails.getTask_id());
		mission.setUser_id(missionDedails.getUser_id());
		mission.setName(missionTitle);
		mission.setAddress(missionAddress);
		mission.setDesc(missionContent);
		mission.setStartTime(CalendarUtil.getMillion(mStartTime));
		mission.setEndTime(CalendarUtil.getMillion(mEndTime));
		mission.setNotifyType("" + mRemindType);
		mission.setAlarmTime(alarmTime);
		mission.setEvent_id(missionDedails.getEvent_id());
		mission.setDayLoop(everyDay);
		mission.setMonthLoop(everyMonth);
		mission.setYearLoop(everyYear);
		mission.setWeek1(monday);
		mission.setWeek2(tuesday);
		mission.setWeek3(wednesday);
		mission.setWeek4(thursday);
		mission.setWeek5(friday);
		mission.setWeek6(saturday);
		mission.setWeek7(sunday);
		// Enabled follows the label text that clickacheckClockSwitch and initView keep in step
		// with the switch.
		if (open_or_close.getText().toString().trim().equals("开")) {
			mission.setEnabled(1);
		} else {
			mission.setEnabled(0);
		}

		LogUtil.i(debug, TAG, "【EditMissionActivity.getData()】【mission=" + mission + "】");
		// Only sends the request; the outcome comes back through onEventMainThread.
		MissionPresenter.getInstance(mContext).editMission(mission);

	}

	@Override
	public void setSubClassContext() {

	}


	@Override
	public void onEventMainThread(APIMessage apiMessage) {

		if (apiMessage.success) {
			switch (apiMessage.event) {

				// 40972 is the only event handled; any other successful event just reaches the
				// progress-dialog dismissal below.
				case 40972:
					if (apiMessage.data != null) {
						MissionDedailsBean mission = (MissionDedailsBean) apiMessage.data;
						// Order here: cancel the current alarm clock, save the returned mission
						// locally, then have setAlart schedule alarms again.
						AlarmUtil.getAlarmInstance(mContext).cancelAlarmclock();
						presenter.addMissionToDB(mission);
						MissionPresenter.getInstance(getApplicationContext()).setAlart(getApplicationContext());
						ToastUtil.shortShow(mContext, "事件修改成功");
						if (homefrag_adapter != null) {
							LogUtil.i(debug, TAG, "【AddMissionActivity.从周视图跳转过来】【 Start】");
							EventBusUtil.getInstance().post(new ViewMessage(ViewEventConster.VIEWEVENT_HOMEFRAGADAPTER, null));
						}

						// Posted on the default EventBus after every successful edit, unlike the
						// HOMEFRAGADAPTER message above.
						ViewMessage event = new ViewMessage(41000, null);
						EventBus.getDefault().post(event);
						// RESULT_OK tells a caller that started this screen for a result that the
						// mission was changed.
						setResult(RESULT_OK);
						finish();

					} else {
						ToastUtil.show(mContext, apiMessage.description, Toast.LENGTH_SHORT);
					}
					break;

			}
		} else {
			// A failed reply keeps the activity open with the form intact so the user can try
			// again.
			ToastUtil.show(mContext, apiMessage.description, Toast.LENGTH_SHORT);
		}
		// Runs on every path, including after finish, so the dialog shown in editMission is closed
		// whatever the reply.
		DialogUtil.dismissProgressDialog();
	}

	@Override
	public void refreshUI() {

	}

	@Override
	protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {
		// A result from the user picker sets sharedType to USER and one from the circle picker
		// sets CIRCLE; either replaces sharedIds and sharedNames.
		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
			sharedIds = data.getStringExtra("uids");
			sharedNames = data.getStringExtra("userName");
			sharedType = USER;
		}

		if (requestCode == REQUEST_CODE_CIRCLE && resultCode == RESULT_OK) {
			sharedIds = data.getStringExtra("circldId");
			sharedNames = data.getStringExtra("circleName");
			sharedType = CIRCLE;
		}

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		final Calendar c = Calendar.getInstance();
		Dialog dialog = null;
		// Each case hands DateTimePickDialogUtil the field's current text as the starting value
		// and the field itself as the target; an unknown id returns null.
		switch (id) {

			case STARTDATETIMESELECTOR_ID:
				String startTimeText = etStartTime.getText().toString().trim();
				dialog = new DateTimePickDialogUtil(this, startTimeText).dateTimePicKDialog(etStartTime);
				break;

			case ENDDATETIMESELECTOR_ID:
				String endTimeText = etEndTime.getText().toString().trim();
				dialog = new DateTimePickDialogUtil(this, endTimeText).dateTimePicKDialog(etEndTime);
				break;
			case EDITALARMCLOCKTIME_ID:
				String alarmTimeText = alarmClockTime.getText().toString().trim();
				dialog = new DateTimePickDialogUtil(this, alarmTimeText).dateTimePicKDialog(alarmClockTime);
				break;
			default:
				break;
		}
		return dialog;
	}

}
