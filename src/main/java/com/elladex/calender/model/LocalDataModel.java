/*
 * A process-wide model that turns calendar, contact, circle, checklist, template, tag and message
 * requests into inserts, deletes, queries and raw updates on a set of table DAOs, mostly passing
 * each row count or insert result to the inherited outPutResult. The first getInstance call must
 * supply a non-null context; it builds every DAO, and later calls return the same object. The
 * densest path builds the seven-day home view: getHomeDateTimeMissions asks GetWeekDate for the
 * days, collects each day's missions with getListByCurrentTime, moves them onto that day with
 * formatTime, sorts them and puts a header item first. Checklists and missions are linked through
 * the task_id column, and missions, tags and contact links through the mission's event_id.
 */
package com.elladex.calender.model;

import android.annotation.SuppressLint;
import android.content.Context;

import com.elladex.base.utils.CalendarUtil;
import com.elladex.base.utils.LogUtil;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.base.utils.ToastUtil;
import com.elladex.calender.calendar.GetWeekDate;
import com.elladex.calender.calendar.MyDateBean;
import com.elladex.calender.db.bean.Advertise;
import com.elladex.calender.db.bean.AlarmClockEventBean;
import com.elladex.calender.db.bean.CheckList;
import com.elladex.calender.db.bean.Circle;
import com.elladex.calender.db.bean.CircleMember;
import com.elladex.calender.db.bean.Contact;
import com.elladex.calender.db.bean.ContactMission;
import com.elladex.calender.db.bean.HomeGroupBean;
import com.elladex.calender.db.bean.MissionDedailsBean;
import com.elladex.calender.db.bean.MissionTag;
import com.elladex.calender.db.bean.MsgContentBean;
import com.elladex.calender.db.bean.Template;
import com.elladex.calender.db.bean.TemplateItem;
import com.elladex.calender.db.bean.UserInfo;
import com.elladex.calender.db.dao.AdvertiseDao;
import com.elladex.calender.db.dao.AlarmClockEventBeanDao;
import com.elladex.calender.db.dao.CheckListDao;
import com.elladex.calender.db.dao.CircleDao;
import com.elladex.calender.db.dao.CircleMemberDao;
import com.elladex.calender.db.dao.ContactDao;
import com.elladex.calender.db.dao.ContactMissionDao;
import com.elladex.calender.db.dao.MissionDao;
import com.elladex.calender.db.dao.MissionTagDao;
import com.elladex.calender.db.dao.MsgContentDao;
import com.elladex.calender.db.dao.TemplateDao;
import com.elladex.calender.db.dao.TemplateItemDao;
import com.elladex.calender.db.dao.UserInfoDao;
import com.elladex.calender.model.interfacer.LocalDataInterface;
import com.elladex.calender.presenter.MissionPresenter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;

/**
 * 本地数据控制器。
 * 随着系统的单例类设计；负责与本地数据库SqlLite的数据交换及业务逻辑的处理。
 */
public class LocalDataModel extends CommonDataModel implements LocalDataInterface {
    /**
     * The single shared instance, created lazily inside the lock in getInstance.
     */
    private static LocalDataModel localDataController;
    /**
     * Passed as the enable flag to each LogUtil.i call in this class.
     */
    private static final boolean debug = true;
    private static final String TAG = LocalDataModel.class.getSimpleName();
    /**
     * Kept for building the DAOs, reading SharedXmlUtil, showing toasts and fetching
     * MissionPresenter; it lives as long as the singleton does.
     */
    private Context mContext;

    /**
     * The DAO fields are public, and getListByCurrentTime reaches mMissionsDao through getInstance
     * rather than through the field directly.
     */
    public MissionDao mMissionsDao;
    public ContactDao mContactDao;
    /**
     * Despite its name this is a CheckListDao, a separate instance alongside mCheckListDao.
     */
    public CheckListDao mCircleMissionDao;
    public CircleDao mCircleDao;
    public CircleMemberDao mCircleMemberDao;
    public ContactMissionDao mContactMissionDao;
    public AdvertiseDao mAdvertiseDao;
    public CheckListDao mCheckListDao;
    public UserInfoDao mUserInfoDao;
    public TemplateDao mTemplateDao;
    public TemplateItemDao mTemplateItemDao;
    public MissionTagDao mMissionTagDao;
    public MsgContentDao mMsgContentDao;
    public AlarmClockEventBeanDao mAlarmClockEventBeanDao;

