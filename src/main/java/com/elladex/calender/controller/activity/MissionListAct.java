/*
 * Shows the missions of one calendar day and keeps that list in step with the server. The day
 * arrives as the intent's "scheduleDate" list. refreshUI splits it into year, month, day, weekday
 * text and a lunar-time label, then findMissionByDate queries the local store for that day's span
 * and binds a MissionListAdapter. Adding a mission opens AddMissionActivity for a result; an OK
 * result asks HttpDataModel for all missions, and the reply reloads the local table in the
 * background and rebinds the list on the UI thread. A row click fetches a share status, and the
 * reply goes to that row through itemPosition.
 */
package com.elladex.calender.controller.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elladex.base.ActBase;
import com.elladex.base.bean.eventbus.APIMessage;
import com.elladex.base.bean.eventbus.ViewMessage;
import com.elladex.base.pullview.AbOnListViewListener;
import com.elladex.base.utils.CalendarUtil;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.LogUtil;
import com.elladex.base.utils.NetUtil;
import com.elladex.base.utils.ToastUtil;
import com.elladex.calender.R;
import com.elladex.calender.controller.adapter.MissionListAdapter;
import com.elladex.calender.db.bean.EventShareStatusBean;
import com.elladex.calender.db.bean.MissionDedailsBean;
import com.elladex.calender.model.HttpDataModel;
import com.elladex.calender.model.LocalDataModel;
import com.elladex.calender.presenter.MissionPresenter;
import com.elladex.calender.util.BaiduStatUtil;
import com.elladex.calender.util.LunarCalendar;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.schedule_list)
public class MissionListAct extends ActBase implements AbOnListViewListener {


    private static final String TAG = "MissionListAct";

    /**
     * Passed as the first argument to every LogUtil.i call in this class.
     */
    private static final boolean debug = true;

    @ViewById(R.id.todayDate)
    TextView day_tv;
    @ViewById(R.id.dayofweek)
    TextView weekday;
    @ViewById(R.id.lunarTime)
    TextView lunarTime;
    @ViewById(R.id.tv_launar)
    TextView launarDay;
    @ViewById(R.id.schedulelist)
    ListView list;

    /**
     * Indexes 0 to 2 hold year, month and day as numeric strings, index 3 the weekday text and
     * index 4 the lunar-time label; refreshUI reads all five.
     */
    private ArrayList<String> scheduleDateList;
    private String mScheduleYear;
    private String mScheduleMonth;
    private String mScheduleDay;
    private String dateInfo;


    /**
     * Remembers the last clicked row so the asynchronous share-status reply (event 41032) can be
     * handed to the same row.
     */
    private int itemPosition;

    private MissionListAdapter mAdapter;

    private List<MissionDedailsBean> missionList;
    /**
     * Zero-padded day string set by findMissionByDate and read later by initData, so a server
     * reload shows the same day that was queried.
     */
    private String startDate;
    private long mAlarmTime;

    private String missonId;

    private static int REQUEST_CODE = 1;




    @Click({R.id.add_btn})
    void clickAddBtn() {

        //获取网络状态
        boolean connect = NetUtil.isConnect(mContext);
        // Without a connection the add screen is never opened, only a toast is shown.
        if(!connect){
            ToastUtil.show(mContext , "当前无网络，不能新建",Toast.LENGTH_SHORT);
        }else{
            String date = getDate(mScheduleDay, mScheduleYear, mScheduleMonth);
            LogUtil.i(debug, TAG, "【MissionListAct.clickAddBtn()】【date=" + date + "】");
            Intent intent = new Intent();
            // Placeholder checklist values are sent because this screen adds a mission that is not
            // tied to a checklist.
            intent.putExtra("checkListId", "noId");
            intent.putExtra("checkListName", "noName");
            intent.putExtra("missionDate", date);
            // The result comes back through onActivityResultCallback, which only acts on
            // REQUEST_CODE with RESULT_OK.
            openActForResult(intent, AddMissionActivity.class, REQUEST_CODE, true);
        }

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }


    @Click({R.id.btn_back})
    void clickBackBtn() {
        finish();
    }

    void init() {
        Intent intent = getIntent();

        // The extra is read only while the list is still null, so an existing list is kept;
        // refreshUI needs it non-null with five entries.
        if (scheduleDateList == null) {
            scheduleDateList = (ArrayList<String>) intent.getSerializableExtra("scheduleDate");
        }
    }

