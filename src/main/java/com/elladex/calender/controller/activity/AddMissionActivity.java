/*
 * Screen for creating one reminder entry, with an alarm time, event start and end, title, place,
 * description, repeat flags and an on/off switch. initData fills the time fields from the
 * launching intent, the check box and dialog handlers record choices in int fields, and
 * saveMission checks that alarm ≤ event start ≤ event end before getData builds a
 * MissionDedailsBean and hands it to MissionPresenter. When offline the screen closes at once;
 * otherwise the server reply comes back through onEventMainThread, which stores the entry,
 * schedules alarms and closes the screen. isStart, set by the time-field clicks, is shared with
 * the date listener.
 */
package com.elladex.calender.controller.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.elladex.base.utils.AbDateUtil;
import com.elladex.base.utils.CalendarUtil;
import com.elladex.base.utils.CheckBoxChangeUtil;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.LogUtil;
import com.elladex.base.utils.NetUtil;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.base.utils.ToastUtil;
import com.elladex.calender.R;
import com.elladex.calender.application.CustomApplication;
import com.elladex.calender.calendar.DateTimePickDialogUtil;
import com.elladex.calender.db.bean.MissionDedailsBean;
import com.elladex.calender.presenter.MissionPresenter;
import com.elladex.calender.time.labeler.TimeLabeler;
import com.elladex.calender.time_view.DateSlider;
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

@SuppressLint("DefaultLocale")
@EActivity(R.layout.activity_add_event)
public class AddMissionActivity extends ActBase {
	private static final String TAG = AddMissionActivity.class.getSimpleName();
	/**
	 * Passed as the first argument to every LogUtil.i call in this class.
	 */
	private static final boolean debug = true;
	@ViewById(R.id.GroupLinearLyaout)
	ViewGroup GroupLinearLyaout;// 内容父类
	@ViewById(R.id.scheduleStartTime)
	EditText alarmTime;// 闹铃的开始时间
	@ViewById(R.id.evenStart)
	EditText etEvenStart;//事件开始
	@ViewById(R.id.scheduleName)
	EditText etTitle;// 提醒名字
	@ViewById(R.id.schedulePlace)
	EditText etPlace;// 提醒地址
	@ViewById(R.id.scheduleText)
	EditText etContent;// 提醒内容
	@ViewById(R.id.scheduleEndTime)
	EditText etEventEndTime;// 事件提醒的结束时间
	@ViewById(R.id.scheduleType)
	EditText btvRemindType;
	@ViewById(R.id.checkDay)
	CheckBox checkDay;// 每天
	@ViewById(R.id.checkMonth)
	CheckBox checkMonth;// 每月
	@ViewById(R.id.checkYear)
	CheckBox checkYear;// 每年
	@ViewById(R.id.checkSunday)
	CheckBox checkSunday;// 周日
	@ViewById(R.id.checkMonday)
	CheckBox checkMonday;// 周一
	@ViewById(R.id.checkTuesday)
	CheckBox checkTuesday;// 周二
	@ViewById(R.id.checkWednesday)
	CheckBox checkWednesday;// 周三
	@ViewById(R.id.checkThursday)
	CheckBox checkThursday;// 周四
	@ViewById(R.id.checkFriday)
	CheckBox checkFriday;// 周五
	@ViewById(R.id.checkSaturday)
	CheckBox checkSaturday;// 周六

	@ViewById(R.id.add_event_week)
	ViewGroup add_event_week;// 周的父类
	
	
	private SharedXmlUtil mXmlUtil;
	MissionPresenter presenter;
	private String stringDate;
	private String checkListid ;
	private String homefrag_adapter;
	/**
	 * Each weekday flag is 1 while its box is checked and 0 otherwise; getData copies them into
	 * week1 (Monday) through week7 (Sunday).
	 */
	private int tuesday, wednesday, thursday, friday, saturday, sunday;
	/**
	 * everyDay, everyMonth and everyYear follow the same 1/0 rule and go into the bean's day,
	 * month and year loop fields.
	 */
	private int monday, everyDay, everyMonth, everyYear;
	private String startDate;
	private String[] sch_share;// 提醒对象相关信息
	private String[] sch_type;// 提醒类型相关信息
	private String[] sch_way;// 提醒方式相关信息
	private String[] sch_repate;// 重复提醒相关信息
	private String sharedIds;// 将被分享的人、群组用户id集合
	private String sharedNames;// 将被分享的人、群组用户昵称集合
	private int mSelectedShareId = 0;// 当前选中的分享对象
	private boolean isAhead = false;// 是否提前提醒
	private int sharedType = 0;// 0:分享人；1：分享圈；2：不分享
	public static final int SHARE_CONTACTS = 0;
	public static final int SHARE_CIRCLE = 1;
	public static final int SHARE_PRIVATE = 2;
	/**
	 * Index into sch_type chosen in getRemindType; it is saved as a decimal string through
	 * setNotifyType, so the default 0 is saved as "0".
	 */
	public int remindType = 0;
	public int remindWay = 0;// 0：准时提醒；1：提前提醒