    /**
     * Private, so getInstance is the only place an instance is created; every DAO is built from
     * the same context.
     */
    private LocalDataModel(Context context) {
        mContext = context;
        mMissionsDao = new MissionDao(mContext);
        mContactDao = new ContactDao(mContext);
        mCircleMissionDao = new CheckListDao(mContext);
        mCircleDao = new CircleDao(mContext);
        mContactMissionDao = new ContactMissionDao(mContext);
        mCircleMemberDao = new CircleMemberDao(mContext);
        mAdvertiseDao = new AdvertiseDao(mContext);
        mCheckListDao = new CheckListDao(mContext);
        mUserInfoDao = new UserInfoDao(mContext);
        mTemplateDao = new TemplateDao(mContext);
        mTemplateItemDao = new TemplateItemDao(mContext);
        mMissionTagDao = new MissionTagDao(mContext);
        mMsgContentDao = new MsgContentDao(mContext);
        mAlarmClockEventBeanDao = new AlarmClockEventBeanDao(mContext);
    }

    /**
     * A zero-length array used only as the monitor that serialises getInstance, so two threads
     * cannot each create an instance.
     */
    private static byte[] lock = new byte[0];

    /**
     * 使用同步锁实现单例模式
     *
     * @param context 上下文首次实例化时加以传入。建议使用对应Activity的getApplicationContext
     * @return 本地数据对象
     */
    public static LocalDataModel getInstance(Context context) {
        // Both the check and the creation run under the lock, so the null test and the assignment
        // cannot interleave between threads.
        synchronized (lock) {
            if (localDataController == null) {
                // Before the first creation a null context yields null instead of an instance;
                // after creation the context argument is ignored, even when null.
                if (context == null) {
                    return null;
                }
                localDataController = new LocalDataModel(context);
            }
            return localDataController;
        }
    }

    /**
     * Returns every Contact row with no filter.
     */
    public List<Contact> simulationContacts() {
        return mContactDao.imQueryList();

    }

    @Override
    public long addContact(String userId, String contactId, String contactNote) {
        Contact contact = new Contact();
        contact.setUser_id(userId);
        contact.setContactId(contactId);
        contact.setContactNote(contactNote);
        long imInsert = mContactDao.imInsert(contact);
        this.outPutResult(imInsert);
        return imInsert;
    }

    @Override
    public void deleteContact(String user_id) {
        String whereClause = "user_id = ?";
        String selectValue[] = {user_id};
        long imDelete = mUserInfoDao.imDelete(whereClause, selectValue);
        this.outPutResult(imDelete);
    }

    @Override
    public List<UserInfo> queryContacts() {
        return mUserInfoDao.imQueryList();
    }

    @Override
    public void addMissionDetails(MissionDedailsBean missionDedails) {
        // Inserts the mission bean as given; the result is only logged, not returned.
        long imInsert = mMissionsDao.imInsert(missionDedails);
        this.outPutResult(imInsert);
    }

    @Override
    public void addCheckList(CheckList checkList) {
        long imInsert = mCheckListDao.imInsert(checkList);
        LogUtil.i(debug, TAG, "【LocalDataModel.addCheckList()】【imInsert=" + imInsert +"】");
        this.outPutResult(imInsert);
    }

    /**
     * One insert per item in list order; each result goes to outPutResult separately. An empty
     * list does nothing, and a null list throws NullPointerException.
     */
    public void addCheckList(List<CheckList> checkLists) {
        for (int i = 0; i < checkLists.size(); i++) {
            CheckList checkList = checkLists.get(i);
            long imInsert = mCheckListDao.imInsert(checkList);
            this.outPutResult(imInsert);
        }
    }

    @Override
    public List<CheckList> getCheckLists() {
        return mCheckListDao.imQueryList();
    }

    @Override
    public void addContactMissionInstance(String missionId, String contactId, String contactName, String missionName) {
        ContactMission contactMission = new ContactMission();
        contactMission.setContactId(contactId);
        contactMission.setContactName(contactName);
        contactMission.setMissionId(missionId);
        contactMission.setMissionName(missionName);
        long imInsert = mContactMissionDao.imInsert(contactMission);
        this.outPutResult(imInsert);
    }

    @Override
    public long addCircle(Circle circles) {
        // Returns the insert result so callers can see whether the circle row was written.
        long imInsert = mCircleDao.imInsert(circles);
        this.outPutResult(imInsert);
        return imInsert;
    }

    @Override
    public long deleteCircle(String circle_id) {
        String whereClause = "circle_id = ?";
        String[] selectValue = {circle_id};
        long delete = mCircleDao.imDelete(whereClause, selectValue);
        this.outPutResult(delete);
        return delete;
    }

    @Override
    public long addCircleMember(String circle_id, String contact_id) {
        CircleMember cMember = new CircleMember();
        cMember.setCircleId(circle_id);
        cMember.setContactId(contact_id);
        long insert = mCircleMemberDao.imInsert(cMember);
        this.outPutResult(insert);
        return insert;
    }

