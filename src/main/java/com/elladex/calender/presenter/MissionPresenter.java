/*
 * Coordinates calendar missions between the screens, the local database behind LocalDataModel and
 * the server behind HttpDataModel, and schedules the next alarm. makeMission stores a mission
 * locally and uploads it when NetUtil reports a connection; editMission deletes the local row by
 * event_id and sends the edit only when connected; addAllMission and addMissionToDB store missions
 * received from the server after removing matching local rows. setAlart asks
 * SelectCurrentDayAlarmEvent for the missions due today, moves each alarm time onto today's date
 * and hands the earliest future one to AlarmUtil. The static mContext is set only when getInstance
 * first builds the singleton, so the static helpers that read it need that call first. The other
 * methods convert between date strings, millisecond times, remind codes and string resources.
 */
package com.elladex.calender.presenter;

import android.annotation.SuppressLint;
import android.content.Context;

import com.elladex.base.bean.eventbus.ViewMessage;
import com.elladex.base.model.consts.APIEventConster;
import com.elladex.base.utils.CalendarUtil;
import com.elladex.base.utils.LogUtil;
import com.elladex.base.utils.NetUtil;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.base.utils.StringUtils;
import com.elladex.calender.R;
import com.elladex.calender.db.bean.ContactMission;
import com.elladex.calender.db.bean.MissionDedailsBean;
import com.elladex.calender.model.HttpDataModel;
import com.elladex.calender.model.LocalDataModel;
import com.elladex.calender.util.AlarmUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Every SimpleDateFormat in this class is built without a Locale or time zone, so parsing and
 * formatting follow the device defaults; the annotation silences the lint warning about that.
 */
@SuppressLint("SimpleDateFormat")
public class MissionPresenter implements APIEventConster {

    /**
     * Passed as the first argument to every LogUtil.i call in this class.
     */
    private static final boolean debug = true;
    private static final String TAG = "MissionPresenter";

    /**
     * Assigned once, by the constructor that getInstance runs. Static methods such as
     * setMisionDayTag and judeRemindType read it directly, so they depend on getInstance having
     * been called with a non-null context first.
     */
    public static Context mContext;
    /**
     * The single instance, created lazily under lock and never replaced.
     */
    private static MissionPresenter mMissionPresenter;

    /**
     * Filled in the constructor; isCreator builds its own SharedXmlUtil instead of using this one.
     */
    SharedXmlUtil sharedXmlUtil;

    /**
     * A zero-length array used only as a monitor: it guards singleton creation in getInstance and
     * the whole import loop in addAllMission.
     */
    static byte[] lock = new byte[0];

    /**
     * The Contact mission.
     */
    ContactMission contactMission;

    ViewMessage event;

    public static final int REPEAT_ONCE = 0;

    public static final int REPEAT_EVERY_WEEK = 1;

    public static final int UNFINISHED_STATE = 0;

    public static final int FINISHED_STATE = 1;

    /**
     * Cycle codes: judgeRemindWay returns only ONCE or DAY, while selectedRemindCycle turns codes
     * 0 to 3 into the text "ONCE", "WEEK", "MONTH" and "YEAR".
     */
    static final int REMIND_CYCLE_ONCE = 0;

    static final int REMIND_CYCLE_DAY = 1;

    static final int REMIND_CYCLE_WEEK = 2;

    static final int REMIND_CYCLE_MONTH = 3;

    static final int REMIND_CYCLE_YEAR = 4;

    /**
     * Numeric remind codes; judeRemindTypes parses a mission's notifyType text into one of these,
     * and the string helpers map them to and from resource strings.
     */
    static final int REMIND_TYPE_RING = 0;

    static final int REMIND_TYPE_SHAKE = 1;

    static final int REMIND_TYPE_BOTH = 2;


    /**
     * Gets the singleton mission presenter.
     *
     * @param context the context
     * @return the mission presenter, or null if none exists yet and context is null
     */
    public static MissionPresenter getInstance(Context context) {
        // Holding the lock for both the check and the assignment keeps two threads from each
        // building an instance.
        synchronized (lock) {
            if (mMissionPresenter == null) {
                // Without an existing instance, a null context yields null rather than an instance
                // with no context. Once the instance exists, the context argument is ignored, so
                // later callers always get the presenter bound to the first context.
                if (context != null) {
                    mMissionPresenter = new MissionPresenter(context);
                } else {
                    return null;
                }
            }
            return mMissionPresenter;
        }
    }


    private MissionPresenter(Context context) {
        // Writes the static field through the instance; because only one instance is ever made,
        // this runs once.
        this.mContext = context;
        this.sharedXmlUtil = new SharedXmlUtil(context);
    }