	/**
	 * Index into sch_repate set in selectType; 0 hides the count field and 1 shows it.
	 */
	public int remindRepta = 0;// 重复提醒的方式
	/**
	 * Set only when the repeat dialog's confirm button is pressed, from the trimmed count text;
	 * cancel leaves the previous value.
	 */
	private String repateNum;// 重复提醒的次数
	@ViewById(R.id.open_or_close)
	TextView open_or_close ;

	/**
	 * Results from either request code overwrite the same sharedIds/sharedNames pair, so the last
	 * returned pick wins; a cancelled pick (result not OK) changes nothing.
	 */
	@Override
	protected void onActivityResultCallback(int requestCode, int resultCode,
			Intent intent) {
		if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			sharedIds = intent.getStringExtra("uids");
			sharedNames = intent.getStringExtra("userName");
			sharedType = USER;
		}
		if (requestCode == REQUEST_CODE_CIRCLE && resultCode == Activity.RESULT_OK) {
			sharedIds = intent.getStringExtra("circldId");
			sharedNames = intent.getStringExtra("circleName");
			sharedType = CIRCLE;
		}
	}

	/**
	 * These codes are compared with requestCode in onActivityResultCallback; USER and CIRCLE are
	 * the sharedType values stored for each.
	 */
	public static int REQUEST_CODE = 1;

	public static int REQUEST_CODE_CIRCLE = 2;

	public static int CIRCLE = 1;

	public static int USER = 0;
	private String uids;

	@Override
	public void setSubClassContext() {
		mContext = this;
	}

	/**
	 * isStart must be set before showDialog, because mDateTimeSetListener reads it to decide which
	 * fields a picked time goes into.
	 */
	@Click(R.id.scheduleStartTime)
	void setAlarmTime() {
		isStart = true;
		showDialog(STARTDATETIMESELECTOR_ID);
	}
	@Click(R.id.evenStart)
	void setEventStart() {
		isStart = true;
		showDialog(START_DATETIMESELECTOR_EVENT_ID);
	}
	@Click(R.id.scheduleEndTime)
	void setEndTime() {
		isStart = false;
		showDialog(ENDDATETIMESELECTOR_ID);
	}

	/**
	 * Checking Day calls setChecked(false) on Year and Month; a real state change fires their
	 * handlers with false, so everyYear and everyMonth drop to 0 as well. The week boxes' parent
	 * group is then passed to CheckBoxChangeUtil with false. Month and Year below follow the same
	 * pattern.
	 */
	@CheckedChange(R.id.checkDay)
	void clickRadioDay(boolean isChcek) {
		if (isChcek) {
			LogUtil.i(debug, TAG,"【AddMissionActivity.clickRadioDay()】【"+" Start】");
			checkYear.setChecked(false);
			checkMonth.setChecked(false);
			CheckBoxChangeUtil.setCheckBoxsBoolean(add_event_week, false);
			everyDay = 1;
			LogUtil.i(debug, TAG,"【AddMissionActivity.clickRadioDay()】【everyDay="+everyDay+"】");
		} else {
			everyDay = 0;
			LogUtil.i(debug, TAG,"【AddMissionActivity.clickRadioDay()】【everyDay="+everyDay+"】");
		}
	}

	@CheckedChange(R.id.checkYear)
	void clickRadioYear(boolean isChcek) {
		if (isChcek) {
			checkMonth.setChecked(false);
			checkDay.setChecked(false);
			CheckBoxChangeUtil.setCheckBoxsBoolean(add_event_week, false);
			everyYear = 1;
		} else {
			everyYear = 0;
		}
	}

	@CheckedChange(R.id.checkMonth)
	void clickRadioMonth(boolean isChcek) {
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
	 * Each weekday handler passes GroupLinearLyaout and false to CheckBoxChangeUtil before setting
	 * its own flag to 1; unchecking only resets the flag.
	 */
	@CheckedChange(R.id.checkSunday)
	void clickacheckSunday(boolean ischeck) {
		if (ischeck) {
			CheckBoxChangeUtil.setCheckBoxsBoolean(GroupLinearLyaout, false);
			sunday = 1;
		} else {
			sunday = 0;
		}

	}

	@CheckedChange(R.id.checkMonday)
	void clickacheckMonday(boolean ischeck) {
		if (ischeck) {
			CheckBoxChangeUtil.setCheckBoxsBoolean(GroupLinearLyaout, false);
			monday = 1;
		} else {
			monday = 0;
		}
	}

	@CheckedChange(R.id.checkTuesday)
	void clickacheckTuesday(boolean ischeck) {
		if (ischeck) {
			CheckBoxChangeUtil.setCheckBoxsBoolean(GroupLinearLyaout, false);
			tuesday = 1;
		} else {
			tuesday = 0;
		}
	}

	@CheckedChange(R.id.checkWednesday)
	void clickacheckWednesday(boolean ischeck) {
		if (ischeck) {
			CheckBoxChangeUtil.setCheckBoxsBoolean(GroupLinearLyaout, false);
			wednesday = 1;
		} else {
			wednesday = 0;
		}
	}

	@CheckedChange(R.id.checkThursday)
	void clickacheckThursday(boolean ischeck) {
		if (ischeck) {
			CheckBoxChangeUtil.setCheckBoxsBoolean(GroupLinearLyaout, false);
			thursday = 1;
		} else {
			thursday = 0;
		}
	}

	@CheckedChange(R.id.checkFriday)
	void clickacheckFriday(boolean ischeck) {
		if (ischeck) {
			CheckBoxChangeUtil.setCheckBoxsBoolean(GroupLinearLyaout, false);
			friday = 1;
		} else {
			friday = 0;
		}
	}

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
	 * The label text "开" or "关" is the only record of this switch, and getData compares it with
	 * "开" to set the enabled field.
	 */
	@CheckedChange(R.id.get_today_temp)
	void clickacheckClockSwitch(boolean ischeck) {
		if (ischeck) {
			open_or_close.setText("开");
		} else {
			open_or_close.setText("关");
		}
	}
	
	
	@Click(R.id.btn_back)
	void clickBack() {
		finish();
	}

	/**
	 * The picked index is kept in remindType and its sch_type text is shown in the field.
	 */
	@Click(R.id.scheduleType)
	void getRemindType() {
		AlertDialog mDialog = new AlertDialog.Builder(mContext)
				.setTitle("提醒方式")
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setItems(sch_type, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						remindType = which;
						btvRemindType.setText(sch_type[remindType]);
					}
				}).create();
		mDialog.show();
	}

	/**
	 * Picking index 1 sets isAhead true and index 0 sets it false; any other index leaves isAhead
	 * as it was.
	 */
	@Click(R.id.scheduleRepeat)
	void getRemindWay() {
		AlertDialog mDialog = new AlertDialog.Builder(mContext)
				.setTitle("提醒类型")
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setItems(sch_way, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						remindWay = which;
						if (remindWay == 1) {
							isAhead = true;
						} else if (remindWay == 0) {
							isAhead = false;
						}
					}
				}).create();
		mDialog.show();
	}

	/** 重复提醒 */
	@Click(R.id.scheduleRemind)
	void getRepat() {
		// Builds the repeat dialog; the count field and its label start in the layout's own
		// visibility until selectType changes them.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_select_repate, null);
		final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
		dialog.setView(view);
		dialog.show();
		Window window = dialog.getWindow();
		// The window's content is set again after show(), and every findViewById below searches
		// the window, so the listeners are attached to the views that are actually displayed.
		window.setContentView(R.layout.dialog_select_repate);
		final TextView btvType = (TextView) window
				.findViewById(R.id.repateType);
		final EditText etNum = (EditText) window
				.findViewById(R.id.repateNumber);
		final TextView tvNum = (TextView) window.findViewById(R.id.tvNum);
		Button btnCancel = (Button) window.findViewById(R.id.repateCancel);
		Button btnDetermin = (Button) window
				.findViewById(R.id.repateDetermine);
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
				// Only this confirm path writes repateNum; an empty field gives an empty string.
				repateNum = etNum.getText().toString().trim();
				dialog.dismiss();
			}
		});
	}

	/** 重复提醒的方式 */
	public void selectType(final EditText etNum, final TextView btvType,
			final TextView tvNum) {

		// Lists sch_repate; the chosen index is stored in remindRepta and its text is written into
		// the caller's type view.
		AlertDialog mDialog = new AlertDialog.Builder(mContext)
				.setTitle(R.string.repateType)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setItems(sch_repate,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								remindRepta = which;
								// Index 0 hides the count input and its label and index 1 shows
								// them; any other index keeps the current visibility.
								switch (which) {
								case 0:
									etNum.setVisibility(View.GONE);
									tvNum.setVisibility(View.GONE);
									break;
								case 1:
									etNum.setVisibility(View.VISIBLE);
									tvNum.setVisibility(View.VISIBLE);
									break;
								default:
									break;
								}
								btvType.setText(sch_repate[remindRepta]);
							}
						}).create();
		mDialog.show();
	}

	/**
	 * Validates the three times and, only when all checks pass, shows a progress dialog and calls
	 * getData.
	 */
	@Click(R.id.save)
	void saveMission() {
		// Only fields with zero length are filled here; text made only of spaces passes this check
		// but trims to empty in getData, which then applies its own defaults.
		if (etTitle.getText().length() < 1) {
			etTitle.setText("闹钟提醒");
		}
		if (etContent.getText().length() < 1) {
			etContent.setText("定时提醒事件");
		}
		if (etPlace.getText().length() < 1) {
			etPlace.setText("当前位置");
		}
		// length() counts the characters in the EditText, so this rejects only an empty alarm
		// field.
		if (alarmTime.length() <= 0) {
			ToastUtil.shortShow(mContext, "请选择闹铃时间！");
		} else {
			// The field holds "date HH:mm", so appending ":00" adds seconds before
			// CalendarUtil.getMillion turns it into milliseconds; for example "… 14:30" becomes "…
			// 14:30:00".
			String mAlarmTime = alarmTime.getText().toString().trim()+":00";
            long alarm = CalendarUtil.getMillion(mAlarmTime);
            long currentTime = System.currentTimeMillis();
            LogUtil.i(debug, TAG,"【AddMissionActivity.闹铃时间对比()】【alarm="+alarm+",currentTime="+currentTime+"】");
            if(alarm < currentTime){
            	ToastUtil.shortShow(this, "闹铃时间不能小于当前时间！");
			}else{
				long evenstartime = CalendarUtil.getMillion(etEvenStart.getText().toString().trim()+":00");
				long evenendtime = CalendarUtil.getMillion(etEventEndTime.getText().toString().trim()+":00");
				LogUtil.i(debug, TAG,"【AddMissionActivity.时间开始时间和结束时间毫秒()】【evenstartime="+evenstartime+",evenendtime="+evenendtime+"】");
				// Equal values pass: an alarm, start and end at the same minute are accepted,
				// which is the state initData leaves the three fields in.
				if (evenstartime < alarm) {
					ToastUtil.shortShow(this, "事件开始时间不能小于闹铃时间！");
				} else if (evenendtime < evenstartime) {
					ToastUtil.shortShow(this, "事件结束时间不能小于事件开始时间！");
				} else {
					// 保存操作时，显示dialog
					DialogUtil.showProgressDialog(mContext,
							getString(R.string.deal_with),
							getString(R.string.deal_with_ing));
					// The progress dialog stays up after this call; it is dismissed either in
					// getData's offline branch or in onEventMainThread.
					getData();
				}
			}
		}
	}

	/**
	 * initData must run before initView, because initView indexes sch_type, which initData loads.
	 */
	@AfterViews
	public void main() {
		// 百度统计
		BaiduStatUtil.onEventCount(this, "Add_Mission_Activity-新建事件界面");
		initData();
		initView();
	}

	
	private Calendar maxDate;
	private Calendar minDate ;
	private long strinToData;

	/**
	 * Loads the dialog choice arrays and the intent extras. The checkListId extra is later
	 * compared with "noId" in onCreateDialog, so it must be present before any picker opens.
	 */
	private void initData() {
		/** 获取闹钟相关数据 */
		sch_share = getResources().getStringArray(
				R.array.sch_share);
		sch_type = getResources().getStringArray(R.array.sch_type);
		sch_way = getResources().getStringArray(R.array.sch_way);
		sch_repate = getResources().getStringArray(
				R.array.repeat_remind);
		LogUtil.i(debug, TAG,"【AddMissionActivity.接收之前】【homefrag_adapter="+homefrag_adapter+"】");
		Intent intent = getIntent();
		checkListid = intent.getStringExtra("checkListId");
		stringDate = intent.getStringExtra("missionDate");
		homefrag_adapter = intent.getStringExtra("HOMEFRAGADAPTER");
		LogUtil.i(debug, TAG,"【AddMissionActivity.接收之后】【homefrag_adapter="+homefrag_adapter+"】");
		LogUtil.i(debug, TAG,"【AddMissionActivity.initData()】【stringDate="+stringDate+"】");
		// The intent's "missionDate" extra must be non-null and start with a date followed by a
		// space; its date part is joined with a time from AbDateUtil.
		String startime = AbDateUtil.getCurrentDateByOffset("HH:mm",12,5) ;
		String defaultTime= stringDate.split(" ")[0]+" "+startime+"";
		 LogUtil.i(debug, TAG,"【AddMissionActivity.initData()】【stringDate="+stringDate+",=startime"+startime+"】");
		alarmTime.setText(defaultTime);
		// All three time fields start with the same value, so the order checks in saveMission pass
		// until one is edited.
		etEventEndTime.setText(defaultTime);
		etEvenStart.setText(defaultTime);
		
	}

	/**
	 * Reads the form, builds the bean and sends it through MissionPresenter; the same ":00" suffix
	 * as in saveMission is appended before each time is converted to milliseconds.
	 */
	private void getData() {
		String mAlarmTime = alarmTime.getText().toString().trim()+":00";
		String mEventEndTime = etEventEndTime.getText().toString().trim()+":00";
		String mEventStartTime = etEvenStart.getText().toString().trim()+":00";
		LogUtil.i(debug, TAG,"【AddMissionActivity.getData()】【mEndTime="+mEventEndTime+",mStartTime="+mAlarmTime+"】");
		String missionAddress = etPlace.getText().toString().trim();
		String missionContent = etContent.getText().toString().trim();
		String missionTitle = etTitle.getText().toString().trim();
		// These defaults catch whitespace-only input that survived saveMission's length checks;
		// the content default here differs from the one saveMission writes into the field.
		if (missionTitle.isEmpty()) {
			missionTitle = "闹钟提醒";
		}
		if (missionAddress.isEmpty()) {
			missionAddress = "当前位置";
		}
		if (missionContent.isEmpty()) {
			missionContent = "定点闹钟提醒";
		}
		MissionDedailsBean mis_dedailsBean = new MissionDedailsBean();
		mXmlUtil = new SharedXmlUtil(CustomApplication.getInstance());
		// The stored "userId" (null if never written) is used as both buid and user_id.
		String userId = mXmlUtil.read("userId", null);
		mis_dedailsBean.setBuid(userId);
		mis_dedailsBean.setTask_id(checkListid);
		mis_dedailsBean.setUser_id(userId);
		mis_dedailsBean.setName(missionTitle);
		mis_dedailsBean.setAddress(missionAddress);
		mis_dedailsBean.setDesc(missionContent);
		mis_dedailsBean.setStartTime(CalendarUtil.getMillion(mEventStartTime));
		mis_dedailsBean.setEndTime(CalendarUtil.getMillion(mEventEndTime));
		mis_dedailsBean.setNotifyType(remindType + "");
		mis_dedailsBean.setAlarmTime(CalendarUtil.getMillion(mAlarmTime));
		// New entries are marked 0 for upload.
		mis_dedailsBean.setIsUpload(0);
		mis_dedailsBean.setDayLoop(everyDay);
		mis_dedailsBean.setMonthLoop(everyMonth);
		mis_dedailsBean.setYearLoop(everyYear);
		mis_dedailsBean.setWeek1(monday);
		mis_dedailsBean.setWeek2(tuesday);
		mis_dedailsBean.setWeek3(wednesday);
		mis_dedailsBean.setWeek4(thursday);
		mis_dedailsBean.setWeek5(friday);
		mis_dedailsBean.setWeek6(saturday);
		mis_dedailsBean.setWeek7(sunday);
		
		// The switch label is compared after trimming; any text other than "开" gives enabled 0.
		if(open_or_close.getText().toString().trim().equals("开")){
			mis_dedailsBean.setEnabled(1);
		}else{
			mis_dedailsBean.setEnabled(0);
		}
		
		
		LogUtil.i(debug, TAG,"【AddMissionActivity.getData()】【mission="+mis_dedailsBean+"】");
		// 添加事件
		MissionPresenter.getInstance(mContext).makeMission(mis_dedailsBean);
		// 无网络时只保存在本地，联网后上传
		if (!NetUtil.isConnect(mContext)) {
			MissionPresenter.getInstance(getApplicationContext()).setAlart(getApplicationContext());
			ToastUtil.shortShow(mContext, "当前无网络，事件已保存，联网后上传");
			EventBus.getDefault().post( new ViewMessage(41000,null));
			if(homefrag_adapter != null){
				EventBusUtil.getInstance().post(new ViewMessage(ViewEventConster.VIEWEVENT_HOMEFRAGADAPTER,null));
			}
			DialogUtil.dismissProgressDialog();
			finish();
		}
		LogUtil.i(debug, TAG,"【AddMissionActivity.getData()】【homefrag_adapter="+homefrag_adapter+"】");
	}

	/**
	 * Shows the default remind type text and keeps the presenter instance used by
	 * onEventMainThread to store the saved entry.
	 */
	private void initView() {
		btvRemindType.setText(sch_type[remindType]);
		presenter = MissionPresenter.getInstance(mContext);
	}

	/**
	 * Handles EventBus replies on the main thread. Only event 40971 closes the screen.
	 */
	@Override
	public void onEventMainThread(APIMessage message) {
		if (message.success) {
			switch (message.event) {
			// With data, the returned bean is written to the database, listeners are refreshed,
			// alarms are rescheduled and RESULT_OK is set; without data only the message is shown.
			case 40971:
				if (message.data != null){
					MissionDedailsBean missions = (MissionDedailsBean) message.data;
					ToastUtil.longShow(mContext, message.description);
					LogUtil.i(debug, TAG,"【AddMissionActivity.事件回调接口()】【missions="+missions+"】");
					// 添加一个新事件
					presenter.addMissionToDB(missions);
					//更新数据源
					EventBus.getDefault().post( new ViewMessage(41000,null));
					//设置闹钟提醒
					MissionPresenter.getInstance(getApplicationContext()).setAlart(getApplicationContext());
					// 从周视图进入
					if(homefrag_adapter != null){
						LogUtil.i(debug, TAG,"【AddMissionActivity.从周视图跳转过来】【 Start】");
						//通知周视图数据更新
						EventBusUtil.getInstance().post(new ViewMessage(ViewEventConster.VIEWEVENT_HOMEFRAGADAPTER,null));
					}
					setResult(RESULT_OK);
				}else {
					 ToastUtil.show(mContext, message.description, Toast.LENGTH_SHORT);
				}
				// Both branches of 40971 finish the screen, but only the one with data sets
				// RESULT_OK.
				finish();
				break;
			// 40974 only shows the message; the screen stays open for another try.
			case 40974:
				 ToastUtil.show(mContext, message.description,
						 Toast.LENGTH_SHORT);
				 break;
			}
		} else {
			ToastUtil.show(mContext, message.description, Toast.LENGTH_SHORT);
		}
		// Runs for every message, including failures and unhandled event codes, so the progress
		// dialog from saveMission is always closed once any reply arrives.
		DialogUtil.dismissProgressDialog();
	}

	@Override
	public void refreshUI() {
	}

	/**
	 * Activity calls onCreateDialog only the first time an id is shown and then reuses that
	 * dialog, so each picker is seeded from its field's text as it was on the first opening.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
	       // equals is called on checkListid, so the "checkListId" extra must not be null.
	       if(!checkListid.equals("noId")){
	    	   Calendar c;
	    	   c=Calendar.getInstance();
	    	   c.setTimeInMillis(System.currentTimeMillis());
	       }else{
	    	   long currentTime = MissionPresenter.getInstance(mContext).getCurrentHour();
	    	   Calendar c;
	    	   c=Calendar.getInstance();
	    	   long sixHourMinutes = strinToData+ (currentTime*60*60*1000);
	    	   c.setTimeInMillis(sixHourMinutes);
	    	   // 86340000 ms is 1439 minutes, so maxDate is 23 h 59 min after minDate.
	    	   long maxTime = 86340000L;
				minDate = Calendar.getInstance();
				minDate.setTimeInMillis(strinToData);
				maxDate = Calendar.getInstance();
				maxDate.setTimeInMillis(strinToData+maxTime);
	       }
	       
	       Dialog dialog = null;
	        // Id 5 picks the alarm time and passes all three fields, 7 the event start with start
	        // and end, and 6 only the end; any other id returns null.
	        switch (id) {
	        case STARTDATETIMESELECTOR_ID:
	           LogUtil.i(debug, TAG,"【AddMissionActivity.闹铃时间选择()】【start】");
	           DateTimePickDialogUtil dateTimePicKDialogs3 = 
	        		   new DateTimePickDialogUtil(this,alarmTime.getText().toString().trim());
	           dialog = dateTimePicKDialogs3.dateTimePicKDialog3(alarmTime,etEvenStart,etEventEndTime);
	           break;
	        case START_DATETIMESELECTOR_EVENT_ID:
	        	DateTimePickDialogUtil dateTimePicKDialogs2 = 
		        		   new DateTimePickDialogUtil(this,etEvenStart.getText().toString().trim());
	        	dialog = dateTimePicKDialogs2.dateTimePicKDialog2(etEvenStart,etEventEndTime);
	        	break;
	        case ENDDATETIMESELECTOR_ID:
	            DateTimePickDialogUtil dateTimePicKDialogs = 
	        		   new DateTimePickDialogUtil(this,etEventEndTime.getText().toString().trim());
	            dialog = dateTimePicKDialogs.dateTimePicKDialog(etEventEndTime);
	            break;
	        }
	        return dialog;
	    }
	/**
	 * true routes a picked time to the alarm and event start fields, false to the event end field.
	 */
	boolean isStart;//true为开始时间,false为结束时间

	 static final int STARTDATETIMESELECTOR_ID = 5;
	 static final int ENDDATETIMESELECTOR_ID = 6;
	 static final int START_DATETIMESELECTOR_EVENT_ID = 7;

	/**
	 * Formats a slider selection and writes it into the time fields according to isStart.
	 */
	@SuppressLint("DefaultLocale")
	private DateSlider.OnDateSetListener mDateTimeSetListener = new DateSlider.OnDateSetListener() {
		@SuppressLint({ "SimpleDateFormat", "DefaultLocale" })
		@Override
		public void onDateSet(DateSlider view, Calendar selectedDate) {
			// update the dateText view with the corresponding date
			int minute = selectedDate.get(Calendar.MINUTE) / TimeLabeler.MINUTEINTERVAL * TimeLabeler.MINUTEINTERVAL;
			// The minute above is rounded down to a multiple of TimeLabeler.MINUTEINTERVAL; with
			// an interval of 5, minute 37 becomes 35.
			Date date = selectedDate.getTime();
			String startTime;
			// The text begins with a space and the day is not zero-padded (7, not 07), while
			// month, hour and minute have two digits.
			startTime = String.format(" %tY-%tm-%te %tH:%02d",date, date, date, date, minute);
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
			// A start time earlier than now only shows a toast and leaves both fields and
			// startDate unchanged.
			if (isStart) {
				long remindTime = selectedDate.getTimeInMillis();
				long now =  System.currentTimeMillis();
				LogUtil.i(debug, TAG,
						"【AddMissionActivity.enclosing_method()】【remindTime=" + remindTime + ",now=" + now + "】");
				if(remindTime < System.currentTimeMillis() ){
					ToastUtil.shortShow(mContext,"开始时间不能小于当前时间");
				} else{
				startDate = simpleDateFormat.format(selectedDate.getTime());
				alarmTime.setText(startTime);
				etEvenStart.setText(startTime);
				}
			} else {
				// End times are written without comparing them to the start; saveMission performs
				// that check.
				etEventEndTime.setText(startTime);
				}
		}
	};

}