    @Override
    public Advertise getAdvertise() {
        Advertise advertise = null;
        List<Advertise> adList = mAdvertiseDao.imQueryList();
        if (adList.size() > 0) {
            Random random = new Random();
            int nextInt = random.nextInt(adList.size());
            List<Advertise> imQueryList = mAdvertiseDao.imQueryList();
            advertise = imQueryList.get(nextInt);
        }
        return advertise;
    }

    @Override
    public void clearMissionDetails(String checklistId) {
        String whereClause = "task_id = ?";
        String[] selectValue = {checklistId};
        long imDelete = mMissionsDao.imDelete(whereClause, selectValue);
        this.outPutResult(imDelete);

    }

    @Override
    public List<MissionDedailsBean> getContactMissions(String contactId) {
        List<ContactMission> contactMissions = mContactMissionDao.imQueryList("contactId=?", new String[]{contactId});
        List<MissionDedailsBean> missionDedails = new ArrayList<MissionDedailsBean>();
        for (int i = 0; i < contactMissions.size(); i++) {
            ContactMission contactMission = contactMissions.get(i);
            String missionId = contactMission.getMissionId();
            missionDedails.addAll(mMissionsDao.imQueryList("event_id=?", new String[]{missionId}));
        }
        return missionDedails;
    }

    @Override
    public void clearContactMission(String contactId) {
        String whereClause = "contactId=?";
        String[] selectValue = {contactId};
        long imDelete = mContactMissionDao.imDelete(whereClause, selectValue);
        this.outPutResult(imDelete);
    }

    @Override
    public void deleteCheckList(String task_id) {
        String whereClause = "task_id = ?";
        String[] selectValue = {task_id};
        long imDeleteC = mCheckListDao.imDelete(whereClause, selectValue);


        List<MissionDedailsBean> list = mMissionsDao.imQueryList("task_id=?", new String[]{task_id});
        for (int i = 0; i < list.size(); i++) {
            MissionDedailsBean bean = list.get(i);
            String eventId = bean.getEvent_id();
            // getInstance returns this same singleton, so this is a call on the current object.
            LocalDataModel.getInstance(mContext).deleteMissionTagByMissionId(eventId);
        }


        // Reuses the task_id where clause and arguments built for the checklist delete.
        long imDeleteM = mMissionsDao.imDelete(whereClause, selectValue);
        LogUtil.i(debug, TAG, "【LocalDataModel.deleteCheckList()】【imDeleteC=" + imDeleteC + ",imDeleteM=" + imDeleteM + "】");
    }

    @Override
    public List<MissionDedailsBean> getMissionDetails(String task_id) {
        return mMissionsDao.imQueryList("task_id=?", new String[]{task_id});
    }

    @Override
    public void deleteCheckListMission(String task_id) {
        // Deletes the missions under a checklist while leaving the checklist row and any mission
        // tags in place.
        long imDelete = mMissionsDao.imDelete("task_id=?", new String[]{task_id});
        this.outPutResult(imDelete);
    }

    @Override
    public List<Circle> getCircle() {
        // Returns every Circle row with no filter.
        return mCircleDao.imQueryList();
    }

    @Override
    public void deleteCircleMission(String circleId) {
        long imDelete = mCircleMemberDao.imDelete("circleId=?", new String[]{circleId});
        this.outPutResult(imDelete);
    }


    /**
     * The missions whose alarm lies on the day startDate ("yyyy-MM-dd").
     */
    @Override
    public List<MissionDedailsBean> getMissionDetailsByDate(String startDate) {
        // The day window is half-open: it starts at midnight of startDate and ends 86,400,000 ms
        // (24 × 60 × 60 × 1000) later, excluding that end point, so midnight of the next day
        // belongs to the next day.
        long dayStart = CalendarUtil.getMillion(startDate + " 00:00:00");
        return mMissionsDao.imQueryList(null,
                "alarmTime>=? and alarmTime<?", new String[]{String.valueOf(dayStart), String.valueOf(dayStart + 86400000L)}, null, null, null, null);
    }

    @Override
    public List<MissionDedailsBean> getMissionDetailsBetween(String startDate, String endDate) {
        // Both bounds are exclusive and are bound as given against alarmTime, so callers must pass
        // values in alarmTime's millisecond units.
        return mMissionsDao.imQueryList(
                "alarmTime>? and alarmTime<?", new String[]{startDate, endDate});
    }