    /**
     * Is creator boolean.
     *
     * @param user_id the user id
     * @return the boolean
     */
    public boolean isCreator(String user_id) {
        // Reads the logged-in id saved under "userId", with null as the default when nothing is
        // stored.
        SharedXmlUtil sharedXmlUtil = new SharedXmlUtil(mContext);
        String userId = sharedXmlUtil.read("userId", null);
        // Calls equals on the argument, so a null user_id throws; a missing stored id makes the
        // result false.
        return user_id.equals(userId);
    }


    /**
     * Edit mission.
     *
     * @param mission the mission
     */
    public void editMission(MissionDedailsBean mission) {
        // The fields are copied out one by one because HttpDataModel.editMission takes them as
        // separate arguments; event_id identifies the mission both locally and on the server.
        String buid = mission.getBuid();
        String task_id = mission.getTask_id();
        String user_id = mission.getUser_id();
        String name = mission.getName();
        String address = mission.getAddress();
        String desc = mission.getDesc();
        String notifyType = mission.getNotifyType();
        int id = mission.getId();
        long startTime = mission.getStartTime();
        long endTime = mission.getEndTime();
        long alarmTime = mission.getAlarmTime();
        String event_id = mission.getEvent_id();

        int dayLoop = mission.getDayLoop();
        int monthLoop = mission.getMonthLoop();
        int yearLoop = mission.getYearLoop();
        int week1 = mission.getWeek1();
        int week2 = mission.getWeek2();
        int week3 = mission.getWeek3();
        int week4 = mission.getWeek4();
        int week5 = mission.getWeek5();
        int week6 = mission.getWeek6();
        int week7 = mission.getWeek7();
        int enabled = mission.getEnabled();


        //根据日程唯一id删除日程表里数据
        LocalDataModel.getInstance(mContext).deleteMissionByMissionId(event_id);

        // The local row is already gone by this point whatever the result, so when offline the
        // call ends with the mission removed locally and nothing sent to the server.
        Boolean isConnect = NetUtil.isConnect(mContext);
        if (isConnect) {
            // Same argument list as the upload in makeMission, with event_id added in front.
            HttpDataModel.getInstance(mContext).editMission(
                    event_id, id, buid, task_id, user_id,
                    name, address, desc, notifyType,
                    startTime, endTime, alarmTime,
                    dayLoop, monthLoop, yearLoop, week1, week2, week3, week4, week5, week6, week7, enabled);


        }
    }


    /**
     * Make mission.
     *
     * @param mission the mission
     */
    public void makeMission(MissionDedailsBean mission) {
        // Unpacks the mission into the separate arguments HttpDataModel.addMissionDetails expects.
        String buid = mission.getBuid();
        String task_id = mission.getTask_id();
        String user_id = mission.getUser_id();
        String name = mission.getName();
        String address = mission.getAddress();
        String desc = mission.getDesc();
        String notifyType = mission.getNotifyType();
        int id = mission.getId();
        long startTime = mission.getStartTime();
        long endTime = mission.getEndTime();
        long alarmTime = mission.getAlarmTime();

        int dayLoop = mission.getDayLoop();
        int monthLoop = mission.getMonthLoop();
        int yearLoop = mission.getYearLoop();
        int week1 = mission.getWeek1();
        int week2 = mission.getWeek2();
        int week3 = mission.getWeek3();
        int week4 = mission.getWeek4();
        int week5 = mission.getWeek5();
        int week6 = mission.getWeek6();
        int week7 = mission.getWeek7();
        int enabled = mission.getEnabled();


        // Logs the mission before it is stored or sent.
        LogUtil.i(debug, TAG, "【MissionPresenter.上传服务器之前()】【mission=" + mission + "】");

        //存到数据库
        LocalDataModel.getInstance(mContext).addMissionDetails(mission);

        // The local insert above happens whether or not there is a connection, so an offline
        // mission exists only in the database until it is uploaded some other way.
        boolean isConnect = NetUtil.isConnect(mContext);
        if (isConnect) {

            //上传到服务器
            HttpDataModel.getInstance(mContext).addMissionDetails(
                    id, buid, task_id, user_id,
                    name, address, desc, notifyType,
                    startTime, endTime, alarmTime,
                    dayLoop, monthLoop, yearLoop, week1, week2, week3, week4, week5, week6, week7, enabled);
        }
    }


    /**
     * Add all mission.
     *
     * @param missionList the mission list
     */
    public void addAllMission(final List<MissionDedailsBean> missionList) {

        // The whole loop runs under the shared lock, so two imports cannot interleave their
        // delete-then-insert steps for the same mission.
        synchronized (lock) {
            // A null or empty list does nothing.
            if (missionList != null && missionList.size() >= 1) {
                for (int i = 0; i < missionList.size(); i++) {
                    MissionDedailsBean missionDedails = missionList.get(i);
                    addMissionToDB(missionDedails);
                }
            }
        }

    }