    @AfterViews
    void main() {

        BaiduStatUtil.onEventCount(this, "MissionList_Act- 任务安排界面");
        init();
        // refreshUI also runs from onResume, so the list is loaded again each time the screen
        // returns to the foreground.
        refreshUI();

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes missionList, which is always replaced together with the
                // adapter, so the row and the bean match.
                String evenid = missionList.get(position).getEvent_id();
                LogUtil.i(debug, TAG, "【ChecklistMissionListActivity.事件ID】【evenid=" + evenid + "】");
                // The reply arrives later as an APIMessage with event 41032.
                HttpDataModel.getInstance(mContext).getEventShareStatus(evenid);

                itemPosition = position;

                mAdapter.setAnimation(position, view);
            }
        });

    }


    @Override
    public void onEventMainThread(ViewMessage viewMessage) {
        super.onEventMainThread(viewMessage);
        switch (viewMessage.event){
            // Reloads the current day from the local store using the stored year, month and day.
            case 41000:
                findMissionByDate(mScheduleDay, mScheduleYear, mScheduleMonth);
                LogUtil.i(debug ,TAG ,"【MissionListAct.onEventMainThread()】【viewMessage="+ viewMessage + "】");
                break;
        }

    }


    @Override
    public void setSubClassContext() {
        mContext = this;
    }

    @Override
    public void onEventMainThread(APIMessage apiMessage) {
        LogUtil.i(debug, TAG, "【MissionListAct.onEventMainThread()】【apiMessage=" + apiMessage + "】");

        // Any failed message shows its description and closes the progress dialog, whatever its
        // event code.
        if (apiMessage.success) {
            switch (apiMessage.event) {
                case 40973:
                    if (apiMessage.data != null) {
                        // The adapter's deleteMission is called only when the reply carries data;
                        // the toast and dialog dismissal run either way.
                        mAdapter.deleteMission();
                        mAdapter.notifyDataSetChanged();
                        MissionPresenter.getInstance(mContext).setAlart(mContext);
                    }
                    ToastUtil.show(mContext, "删除成功", Toast.LENGTH_SHORT);
                    DialogUtil.dismissProgressDialog();
                    break;

                case 40986:

                    if (apiMessage.data != null) {
                        // The payload is assumed to be the full mission list requested after an
                        // add.
                        List<MissionDedailsBean>  missionLists = ( List<MissionDedailsBean>) apiMessage.data;

                        initData(missionLists);

                        LogUtil.i(debug ,TAG ,"【MissionListAct.onEventMainThread()】【missionLists="+ missionLists + "】");

                        DialogUtil.dismissProgressDialog();

                    } else
                        DialogUtil.dismissProgressDialog();
                    break;


                case 41032:
                    // The empty list is replaced at once by the cast payload, which may be null.
                    List<EventShareStatusBean> eventShare = new ArrayList<>();
                    eventShare = (List<EventShareStatusBean>) apiMessage.data;

                    LogUtil.i(debug ,TAG ,"【MissionListAct.获取分享状态】【eventShare="+ eventShare +"】");

                    mAdapter.addEventShareDate(itemPosition, eventShare);

                    break;
            }
        }else {
            ToastUtil.shortShow(mContext,apiMessage.description);
            DialogUtil.dismissProgressDialog();
        }

    }

    @Background
    void initData(List<MissionDedailsBean> missionLists){
        // The table is emptied before inserting so it holds exactly the received list, then it is
        // queried for startDate; this runs off the UI thread and hands the result to setAdapter.
        LocalDataModel.getInstance(mContext).mMissionsDao.imDeleteAll();
        MissionPresenter.getInstance(mContext).addAllMission(missionLists);
        setAdapter(LocalDataModel.getInstance(mContext).getMissionDetailsByDate(startDate));
    }

    /**
     * Runs on the UI thread because it replaces the ListView adapter and the list the clicks read.
     */
    @UiThread
    void setAdapter(List<MissionDedailsBean> missionlist){
        missionList = missionlist;
        mAdapter.notifyDataSetChanged();
        mAdapter = new MissionListAdapter(mContext, missionlist,list);
        list.setAdapter(mAdapter);
        DialogUtil.dismissProgressDialog();
    }

    /**
     * Zero-pads month and day to two digits each: month "3" and day "7" give year + "-03-07";
     * values already two digits long are kept as they are.
     */
    public String getDate(String scheduleDay, String scheduleYear, String scheduleMonth) {
        String dateTime;
        if (scheduleDay.length() < 2 && scheduleMonth.length() > 1) {

            dateTime = scheduleYear + "-" + scheduleMonth + "-" + "0" + scheduleDay;
        } else if (scheduleMonth.length() < 2 && scheduleDay.length() > 1) {
            dateTime = scheduleYear + "-" + "0" + scheduleMonth + "-" + scheduleDay;
        } else if (scheduleMonth.length() < 2 && scheduleDay.length() < 2) {
            dateTime = scheduleYear + "-" + "0" + scheduleMonth + "-" + "0" + scheduleDay;
        } else {
            dateTime = scheduleYear + "-" + scheduleMonth + "-" + scheduleDay;
        }
        return dateTime;
    }

    private void findMissionByDate(String scheduleDay, String scheduleYear, String scheduleMonth) {

        if (scheduleDay.length() < 2 && scheduleMonth.length() > 1) {

            startDate = scheduleYear + "-" + scheduleMonth + "-" + "0" + scheduleDay;
        } else if (scheduleMonth.length() < 2 && scheduleDay.length() > 1) {
            startDate = scheduleYear + "-" + "0" + scheduleMonth + "-" + scheduleDay;
        } else if (scheduleMonth.length() < 2 && scheduleDay.length() < 2) {
            startDate = scheduleYear + "-" + "0" + scheduleMonth + "-" + "0" + scheduleDay;
        } else {
            startDate = scheduleYear + "-" + scheduleMonth + "-" + scheduleDay;
        }

        // The whole day is covered by joining the date to the first and last second, e.g. "...
        // 00:00:00" to "... 23:59:59".
        String stardate = startDate + " 00:00:00";
        String enddate = startDate + " 23:59:59";


        LogUtil.i(debug ,TAG ,"【MissionListAct.findMissionByDate()】【enddate="+ enddate +",stardate=" + stardate +"】");

        // Both bounds are turned into epoch milliseconds by CalendarUtil.getMillion and passed to
        // the store as strings.
        long today = CalendarUtil.getMillion(stardate);
        String strtoday = String.valueOf(today);
        long endDay = CalendarUtil.getMillion(enddate);
        String strendDay = String.valueOf(endDay);
        LogUtil.i(debug ,TAG ,"【MissionListAct.findMissionByDate()】【strendDay="+ strendDay +",strtoday=" + strtoday +"】");

        missionList = LocalDataModel.getInstance(mContext).getMissionDetailsBetween(strtoday, strendDay);
        LogUtil.i(debug, TAG, "【MissionListAct.findMissionByDate()】【missionList=" + missionList + "】");

        // A new adapter is built on each query, not updated in place, so the click handler and
        // adapter share the same list.
        mAdapter = new MissionListAdapter(mContext, missionList,list);
        list.setAdapter(mAdapter);
    }

    private String getLunarDay(int year, int month, int day) {
        LunarCalendar lcCalendar = new LunarCalendar();
        String lunar = lcCalendar.getLunarDate(year, month, day, true);
        // When the character at index 1 is "月", the shown text becomes "初一" instead of the
        // returned string.
        if (lunar.substring(1, 2).equals("月")) {
            lunar = "初一";
        }
        return lunar;
    }


    @Override
    public void refreshUI() {

        mScheduleYear = scheduleDateList.get(0);
        mScheduleMonth = scheduleDateList.get(1);
        mScheduleDay = scheduleDateList.get(2);
        dateInfo = mScheduleYear + "年" + mScheduleMonth + "月" + mScheduleDay + "日";


        // Integer.parseInt throws if any of the first three list entries is not numeric.
        String scheduleLunarDay = getLunarDay(Integer.parseInt(mScheduleYear), Integer.parseInt(mScheduleMonth), Integer.parseInt(mScheduleDay));
        Log.i("LunarDay", scheduleLunarDay);
        day_tv.setText(dateInfo);
        String week = scheduleDateList.get(3);
        weekday.setText(week);
        String lunarTimetx = scheduleDateList.get(4);
        lunarTime.setText(lunarTimetx);
        launarDay.setText(scheduleLunarDay);
        findMissionByDate(mScheduleDay, mScheduleYear, mScheduleMonth);
        // findMissionByDate has already bound an adapter; this binds a fresh one again only when
        // the day has missions.
        if (missionList.size() > 0) {
            mAdapter = new MissionListAdapter(mContext, missionList,list);
            list.setAdapter(mAdapter);
        }
    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE &&resultCode == RESULT_OK) {
            // The reply is handled under event 40986 in onEventMainThread(APIMessage).
            HttpDataModel.getInstance(mContext).getAllMissions();
        }
    }

    @Override
    protected void onResume() {
        // refreshUI runs before super.onResume, so the views are filled before the base class
        // resumes.
        refreshUI();
        super.onResume();
    }
}