    /**
     * Keeps the missions whose user_id differs from the stored userId, i.e. those created by
     * others. When no userId is stored the read gives null, equals fails and every mission is
     * kept; a mission with a null user_id throws NullPointerException.
     */
    public List<MissionDedailsBean> getMissionDetailsByUserId(List<MissionDedailsBean> missionDedails) {
        List<MissionDedailsBean> missionLists = new ArrayList<>();
        for (MissionDedailsBean missionList : missionDedails) {
            // The stored id is read again on each pass of the loop.
            String userIdShared = new SharedXmlUtil(mContext).read("userId", null);
            if (!missionList.getUser_id().equals(userIdShared)) {
                missionLists.add(missionList);
            }
        }
        return missionLists;
    }


    /**
     * Returns the List's text form, e.g. "[A, B]" for two links, or "[]" when the mission has
     * none.
     */
    public String getContactNamesByMissionId(String missionId) {
        List<String> names = new ArrayList<>();
        List<ContactMission> cmList = mContactMissionDao.imQueryList("missionId=?", new String[]{missionId});
        for (int i = 0; i < cmList.size(); i++) {
            ContactMission contactMission = cmList.get(i);
            names.add(contactMission.getContactName());
        }
        return names.toString();
    }

    public List<MissionDedailsBean> getMissionByMissionId(String missionId) {
        // Missions are looked up by event_id, the same id used by ContactMission and MissionTag
        // rows.
        return mMissionsDao.imQueryList("event_id=?", new String[]{missionId});
    }

    public List<MissionDedailsBean> getMissionByChecklistId(String checkListId) {
        return mMissionsDao.imQueryList("task_id=?", new String[]{checkListId});
    }

    public List<MissionDedailsBean> getMissionByChecklistIdAndTime(String checkListId) {
        // Same rows as getMissionByChecklistId, ordered by alarmTime ascending.
        return mMissionsDao.imQueryList(null, "task_id=?", new String[]{checkListId}, null, null, "alarmTime asc", null);
    }


    /**
     * Returns the nickname of the contact (as login stores them) with this user id, or null when
     * there is none.
     */
    @Override
    public String getContactNameByContactId(String contactId) {
        String contactName = null;
        List<UserInfo> imQueryList = mUserInfoDao.imQueryList("user_id = ?", new String[]{contactId});
        if (imQueryList.size() >= 1) {
            UserInfo contact = imQueryList.get(0);
            contactName = contact.getNickname();
        }
        return contactName;
    }

    public void modifyCircle(String circleId, String circleName, String circleDes) {
        // A raw update through execSql, so the DAO's insert and delete paths and outPutResult are
        // not involved.
        mCircleDao.execSql("update Circle set circleName=? , circleDescription=? where circle_id = ? ",
                new String[]{circleName, circleDes, circleId});
    }

    public List<MissionDedailsBean> modifybuid(String missionId, String buid) {
        // The update runs first, so the re-read returns the mission with its new buid.
        mMissionsDao.execSql("update Mission set buid=?  where event_id= ? ", new Object[]{buid, missionId});
        return mMissionsDao.imQueryList("event_id=?", new String[]{missionId});
    }

    public void modifyMissionStateByMissionId(String missionId, int state) {
        // The statement names the Mission table itself, even though it is issued through
        // mCircleDao.
        mCircleDao.execSql("update Mission set missionState=?  where event_id= ? ", new Object[]{state, missionId});
    }

    @Override
    public void deleteMissionByMissionId(String missionId) {
        long imDelete = mMissionsDao.imDelete("event_id=?", new String[]{missionId});
        this.outPutResult(imDelete);
    }

    @Override
    public void deleteMissionByMissionIdAndUplaod(String time, String upload) {
        long imDelete = mMissionsDao.imDelete(
                "alarmTime=? and isUpload=? "
                , new String[]{time, upload});
        LogUtil.i(debug, TAG, "【LocalDataModel.deleteMissionByMissionIdAndUplaod()】【imDelete=" + imDelete + "】");
        this.outPutResult(imDelete);
    }

    @Override
    public void saveUserInfo(List<UserInfo> entityList) {
        // Inserts the whole list in one call; the single result returned by imInsertList is what
        // gets logged.
        long imInsert = mUserInfoDao.imInsertList(entityList);
        this.outPutResult(imInsert);
    }

    @Override
    public void downloadTemplate(Template template, List<TemplateItem> templateItems) {
        long imInsertM = 0;
        long imInsertTI = 0;
        ToastUtil.shortShow(mContext, "下载中...");
        imInsertM = mTemplateDao.imInsert(template);
        this.outPutResult(imInsertM);
        for (int i = 0; i < templateItems.size(); i++) {
            TemplateItem templateItem = templateItems.get(i);
            imInsertTI = mTemplateItemDao.imInsert(templateItem);
        }
        if (imInsertM > 0 && imInsertTI > 0) {
            ToastUtil.shortShow(mContext, "下载成功！");
        }

    }