    /**
     * 添加到本地数据库
     *
     * @param mission
     */
    public void addMissionToDB(MissionDedailsBean mission) {
        // Handles one mission from the server: it removes any local rows that stand for the same
        // mission, then inserts the server copy.
        LogUtil.i(debug, TAG, "【MissionPresenter.从服务器拿到任务数据并处理添加至数据库()】【mmission=" + mission + "】");
        //根据日程唯一离线版的更新时间id删除日程表里数据，未上传服务器的
        LocalDataModel.getInstance(mContext).deleteMissionByMissionIdAndUplaod(
                String.valueOf(mission.getAlarmTime()), String.valueOf(0));
        LocalDataModel.getInstance(mContext).deleteMissionByMissionId(mission.getEvent_id());
        // Deleting by alarm time with upload flag 0, and by event_id, first means an unuploaded
        // local copy or a copy stored by another handler of the same reply is replaced, not
        // duplicated.
        LocalDataModel.getInstance(mContext).addMissionDetails(mission);
    }


    /**
     * Shared mission.
     *
     * @param missionId  the mission id
     * @param sharedType the shared type
     * @param shared     the shared
     */
    public void sharedMission(String missionId, int sharedType, String shared) {
        // Types 0 and 1 make the same shareMission call; any other type sends nothing.
        switch (sharedType) {
            case 0:
                HttpDataModel.getInstance(mContext).shareMission(missionId, shared);
                break;
            case 1:
                HttpDataModel.getInstance(mContext).shareMission(missionId, shared);
                break;
            default:
                break;
        }

    }

    //保存任务标记日
    public static void setMisionDayTag(int year, int month, int day, String missionId) {

        // Static, so it uses the shared mContext; the mission is tagged on the given year, month
        // and day.
        LocalDataModel.getInstance(mContext).saveMissionTag(missionId, year, month, day);

    }


    /**
     * 设置时间
     *
     * @param startDate
     */
    public long getStrinToData(String startDate) {
        // Parses a "yyyy-MM-dd" date in the default time zone, giving midnight at the start of
        // that day in milliseconds. If parsing fails, date keeps its new Date() value, so the
        // current time is returned instead of an error.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        try {
            date = formatter.parse(startDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long time = date.getTime();
        return time;
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" and re-formats it without seconds, so "… 12:30:45" becomes "…
     * 12:30". On a parse failure the current time is formatted instead.
     */
    public static String setStringTimeToStringTimeFormate(String startTiem) {
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        try {
            date = formatter.parse(startTiem);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat formatto = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String time = formatto.format(date.getTime());
        return time;
    }

    /*
     * 传回时间转化为datetime
     */
    public String setStringTimeToStringTime(String startDate) {
        // Returns epoch seconds as text: the millisecond value is divided by 1000 with integer
        // division, so 90,500 ms becomes "90". A string that fails to parse yields the current
        // time in seconds.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date();
        try {
            date = formatter.parse(startDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String time = date.getTime() / 1000 + "";
        return time;
    }

    /**
     * 字符串转化为long
     *
     * @param startDate
     */
    public static long getStrinTimeToLongTime(String startDate) {
        // Static counterpart of the parser above that returns milliseconds; a parse failure
        // returns the current time, not an error value.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date();
        try {
            date = formatter.parse(startDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long time = date.getTime();
        return time;
    }

    /**
     * 字符串转化为long
     *
     * @param startDate
     */
    public long getStrinTimeToLongTimeminuts(String startDate) {
        // Unlike getStrinTimeToLongTime, this catches any Exception and returns 0, so callers can
        // tell a failed parse from a real time.
        long time;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date();
        try {
            date = formatter.parse(startDate);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        time = date.getTime();
        return time;
    }


    /**
     * 获取当前小时
     *
     * @return
     */
    public long getCurrentHour() {
        // Formats now as "yyyy-MM-dd HH:mm", splits on the space and then on ':', and parses the
        // hour field; at 09:41 this gives "09", which becomes 9. The result is always in the range
        // 0 to 23.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date(System.currentTimeMillis());
        String dateToStrings = formatter.format(date);
        String[] dates = dateToStrings.split(" ");
        String[] hourMinute = dates[1].split(":");
        String hour = String.valueOf(hourMinute[0]);
        long time = Long.parseLong(hour);
        return time;
    }

    /**
     * 传值之前转化remind_repate
     *
     * @param repate
     * @return
     */
    public String judgeRemindRepate(String repate) {
        // Null or empty input gives null, "ONCE" and "WEEK" map to their string resources, and any
        // other text also gives null.
        String remindRepate = null;
        if (StringUtils.isEmpty(repate)) {
            remindRepate = null;
        } else if (repate.equals("ONCE")) {
            remindRepate = mContext.getString(R.string.remind_repate_once);
        } else if (repate.equals("WEEK")) {
            remindRepate = mContext.getString(R.string.remind_repate_week);
        }
        return remindRepate;
    }

    /**
     * 传值之前转化remind_type
     *
     * @param type
     * @return
     */
    public String judgeRemindType(String type) {
        // Accepts either the uppercase-named resources (remind_way_RING, SHAKE, BOTH) or the
        // lowercase-named ones and always returns the matching lowercase-named resource. Empty
        // input returns remind_way_RING itself, and unmatched text returns null.
        String remindType = null;
        if (StringUtils.isEmpty(type)) {
            remindType = mContext.getString(R.string.remind_way_RING);
        } else if (type.equals(mContext.getString(R.string.remind_way_RING))) {
            remindType = mContext.getString(R.string.remind_way_ring);
        } else if (type.equals(mContext.getString(R.string.remind_way_SHAKE))) {
            remindType = mContext.getString(R.string.remind_way_shake);
        } else if (type.equals(mContext.getString(R.string.remind_way_BOTH))) {
            remindType = mContext.getString(R.string.remind_way_both);
        }

        else if (type.equals(mContext.getString(R.string.remind_way_ring))) {
            remindType = mContext.getString(R.string.remind_way_ring);
        } else if (type.equals(mContext.getString(R.string.remind_way_shake))) {
            remindType = mContext.getString(R.string.remind_way_shake);
        } else if (type.equals(mContext.getString(R.string.remind_way_both))) {
            remindType = mContext.getString(R.string.remind_way_both);
        }
        return remindType;
    }

    /**
     * Text equal to the punctual resource gives REMIND_CYCLE_ONCE (0); anything else gives
     * REMIND_CYCLE_DAY (1). A null argument throws.
     */
    public int judgeRemindWay(String way) {
        int remindWay;
        if (way.equals(mContext.getString(R.string.punctual))) {
            remindWay = REMIND_CYCLE_ONCE;
        } else {
            remindWay = REMIND_CYCLE_DAY;
        }

        return remindWay;
    }


    /**
     * Maps the uppercase-named resource texts to remind codes. Empty or unmatched text keeps the
     * default REMIND_TYPE_RING, and any non-empty input reads the static mContext.
     */
    public static int judeRemindType(String type) {
        int remindType = REMIND_TYPE_RING;
        if (StringUtils.isEmpty(type)) {
        } else if (type.equals(mContext.getString(R.string.remind_way_RING))) {
            remindType = REMIND_TYPE_RING;
        } else if (type.equals(mContext.getString(R.string.remind_way_SHAKE))) {
            remindType = REMIND_TYPE_SHAKE;
        } else if (type.equals(mContext.getString(R.string.remind_way_BOTH))) {
            remindType = REMIND_TYPE_BOTH;
        }
        return remindType;
    }


    /**
     * Parses the stored notifyType as an int: "2" gives REMIND_TYPE_BOTH, while an out-of-range
     * value such as "7" keeps the default REMIND_TYPE_RING. Text that is not a number makes
     * Integer.parseInt throw NumberFormatException to the caller; setAlart calls this on every
     * mission it considers.
     */
    public static int judeRemindTypes(String type) {
        LogUtil.i(debug, TAG, "【MissionPresenter.judeRemindTypes()】【type=" + type + "】");
        int remindType = REMIND_TYPE_RING;
        if (StringUtils.isEmpty(type)) {
        } else if (Integer.parseInt(type) == REMIND_TYPE_RING) {
            remindType = REMIND_TYPE_RING;
        } else if (Integer.parseInt(type) == REMIND_TYPE_SHAKE) {
            remindType = REMIND_TYPE_SHAKE;
        } else if (Integer.parseInt(type) == REMIND_TYPE_BOTH) {
            remindType = REMIND_TYPE_BOTH;
        }
        return remindType;
    }

    /**
     * 传值之后转化remind_type
     *
     * @param remind_type
     * @return
     */
    public String selectedRemindType(int remind_type) {
        // Codes 0, 1 and 2 select the uppercase-named resources, and other codes fall through to
        // null.
        String remindType = null;
        if (StringUtils.isEmpty(remind_type + "")) {
            remindType = mContext.getString(R.string.remind_way_RING);
        } else if (remind_type == REMIND_TYPE_RING) {
            remindType = mContext.getString(R.string.remind_way_RING);
        } else if (remind_type == REMIND_TYPE_SHAKE) {
            remindType = mContext.getString(R.string.remind_way_SHAKE);
        } else if (remind_type == REMIND_TYPE_BOTH) {
            remindType = mContext.getString(R.string.remind_way_BOTH);
        }
        return remindType;
    }


    /**
     * 传值转化remind_type 为中文
     *
     * @param remind_type
     * @return
     */
    public String showRemindType(int remind_type) {
        // Same mapping as selectedRemindType, except that codes 0 to 2 return the lowercase-named
        // resources used for display.
        String remindType = null;
        if (StringUtils.isEmpty(remind_type + "")) {
            remindType = mContext.getString(R.string.remind_way_RING);
        } else if (remind_type == REMIND_TYPE_RING) {
            remindType = mContext.getString(R.string.remind_way_ring);
        } else if (remind_type == REMIND_TYPE_SHAKE) {
            remindType = mContext.getString(R.string.remind_way_shake);
        } else if (remind_type == REMIND_TYPE_BOTH) {
            remindType = mContext.getString(R.string.remind_way_both);
        }
        return remindType;
    }

    /**
     * Reverse of showRemindType: lowercase-named resource text becomes the matching
     * uppercase-named text, and anything else gives null. A null argument throws.
     */
    private String judgeRemind_Type(String str) {
        String remindType = null;
        if (str.equals(mContext.getString(R.string.remind_way_ring))) {
            remindType = mContext.getString(R.string.remind_way_RING);
        } else if (str.equals(mContext.getString(R.string.remind_way_shake))) {
            remindType = mContext.getString(R.string.remind_way_SHAKE);
        } else if (str.equals(mContext.getString(R.string.remind_way_both))) {
            remindType = mContext.getString(R.string.remind_way_BOTH);
        }
        return remindType;
    }

    /**
     * 传值之后转化remind_cycle
     *
     * @param remind_cycle
     * @return
     */
    public String selectedRemindCycle(int remind_cycle) {
        // Code 0 gives "ONCE", 1 (REMIND_CYCLE_DAY) gives "WEEK", 2 gives "MONTH", 3 gives "YEAR",
        // and 4 or any other code gives null. Of these results, only "ONCE" and "WEEK" are
        // recognised by judgeRemindRepate.
        String remindCycle = null;
        if (remind_cycle == REMIND_CYCLE_ONCE) {
            remindCycle = "ONCE";
        } else if (remind_cycle == REMIND_CYCLE_DAY) {
            remindCycle = "WEEK";
        } else if (remind_cycle == REMIND_CYCLE_WEEK) {
            remindCycle = "MONTH";
        } else if (remind_cycle == REMIND_CYCLE_MONTH) {
            remindCycle = "YEAR";
        }
        return remindCycle;
    }


    /**
     * 设置分享人和联系人
     *
     * @param contactNames the contact names
     * @param contactIds   the contact ids
     */
    public void setContactMission(ArrayList<String> contactNames, ArrayList<String> contactIds, String missonId, String missionName) {
        // Names and ids are paired by index, so contactIds must be at least as long as
        // contactNames or get(i) throws. Each pair becomes one row through
        // addContactMissionInstance.
        for (int i = 0; i < contactNames.size(); i++) {
            ContactMission cm = new ContactMission();
            cm.setContactId(contactIds.get(i));
            cm.setContactName(contactNames.get(i));
            cm.setMissionId(missonId);
            cm.setMissionName(missionName);
            LocalDataModel.getInstance(mContext).addContactMissionInstance(
                    missonId, contactIds.get(i), contactNames.get(i), missionName);
        }
    }


    /**
     * 存入数据库前的准备
     *
     * @param mMission
     * @param cMission
     */
    public void insertMissionToDatabase(MissionDedailsBean mMission,
                                        ContactMission cMission) {
        // Looks up existing rows by event_id. When the query returns null, the mission is simply
        // added; otherwise, even for an empty list, rows with that id are deleted first, so at
        // most one copy from this call remains.
        String missonId = mMission.getEvent_id();
        List<MissionDedailsBean> missionList = LocalDataModel.getInstance(mContext).mMissionsDao.imQueryList("event_id=?", new String[]{missonId});
        if (missionList == null) {
            LocalDataModel.getInstance(mContext).addMissionDetails(mMission);
        } else {
            LocalDataModel.getInstance(mContext).deleteMissionByMissionId(missonId);
            LocalDataModel.getInstance(mContext).addMissionDetails(mMission);
        }

        LogUtil.i(debug, TAG, "任务【AddMissionDeal.】【mMission=" + mMission + "】");

    }


    /**
     * Splits the formatted start time on the space and then on '-', so the returned array holds
     * the dash-separated pieces of the date part, for example year, month and day.
     */
    public String[] getYearMonthDay(MissionDedailsBean mission) {
        String[] date;
        long time = mission.getStartTime();
        String TimeS = CalendarUtil.getYearMonthDayHourMinuteSecond(time);

        date = TimeS.split(" ");
        date = date[0].split("-");
        return date;
    }

    /**
     * Finds the earliest alarm still ahead today and schedules it; the context parameter is not
     * read, and the shared mContext is used instead.
     */
    public void setAlart(Context context) {

        //获取存数据库的当前日程信息
        List<MissionDedailsBean> currentAlart = SelectCurrentDayAlarmEvent();
        LogUtil.i(debug, TAG, "【MissionPresenter.setAlart()】【currentAlart=" + currentAlart + "】");
        List<MissionDedailsBean> mList = new ArrayList<MissionDedailsBean>();
        long currentAlartTime;
        String currentDate;
        // Takes the date part of now so that each mission's time of day can be placed on today's
        // date below.
        currentDate = CalendarUtil.getYearMonthDayHourMinuteSecond(System.currentTimeMillis()).split(" ")[0];
        for (MissionDedailsBean mission : currentAlart) {
            // Keeps only the time-of-day part of the stored alarm. A repeating mission created on
            // an earlier day therefore gets today's date with its original time; for example,
            // 08:30 becomes 08:30 today.
            String time = CalendarUtil.getYearMonthDayHourMinuteSecond(mission.getAlarmTime()).split(" ")[1];
            currentAlartTime = CalendarUtil.getMillion(currentDate + " " + time);
            // Missions without a numeric event_id get this fixed numeric id, so the parseInt in
            // the search below still succeeds.
            String event_id = "123456";
            // One to nine digits always fits in an int, since 999,999,999 is below 2,147,483,647,
            // so the later parseInt cannot overflow.
            if (mission.getEvent_id() != null && mission.getEvent_id().matches("\\d{1,9}")) {
                event_id = mission.getEvent_id();
            }
            String buid = mission.getBuid();
            String task_id = mission.getTask_id();
            String user_id = mission.getUser_id();
            String name = mission.getName();
            String address = mission.getAddress();
            String desc = mission.getDesc();
            String notifyType = mission.getNotifyType();
            int id = mission.getId();
            long startTime = mission.getStartTime();
            long endTime = mission.getEndTime();
            int isUplaod = mission.getIsUpload();
            // This default is overwritten by the mission's own flag further down.
            int enabled = 1;

            int dayLoop = mission.getDayLoop();
            int monthLoop = mission.getMonthLoop();
            int yearLoop = mission.getYearLoop();
            int week1 = mission.getWeek1();
            int week2 = mission.getWeek2();
            int week3 = mission.getWeek3();
            int week4 = mission.getWeek4();
            int week5 = mission.getWeek5();
            int week6 = mission.getWeek6();
            int week7 = mission.getWeek7();
            enabled = mission.getEnabled();
            MissionDedailsBean mmission;
            // A copy is built so that the rebased alarm time and the numeric event_id do not
            // change the beans returned by the query.
            mmission = new MissionDedailsBean();
            mmission.setBuid(buid);
            mmission.setTask_id(task_id);
            mmission.setUser_id(user_id);
            mmission.setName(name);
            mmission.setAddress(address);
            mmission.setDesc(desc);
            mmission.setStartTime(startTime);
            mmission.setEndTime(endTime);
            mmission.setNotifyType(notifyType);
            mmission.setAlarmTime(currentAlartTime);
            mmission.setEvent_id(event_id);
            mmission.setIsUpload(isUplaod);

            mmission.setDayLoop(dayLoop);
            mmission.setMonthLoop(monthLoop);
            mmission.setYearLoop(yearLoop);
            mmission.setWeek1(week1);
            mmission.setWeek2(week2);
            mmission.setWeek3(week3);
            mmission.setWeek4(week4);
            mmission.setWeek5(week5);
            mmission.setWeek6(week6);
            mmission.setWeek7(week7);
            // Only missions whose enabled flag is exactly 1 take part in the search.
            if (enabled == 1) {

                mList.add(mmission);
            }
            LogUtil.i(debug, TAG, "【MissionPresenter.setAlart()】【mList=" + mList + "】");
        }

        LogUtil.i(debug, TAG, "【MissionPresenter.setAlart()】【mList=" + mList + "】");
        long systemTime = System.currentTimeMillis();
        // Every copy in mList has a numeric event_id, so missionId ends up parsed from the chosen
        // mission whenever a future alarm is found.
        int missionId = 0;
        int remind_type = 0;
        if (mList != null && mList.size() > 0) {
            LogUtil.i(debug, TAG, "【MissionPresenter.setAlart()】【 Start】");
            // The search starts from a past time, so the first future alarm replaces it with its
            // remind type; after that, only an earlier future alarm replaces it. The result is the
            // smallest alarm time later than systemTime.
            long time = 0;
            LogUtil.i(debug, TAG, "【MissionPresenter.setAlart()】【time=" + time + "】");
            // pick the earliest alarm that is still in the future
            for (MissionDedailsBean dedails : mList) {
                LogUtil.i(debug, TAG, "【MissionPresenter.for】【 Start】");
                if (dedails.getAlarmTime() > systemTime) {
                    LogUtil.i(debug, TAG, "【MissionPresenter.forif】【 Start】");
                    if (time < systemTime) {
                        LogUtil.i(debug, TAG, "【MissionPresenter.forif2】【 Start】");
                        time = dedails.getAlarmTime();
                        if (dedails.getEvent_id() != null) {
                            missionId = Integer.parseInt(dedails.getEvent_id());
                        }
                        remind_type = judeRemindTypes(dedails.getNotifyType());
                        if (time > dedails.getAlarmTime()) {
                            LogUtil.i(debug, TAG, "【MissionPresenter.forif3】【 Start】");
                            time = dedails.getAlarmTime();
                            remind_type = judeRemindTypes(dedails.getNotifyType());
                            if (dedails.getEvent_id() != null) {
                                missionId = Integer.parseInt(dedails.getEvent_id());
                            }
                        }
                    } else {
                        LogUtil.i(debug, TAG, "【MissionPresenter.forelse】【 Start】");
                        if (time > dedails.getAlarmTime()) {
                            time = dedails.getAlarmTime();
                            remind_type = judeRemindTypes(dedails.getNotifyType());
                            if (dedails.getEvent_id() != null) {
                                missionId = Integer.parseInt(dedails.getEvent_id());
                            }
                        }
                    }
                }
            }
            LogUtil.i(debug, TAG, "【MissionPresenter.setAlart()】【time=" + time + ",systemTime=" + systemTime + "】");
            // If no alarm is still ahead, time stays 0 and nothing is scheduled.
            if (time > systemTime) {
                // The remind code and the mission id travel with the time, so the alarm can be
                // tied back to this mission.
                AlarmUtil.getAlarmInstance(mContext).startRepeatAlarm(time, remind_type, missionId);
                LogUtil.i(debug, TAG, "【MissionPresenter.setAlart()】【time+remind_type=" + time + "-----" + remind_type + "】");
            }
        } else {
            LogUtil.i(debug, TAG, "【MissionPresenter.mList.size()=0】【 Start】");
        }
    }


    /**
     * 获取当前的日程
     *
     * @return
     */

    public List<MissionDedailsBean> SelectCurrentDayAlarmEvent() {
        // Collects today's candidates from six sources in turn: one-off missions alarmed today,
        // missions with all seven week flags set, daily, monthly, yearly, and weekly missions for
        // today's weekday. No duplicates are removed, so a mission with all week flags set appears
        // twice: once from the all-week query and once from the weekday filter.
        List<MissionDedailsBean> mList = new ArrayList<MissionDedailsBean>();
        List<MissionDedailsBean> everyMonth;

        List<MissionDedailsBean> currentAlartMission;

        // Start of today in the default time zone, with every field below the day set to zero.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.MILLISECOND, 0);

        // 23:59:59.000 today. Both bounds are compared with strict '>' and '<', so an alarm
        // exactly at midnight or in the last second's milliseconds is not matched.
        Calendar c2 = Calendar.getInstance();
        c2.set(Calendar.HOUR_OF_DAY, 23);
        c2.set(Calendar.SECOND, 59);
        c2.set(Calendar.MINUTE, 59);
        c2.set(Calendar.MILLISECOND, 0);

        String timeStart = String.valueOf(c.getTimeInMillis());
        String timeEnd = String.valueOf(c2.getTimeInMillis());

        //指定日期的日程
        currentAlartMission = LocalDataModel.getInstance(mContext).mMissionsDao.imQueryList("alarmTime>? and alarmTime<?" +
                " and dayLoop=? and monthLoop=? and yearLoop=? " +
                "and week1=? and week2=? and week3=? and week4=? and week5=? and week6=? and week7=?", new String[]{timeStart, timeEnd, "0", "0", "0", "0", "0", "0", "0", "0", "0", "0"});
        // Only rows with every loop and week flag at 0, meaning one-off missions, whose alarm lies
        // inside today's window.
        mList.addAll(currentAlartMission);

        //全周日程
        List<MissionDedailsBean> allWeek = LocalDataModel.getInstance(mContext).mMissionsDao.imQueryList(
                "week1=? and week2=? and week3=? and week4=? and week5=? and week6=? and week7=?", new String[]{"1", "1", "1", "1", "1", "1", "1"});
        // No date check here: missions set for all seven days qualify on any day.
        mList.addAll(allWeek);

        //每天日程
        List<MissionDedailsBean> everyDay = LocalDataModel.getInstance(mContext).mMissionsDao.imQueryList("dayLoop=?", new String[]{"1"});
        // Daily missions are added whatever date their stored alarm has; setAlart later moves them
        // onto today.
        mList.addAll(everyDay);

        //每月
        List<MissionDedailsBean> allMonth = LocalDataModel.getInstance(mContext).mMissionsDao.imQueryList("monthLoop=?", new String[]{"1"});

        everyMonth = new ArrayList<MissionDedailsBean>();
        String day;
        String currentDay;
        // Keeps a monthly mission when the value getCurrentDayDate extracts from its alarm equals
        // the one extracted from now. The current value is recomputed on each pass.
        for (MissionDedailsBean md : allMonth) {
            day = CalendarUtil.getCurrentDayDate(CalendarUtil.getYearMonthDayHourMinuteSecond(md.getAlarmTime()));
            currentDay = CalendarUtil.getCurrentDayDate(CalendarUtil.getYearMonthDayHourMinuteSecond(System.currentTimeMillis()));
            if (day.equals(currentDay)) {
                everyMonth.add(md);
            }
        }
        LogUtil.i(debug, TAG, "【MissionPresenter.SelectCurrentDayAlarmEvent()】【everyMonth=" + everyMonth + "】");
        mList.addAll(everyMonth);

        //每年
        List<MissionDedailsBean> allYear = LocalDataModel.getInstance(mContext).mMissionsDao.imQueryList("yearLoop=?", new String[]{"1"});
        List<MissionDedailsBean> everyYear = new ArrayList<MissionDedailsBean>();
        String month;
        String currentMonth;
        // A yearly mission must match now on both the day value and the month value.
        for (MissionDedailsBean md : allYear) {
            day = CalendarUtil.getCurrentDayDate(CalendarUtil.getYearMonthDayHourMinuteSecond(md.getAlarmTime()));
            currentDay = CalendarUtil.getCurrentDayDate(CalendarUtil.getYearMonthDayHourMinuteSecond(System.currentTimeMillis()));
            month = CalendarUtil.getCurrentMonth(CalendarUtil.getYearMonthDayHourMinuteSecond(md.getAlarmTime()));
            currentMonth = CalendarUtil.getCurrentMonth(CalendarUtil.getYearMonthDayHourMinuteSecond(System.currentTimeMillis()));
            LogUtil.i(debug, TAG, "【MissionPresenter.SelectCurrentDayAlarmEvent()】【month=" + month + ",currentMonth=" + currentMonth + "】");
            if (day.equals(currentDay) && month.equals(currentMonth)) {
                everyYear.add(md);
            }
        }
        LogUtil.i(debug, TAG, "【MissionPresenter.SelectCurrentDayAlarmEvent()】【everyYear=" + everyYear + "】");
        mList.addAll(everyYear);

        //每周
        List<MissionDedailsBean> allAnyWeek = LocalDataModel.getInstance(mContext).mMissionsDao.imQueryList(
                "week1=? or week2=? or week3=? or week4=? or week5=? or week6=? or week7=?", new String[]{"1", "1", "1", "1", "1", "1", "1"});

        Calendar cWeek = Calendar.getInstance();
        // The weekday is taken in GMT+8, while the day window above uses the default zone, so near
        // midnight the two can disagree on which day it is.
        cWeek.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so after subtracting one Sunday is 0
        // and Saturday is 6. On a Wednesday, 4 - 1 = 3 selects week3.
        int currentWeek = cWeek.get(cWeek.DAY_OF_WEEK) - 1;

        LogUtil.i(debug, TAG, "【MissionPresenter.SelectCurrentDayAlarmEvent()】【currentWeek=" + currentWeek + "】");

        List<MissionDedailsBean> anyWeek = new ArrayList<MissionDedailsBean>();
        // week1 to week6 are checked against codes 1 to 6, and week7 against 0. Since currentWeek
        // holds one value, each mission is added at most once here.
        for (MissionDedailsBean md : allAnyWeek) {
            if (currentWeek == 1 && md.getWeek1() == 1) {
                anyWeek.add(md);
            }
            if (currentWeek == 2 && md.getWeek2() == 1) {
                anyWeek.add(md);
            }
            if (currentWeek == 3 && md.getWeek3() == 1) {
                anyWeek.add(md);
            }
            if (currentWeek == 4 && md.getWeek4() == 1) {
                anyWeek.add(md);
            }
            if (currentWeek == 5 && md.getWeek5() == 1) {
                anyWeek.add(md);
            }
            if (currentWeek == 6 && md.getWeek6() == 1) {
                anyWeek.add(md);
            }
            if (currentWeek == 0 && md.getWeek7() == 1) {
                anyWeek.add(md);
            }
        }
        LogUtil.i(debug, TAG, "【MissionPresenter.SelectCurrentDayAlarmEvent()】【anyWeek=" + anyWeek + "】");
        mList.addAll(anyWeek);

        LogUtil.i(debug, TAG, "【MissionPresenter.SelectCurrentDayAlarmEvent()】【mList=" + mList + "】");
        return mList;
    }

}