    @Override
    public List<TemplateItem> getTemplateItmes(String model_id) {
        return mTemplateItemDao.imQueryList("model_id=?", new String[]{model_id});
    }

    @Override
    public void deleteTemplates(String model_id) {
        long imDeleteT = 0;
        imDeleteT = mTemplateDao.imDelete("model_id =?", new String[]{model_id});
        mTemplateItemDao.imDelete("model_id =?", new String[]{model_id});
        if (imDeleteT > 1) {
            ToastUtil.show(mContext, "删除成功！", 0);
        }
    }

    /**
     * True when no Template row has this model_id; downloadTemplate itself does not make this
     * check.
     */
    public boolean isTemplateNotStored(String model_id) {
        List<Template> list = mTemplateDao.imQueryList("model_id =?", new String[]{model_id});
        if (list.size() > 0) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * The enabled missions due today whose time of day is that of the fired alarm: a repeating
     * mission fires on today's date at its stored time of day, not at its stored alarmTime.
     */
    public List<MissionDedailsBean> getMissionByTime(long remindTime) {
        List<MissionDedailsBean> missions = new ArrayList<MissionDedailsBean>();
        Set<Integer> ids = new HashSet<Integer>();
        // Keeps only the "HH:mm:ss" part after the space, so the comparison ignores the date; e.g.
        // a fire time of 08:30:00 matches any mission whose alarmTime reads 08:30:00 on any day.
        String time = CalendarUtil.getYearMonthDayHourMinuteSecond(remindTime).split(" ")[1];
        for (MissionDedailsBean m : MissionPresenter.getInstance(mContext).SelectCurrentDayAlarmEvent()) {
            // ids.add is tested last, so only qualifying missions are recorded. A mission that
            // reaches the loop twice with the same id is kept once.
            if (m.getEnabled() == 1 && time.equals(CalendarUtil.getYearMonthDayHourMinuteSecond(m.getAlarmTime()).split(" ")[1]) && ids.add(m.getId())) {
                missions.add(m);
            }
        }
        return missions;
    }


    @Override
    public void saveMissionTag(String missionId, int year, int month, int day) {
        MissionTag missionTag = new MissionTag();
        missionTag.setMissionId(missionId);
        missionTag.setYear(year);
        missionTag.setMonth(month);
        missionTag.setDay(day);
        long imInsert = mMissionTagDao.imInsert(missionTag);
        this.outPutResult(imInsert);
    }

    @Override
    public List<MissionTag> getMissionTag(int year, int month) {
        // Both numbers are bound as text; day is not filtered, so the whole month's tags come
        // back.
        return mMissionTagDao.imQueryList("year=? and month=? ", new String[]{String.valueOf(year), String.valueOf(month)});
    }

    @Override
    public void deleteAllMissionTag() {
        // Clears the tag table completely.
        long imDeleteAll = mMissionTagDao.imDeleteAll();
        this.outPutResult(imDeleteAll);
    }

    @Override
    public void deleteMissionTagByMissionId(String missionId) {
        // The delete count is neither logged nor returned.
        mMissionTagDao.imDelete("missionId=?", new String[]{missionId});
    }

    public String getModelCycleType(String model_id) {
        // Returns the first matching template's cycle_type, or null when there is none.
        List<Template> templates = mTemplateDao.imQueryList("model_id=?", new String[]{model_id});
        Template template = null;
        if (templates != null && templates.size() > 0) {
            template = templates.get(0);

        }
        return template == null ? null : template.getCycle_type();
    }

    @Override
    public List<UserInfo> getUserList() {
        // Logs and returns the full UserInfo table.
        List<UserInfo> imQueryList = mUserInfoDao.imQueryList();
        LogUtil.i(debug, TAG, imQueryList.toString());
        return imQueryList;
    }

    public List<HomeGroupBean> getHomeDateTimeMissions() {
        // Each MyDateBean supplies year, month, day and a weekday label; one group is built per
        // entry, in that order.
        List<MyDateBean> sevenDate = GetWeekDate.getWeekDate();
        LogUtil.i(debug, TAG, "【LocalDataModel.getHomeDateTimeMissions()】【sevenDate=" + sevenDate + "】");
        List<HomeGroupBean> groupList = new ArrayList<>();
        int size = sevenDate.size();
        for (int i = 0; i < size; i++) {
            List<MissionDedailsBean> childTemp = null;
            // Both bounds are built as "year-month-day HH:mm:ss" text and turned into milliseconds
            // by CalendarUtil. The range is open at both ends, so a one-off alarm at exactly
            // 00:00:00 or at 23:59:59 is not matched by the one-off query.
            String firstTime = sevenDate.get(i).getYear() + "-" + sevenDate.get(i).getMonth() + "-"
                    + sevenDate.get(i).getDay() + " " + "00" + ":" + "00:00";
            String lastTime = sevenDate.get(i).getYear() + "-" + sevenDate.get(i).getMonth() + "-"
                    + sevenDate.get(i).getDay() + " " + "23" + ":" + "59:59";


            long millionStartTime = CalendarUtil.getMillion(firstTime);
            long millionEndTime = CalendarUtil.getMillion(lastTime);
            // Collects this day's one-off missions plus the repeating ones that fall on it.
            childTemp = getListByCurrentTime(millionStartTime, millionEndTime);
            // Passing the day's end time lets formatTime take this day's date and move each
            // mission's time of day onto it.
            List<MissionDedailsBean> sortMission = formatTime(childTemp, millionEndTime);
            // Sorts by MissionDedailsBean's own ordering, not by TimeComparator.
            Collections.sort(sortMission); //默认从小到大
            MissionDedailsBean mdbean = new MissionDedailsBean();
            mdbean.setItemType(0);
            // The header item, with itemType 0, goes in after sorting so it stays at index 0 ahead
            // of the missions.
            sortMission.add(0, mdbean);
            // The title joins "星期" with the weekday label, and the subtitle is "month/day", e.g.
            // month 3 and day 7 give "3/7".
            HomeGroupBean group = new HomeGroupBean("星期" + sevenDate.get(i).getWeek(),
                    sevenDate.get(i).getMonth() + "/" + sevenDate.get(i).getDay()
                    , false, sortMission);
            groupList.add(group);
        }
        LogUtil.i(debug, TAG, "【LocalDataModel.getHomeDateTimeMissions()】【groupList=" + groupList + "】");
        return groupList;
    }


    /**
     * Merges six queries into one list without removing duplicates: a mission that matches more
     * than one query, such as a daily one that also has weekday flags, appears once per match. The
     * weekly pass skips only the all-seven-days case.
     */
    public List<MissionDedailsBean> getListByCurrentTime(long startTime, long endTime) { //当天的单次事件加上满足条件的循环事件
        String timeStart = String.valueOf(startTime);
        String timeEnd = String.valueOf(endTime);
        List<MissionDedailsBean> mList = new ArrayList<>();
        // One-off missions: alarmTime strictly inside the window and every repeat flag 0.
        List<MissionDedailsBean> sqlCurrentDayAlarm = LocalDataModel.getInstance(mContext).mMissionsDao.imQueryList(
                "alarmTime>? and alarmTime<? and dayLoop=? and monthLoop=? and yearLoop=? and week1=? and week2=? and week3=? and week4=?" +
                        " and week5=? and week6=? and week7=?", new String[]{timeStart, timeEnd, "0", "0", "0", "0", "0", "0", "0",
                        "0", "0", "0"});  //指定某天某一次闹钟接口，不包含循环事件
        mList.addAll(sqlCurrentDayAlarm);
        // Missions flagged for all seven weekdays, included on every day regardless of alarmTime.
        List<MissionDedailsBean> sqlAllWeek = LocalDataModel.getInstance(mContext).mMissionsDao.imQueryList(
                "week1=? and week2=? and week3=? and week4=? and week5=? and week6=? and week7=?",
                new String[]{"1", "1", "1", "1", "1", "1", "1"});
        mList.addAll(sqlAllWeek);
        // Daily missions are included on every day whatever their stored date.
        List<MissionDedailsBean> sqlEveryDayAlarm = LocalDataModel.getInstance(mContext).mMissionsDao.imQueryList(
                "dayLoop=?", new String[]{"1"});
        mList.addAll(sqlEveryDayAlarm);
        List<MissionDedailsBean> sqlEveryMonthAlarm = LocalDataModel.getInstance(mContext).mMissionsDao.imQueryList(
                "monthLoop=?", new String[]{"1"});
        List<MissionDedailsBean> everyMonth = new ArrayList<>();
        // A monthly mission matches when the getCurrentDayDate value from its alarmTime equals the
        // one from the day's start, so the month and year are ignored.
        for (MissionDedailsBean md : sqlEveryMonthAlarm) { //找到每月循环的闹钟
            String day = CalendarUtil.getCurrentDayDate(CalendarUtil.getYearMonthDayHourMinuteSecond(md.getAlarmTime()));
            // Computed from startTime alone, so it has the same value on every pass.
            String currentDay = CalendarUtil.getCurrentDayDate(CalendarUtil.getYearMonthDayHourMinuteSecond(startTime));
            if (day.equals(currentDay)) {
                everyMonth.add(md);
            }
        }
        LogUtil.i(debug, TAG, "【MissionPresenter.SelectCurrentDayAlarmEvent()】【everyMonth=" + everyMonth + "】");
        mList.addAll(everyMonth);

        List<MissionDedailsBean> sqlEveryYearAlarm = LocalDataModel.getInstance(mContext).mMissionsDao.imQueryList(
                "yearLoop=?", new String[]{"1"});
        List<MissionDedailsBean> everyYear = new ArrayList<>();
        // A yearly mission must match both the getCurrentDayDate value and the getCurrentMonth
        // value of the day's start; the year is ignored.
        for (MissionDedailsBean md : sqlEveryYearAlarm) { //找到每年循环的闹钟
            String day = CalendarUtil.getCurrentDayDate(CalendarUtil.getYearMonthDayHourMinuteSecond(md.getAlarmTime()));
            String currentDay = CalendarUtil.getCurrentDayDate(CalendarUtil.getYearMonthDayHourMinuteSecond(startTime));
            String month = CalendarUtil.getCurrentMonth(CalendarUtil.getYearMonthDayHourMinuteSecond(md.getAlarmTime()));
            String currentMonth = CalendarUtil.getCurrentMonth(CalendarUtil.getYearMonthDayHourMinuteSecond(startTime));

            LogUtil.i(debug, TAG, "【MissionPresenter.SelectCurrentDayAlarmEvent()】【month=" + month + ",currentMonth=" + currentMonth + "】");
            if (day.equals(currentDay) && month.equals(currentMonth)) {
                everyYear.add(md);
            }
        }
        LogUtil.i(debug, TAG, "【MissionPresenter.SelectCurrentDayAlarmEvent()】【everyYear=" + everyYear + "】");
        mList.addAll(everyYear);

        //找到每周循环的闹钟
        List<MissionDedailsBean> sqlAnyWeek = LocalDataModel.getInstance(mContext).mMissionsDao.imQueryList("week1=? or week2=? or week3=? or week4=? " +
                "or week5=? or week6=? or week7=?", new String[]{"1", "1", "1", "1", "1", "1", "1"}); //获取每周循环的闹钟时间
        Calendar cWeek = Calendar.getInstance();
        // The weekday is computed in GMT+8 whatever the device's zone, so it can differ from the
        // local weekday near midnight.
        cWeek.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        cWeek.setTimeInMillis(startTime);
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so subtracting 1 gives Sunday 0,
        // Monday 1 … Saturday 6. week1 to week6 therefore map to Monday to Saturday, and week7 to
        // Sunday.
        int currentWeek = cWeek.get(Calendar.DAY_OF_WEEK) - 1;//国内时间
        List<MissionDedailsBean> anyWeek = new ArrayList<>();
        for (MissionDedailsBean md : sqlAnyWeek) {
            // A mission with all seven weekdays set is already listed by the all-week query.
            if (md.getWeek1() == 1 && md.getWeek2() == 1 && md.getWeek3() == 1 && md.getWeek4() == 1
                    && md.getWeek5() == 1 && md.getWeek6() == 1 && md.getWeek7() == 1) {
                continue;
            }
            // A mission enters anyWeek at most once, since currentWeek takes exactly one value.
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
            // Sunday gives 0, which is paired with week7.
            if (currentWeek == 0 && md.getWeek7() == 1) {
                anyWeek.add(md);
            }
        }
        LogUtil.i(debug, TAG, "【LocalDataModel.getListByCurrentTime()】【anyWeek=" + anyWeek + "】");
        mList.addAll(anyWeek);
        LogUtil.i(debug, TAG, "【LocalDataModel.getListByCurrentTime()】【mList=" + mList + "】");
        LogUtil.i(debug, TAG, "【LocalDataModel.getListByCurrentTime()】【mList11111111111=" + mList + "】");
        LogUtil.i(debug, TAG, "【LocalDataModel.getListByCurrentTime()】【mList11111111111=" + mList + "】");
        return mList;
    }


    /**
     * Builds new beans and leaves the input ones unchanged. Each copy gets the date of currentDay
     * combined with the time of day from the mission's alarmTime; e.g. a mission stored at
     * 07:45:00 on an earlier day, given the 23:59:59 end of the target day, comes back with
     * alarmTime set to 07:45:00 on the target day.
     */
    public List<MissionDedailsBean> formatTime(List<MissionDedailsBean> listMission, long currentDay) {
        LogUtil.i(debug, TAG, "【MissionPresenter.setAlart()】【currentAlart=" + listMission + "】");
        List<MissionDedailsBean> mList = new ArrayList<>();
        // The part before the space is the date; it is the same for every mission in the list.
        String currentDate = CalendarUtil.getYearMonthDayHourMinuteSecond(currentDay).split(" ")[0];
        for (MissionDedailsBean mission : listMission) {
            String time = CalendarUtil.getYearMonthDayHourMinuteSecond(mission.getAlarmTime()).split(" ")[1];
            // Parsing the rebuilt "date time" text gives the alarm's milliseconds on the target
            // day.
            long currentAlartTime = CalendarUtil.getMillion(currentDate + " " + time);
            // Copies whose mission has a null event_id get this fixed text in its place.
            String event_id = "123456";
            if (mission.getEvent_id() != null) {
                event_id = mission.getEvent_id();
            }
            String buid = mission.getBuid();
            String task_id = mission.getTask_id();
            String user_id = mission.getUser_id();
            String name = mission.getName();
            String address = mission.getAddress();
            String desc = mission.getDesc();
            String notifyType = mission.getNotifyType();
            mission.getId();
            long startTime = mission.getStartTime(); //开始时间
            long endTime = mission.getEndTime(); //结束时间
            int isUplaod = mission.getIsUpload();//是否上传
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
            int enable = mission.getEnabled();
            MissionDedailsBean mmission = new MissionDedailsBean();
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
            mmission.setEnabled(enable);
            mList.add(mmission);
            LogUtil.i(debug, TAG, "【MissionPresenter.setAlart()】【mList=" + mList + "】");
        }
        return mList;
    }

    /**
     * Orders missions by alarmTime, earliest first. It is a raw Comparator, so any element that is
     * not a MissionDedailsBean throws ClassCastException.
     */
    static class TimeComparator implements Comparator {
        @SuppressLint("UseValueOf")
        @Override
        public int compare(Object object1, Object object2) {
            MissionDedailsBean p1 = (MissionDedailsBean) object1;
            MissionDedailsBean p2 = (MissionDedailsBean) object2;
            return new Long(p1.getAlarmTime()).compareTo(new Long(p2.getAlarmTime()));
        }
    }

    @Override
    public void saveMessage(MsgContentBean msgContentBean) {
        // Stores the message as given and logs the insert result.
        long imInsert=mMsgContentDao.imInsert(msgContentBean);
        this.outPutResult(imInsert);
    }

    public int checkMsgIsRead() {
        // Counts rows whose isread is the text "false"; updateMsgContentType writes the text
        // "true", which removes those rows from this count.
        return mMsgContentDao.imQueryCount("isread=?", new String[]{"false"});

    }

    /**
     * Sets isread to the text "true" for every message sent by userid.
     */
    public void updateMsgContentType(String userid) {
        // Once this runs, checkMsgIsRead stops counting the messages from this sender.
        String sql="update MsgContentBean set isread =? where send_userid =?";
        LogUtil.i(debug,TAG,"【LocalDataModel.updateMsgContentType()】【userid="+userid +"】");
        mMsgContentDao.execSql(sql,new String[]{"true",userid});
    }
    @Override
    public  List<MsgContentBean> getAllMsgList(String userId) {
        // Filters on the buid column, not on send_userid.
        List<MsgContentBean> allMsg = mMsgContentDao.imQueryList("buid =?", new String[]{userId});
        LogUtil.i(debug,TAG,"【LocalDataModel.getAllMsgList()】【allMsg="+allMsg +"】");
        return allMsg;
    }

    @Override
    public void deleteMessage(String msgContentBeanId) {
        LogUtil.i(debug,TAG,"【LocalDataModel.deleteMessage()】【messageId="+msgContentBeanId +"】");
        // The id is bound as text against the id column, removing at most the rows with that id.
        long imdelete = mMsgContentDao.imDelete("id=?", new String[]{msgContentBeanId});
        this.outPutResult(imdelete);
    }

    @Override
    public void saveAlarmClockEvent(List<AlarmClockEventBean> alarmClockEventBeans) {
        // Inserts the whole list through imInsertList; nothing removes rows already in the table
        // first.
        long mInsert = mAlarmClockEventBeanDao.imInsertList(alarmClockEventBeans);
        this.outPutResult(mInsert);
    }

    @Override
    public List<AlarmClockEventBean> getAlarmClockEvent() {
        // Returns every stored alarm event and logs them.
        List<AlarmClockEventBean> allAlarmEvent = mAlarmClockEventBeanDao.imQueryList();
        LogUtil.i(debug, TAG, "【LocalDataModel.getAlarmClockEvent()】【allAlarmEvent=" + allAlarmEvent + "】");
        return allAlarmEvent;
    }

    @Override
    public void deleteAlarmClockEvent() {
        // Empties the whole alarm event table, with no filter.
        long imdelete = mAlarmClockEventBeanDao.imDeleteAll();
        this.outPutResult(imdelete);
    }

}
