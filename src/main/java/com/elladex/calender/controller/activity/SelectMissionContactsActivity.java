/*
 * Lets the user tick friends from the contacts stored locally, then either shares a template, a
 * task or an event with them or returns their ids and nicknames to the caller. main reads the
 * share mode from the launching Intent and calls initViews, which loads the stored users, copies
 * them with a pinyin index letter, sorts them, and connects the side bar and search box to the
 * adapter. selectContact builds usid from the adapter's ticked users and starts the chosen share
 * request. onEventMainThread handles the reply, stores share bindings for events and tasks, shows
 * the reply's description and finishes, reading the usid that selectContact last built.
 */
package com.elladex.calender.controller.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elladex.base.bean.eventbus.APIMessage;
import com.elladex.base.mvp.controller.FragActBase;
import com.elladex.base.mvp.view.listviewfilter.slideview.CharacterParser;
import com.elladex.base.mvp.view.listviewfilter.slideview.ClearEditText;
import com.elladex.base.mvp.view.listviewfilter.slideview.PinyinComparator;
import com.elladex.base.mvp.view.listviewfilter.slideview.SideBar;
import com.elladex.base.utils.AbImageUtil;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.LogUtil;
import com.elladex.base.utils.ToastUtil;
import com.elladex.calender.R;
import com.elladex.calender.controller.adapter.ContactSelectAdapter;
import com.elladex.calender.db.bean.CheckList;
import com.elladex.calender.db.bean.MissionDedailsBean;
import com.elladex.calender.db.bean.ShareBinds;
import com.elladex.calender.db.bean.UserInfo;
import com.elladex.calender.db.dao.MissionDao;
import com.elladex.calender.db.dao.ShareBindsDao;
import com.elladex.calender.model.HttpDataModel;
import com.elladex.calender.model.LocalDataModel;
import com.elladex.calender.util.BaiduStatUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Screen for picking friends from the locally stored contacts, sorted by pinyin with a letter side
 * bar and a search box. The picked friends are either shared with or returned as the activity
 * result.
 */
@EActivity(R.layout.activity_contacts_select)
public class SelectMissionContactsActivity extends FragActBase {
    /**
     * Passed as the first argument to each LogUtil.i call in this class.
     */
    private static final boolean debug = true;
    private static final String TAG = SelectMissionContactsActivity.class.getSimpleName();
    /**
     * 用户集合
     */
    private List<UserInfo> userInfos;
    /**
     * 排序后的集合
     */
    private List<UserInfo> contactsList;
    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;
    /**
     * 联系人列表
     */
    private ListView sortListView;
    /**
     * 右侧字母列表
     */
    private SideBar sideBar;
    /**
     * 右侧字母对话框
     */
    private TextView dialog;
    /**
     * 包含用户名的adapter
     */
    private ContactSelectAdapter mAdapter;
    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private PinyinComparator pinyinComparator;
    /**
     * 联系人搜索Edittext
     */
    private ClearEditText mClearEditText;

    /**
     * Ticked friends' ids, each followed by a comma, e.g. "u1,u2,". Written by selectContact and
     * read by the share-reply handlers when they store binding rows.
     */
    String usid = "";

    @Click(R.id.q_topbar_back)
    void clickBcak() {
        finish();
    }


    @ViewById(R.id.acs_lv)
    ListView mListView;

    /**
     * Set from the SHARETASK extra; selectContact checks it after shareTemplate, so template
     * sharing wins if both flags are set.
     */
    private boolean shareTask = false;

    /**
     * 获取Intent传递过来的模板Id,用于分享模板
     */
    private String shareModId;

    /**
     * 控制是否为分享模板
     */
    private boolean shareTemplate;

    @ViewById(R.id.contact_tip)
    TextView tvTip;

    /**
     * Task being shared; its task id is sent with the request and used again to find the task's
     * local events when the reply arrives.
     */
    private CheckList clist;
    /**
     * Event being shared; when non-null it selects event sharing, but only if neither flag above
     * is set.
     */
    private MissionDedailsBean mbean;




    @Override
    public void iniTheme() {

    }

    /**
     * Confirm handler. The ticked users come from the adapter, which holds the tick state. The
     * outcome follows a fixed priority: template share, task share, event share, otherwise return
     * the picks as the result. Share branches only start the request; closing the dialog and
     * finishing happen in onEventMainThread.
     */
    @Click(R.id.search_contact)
    void selectContact() {
        // mAdapter is created in initViews, which main calls once the views are bound, before this
        // click handler can run.
        List<UserInfo> checkedUser = mAdapter.getCheckedUser();
        if (checkedUser.size() < 1) {
            ToastUtil.shortShow(mContext, "未选择好友");

        } else {

            //拼接被勾选好友的userID
            usid = "";
            // Rebuilt from scratch each time, because usid was reset just above.
            for (int i = 0; i < checkedUser.size(); i++) {
                usid += checkedUser.get(i).getUser_id() + ",";
            }

            if (shareTemplate) {
                LogUtil.i(debug, TAG, "【SelectMissionContactsActivity.好友.分享模版】【usid=" + usid + ",shareModId=" + shareModId + "】");
                DialogUtil.showProgressDialog(this, "分享", "分享中，请稍后....");
                HttpDataModel.getInstance(mContext).shareTemplate(shareModId, usid);

            } else if (shareTask) {

                String taskid = clist.getTask_id();
                LogUtil.i(debug, TAG, "【SelectMissionContactsActivity.好友.分享任务】【taskid=" + taskid + ",usid=" + usid + "】");
                DialogUtil.showProgressDialog(this, "分享", "分享中，请稍后....");
                HttpDataModel.getInstance(mContext).shareTask(taskid, usid);
            } else if (mbean != null) {

                String even_id = mbean.getEvent_id();

                LogUtil.i(debug, TAG, "【SelectMissionContactsActivity.事件分享()】【even_id=" + even_id + ",usid=" + usid + "】");
                DialogUtil.showProgressDialog(this, "分享", "分享中，请稍后....");
                HttpDataModel.getInstance(mContext).shareMission(even_id, usid);

            } else {
                // Callers get the checked friends' ids and nicknames as the activity result.
                StringBuilder names = new StringBuilder();
                for (UserInfo u : checkedUser) {
                    // Nicknames are joined with "、" and have no trailing separator, e.g. A and B
                    // give "A、B", unlike the comma-terminated usid.
                    names.append(names.length() > 0 ? "、" : "").append(u.getNickname());
                }
                setResult(RESULT_OK, new Intent().putExtra("uids", usid).putExtra("userName", names.toString()));
                finish();
            }
        }


    }

    /**
     * Runs after the views are bound. It reads the share mode from the Intent extras; missing
     * extras leave the flags false and both objects null, which leads selectContact to return a
     * result.
     */
    @AfterViews
    void main() {
        BaiduStatUtil.onEventCount(this, "SelectMission_Contacts_Activity-搜索联系人界面");
        Intent intent = getIntent();
        shareTask = intent.getBooleanExtra("SHARETASK", false);
        clist = (CheckList) intent.getSerializableExtra("CLIST");
        shareTemplate = intent.getBooleanExtra("SHARETEMPLATE", false);
        shareModId = intent.getStringExtra("SHAREMODID");
        mbean = (MissionDedailsBean) intent.getSerializableExtra("MISSIONDEDAILSBEAN");
        LogUtil.i(debug, TAG, "【SelectMissionContactsActivity.clickBcak()】【shareTask=" + shareTask + ",clist=" + clist + "】");
        initViews();
    }

    @Override
    public void setSubClassContext() {

    }

    /**
     * Order matters here. characterParser must be set before filledData, which converts every
     * nickname with it. mAdapter must exist before the side bar or search box can fire, because
     * both listeners call into it.
     */
    public void initViews() {
        // Loads every stored friend; haveContacts and filledData then call size() on the returned
        // list.
        userInfos = LocalDataModel.getInstance(mContext).mUserInfoDao.imQueryList();

        LogUtil.i(debug, TAG, "【ContactFrag.initView()】【userInfos.toString()=" + userInfos.toString() + "】");

        haveContacts(userInfos);
        LogUtil.i(debug, TAG, "【ContactFrag】" + userInfos);

        //实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();


        // 填充源数据
        contactsList = filledData(userInfos);

        // 根据a-z进行排序
        pinyinComparator = new PinyinComparator();

        // Looked up through mContext rather than injected; sortListView is the same acs_lv view as
        // mListView.
        sortListView = (ListView) mContext.findViewById(R.id.acs_lv);

        sideBar = (SideBar) mContext.findViewById(R.id.sidrbar);
        dialog = (TextView) mContext.findViewById(R.id.dialog);

        // The side bar shows the letter being touched in this TextView.
        sideBar.setTextView(dialog);

        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = mAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);
                }

            }
        });


        // Sorted once here so the adapter starts in pinyin order; filterData sorts again each time
        // it builds a list.
        Collections.sort(contactsList, pinyinComparator);


        mAdapter = new ContactSelectAdapter(mContext, contactsList);
        sortListView.setAdapter(mAdapter);
        //搜索
        mClearEditText = (ClearEditText) mContext.findViewById(R.id.filter_edit);

        //根据输入框输入值的改变来过滤搜索
        mClearEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


    }

    //判断是否有好友，无好友则显示TextView
    private void haveContacts(List<UserInfo> userInfos) {
        // Shows the no-friends hint only when the stored list is empty.
        if (userInfos.size() >= 1) {
            tvTip.setVisibility(View.GONE);
        } else {
            tvTip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 为ListView填充数据
     */
    @SuppressLint("DefaultLocale")
    private List<UserInfo> filledData(List<UserInfo> infos) {
        // Builds new UserInfo objects that carry the display fields plus an index letter.
        // setSortLetters is called only on these copies, never on the stored objects in infos.
        List<UserInfo> mSortList = new ArrayList<UserInfo>();

        Bitmap bmpDefaultPic = getImageBitmap();
        AbImageUtil.bitmap2Bytes(bmpDefaultPic, Bitmap.CompressFormat.PNG, true);

        for (int i = 0; i < infos.size(); i++) {
            UserInfo sortModel = new UserInfo();
            UserInfo u = infos.get(i);
            sortModel.setUsername(u.getUsername());
            sortModel.setNickname(u.nickname);
            sortModel.setSex(u.getSex());
            sortModel.setAddress(u.getAddress());
            sortModel.setEmail(u.getEmail());
            sortModel.setHead(u.getHead());
            sortModel.setUser_id(u.getUser_id());
            sortModel.setMobile(u.getMobile());
            LogUtil.i(debug, TAG, "【ContactFrag】" + u.toString());

            //汉字转换成拼音
            String pinyin = characterParser.getSelling(u.getNickname());
            LogUtil.i(debug, TAG, "【ContactFrag】" + pinyin);
            // The index letter is the upper-cased first pinyin character, e.g. "zhangsan" gives
            // "Z". Anything outside A–Z, such as a digit or an empty nickname, is grouped under "#".
            String sortString = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "#";

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }

            // The copies keep the input order; initViews sorts them afterwards.
            mSortList.add(sortModel);
        }
        return mSortList;

    }

    /**
     * Looks up the drawable named app_icon in the app's own package, decodes it and returns a
     * round version made by AbImageUtil.toRoundBitmap.
     */
    private Bitmap getImageBitmap() {
        ApplicationInfo appInfo = mContext.getApplicationInfo();
        int icon = getResources().getIdentifier("app_icon", "drawable", appInfo.packageName); //获取应用 icon
        Bitmap bmpDefaultPic = BitmapFactory.decodeResource(getResources(), icon);
        bmpDefaultPic = AbImageUtil.toRoundBitmap(bmpDefaultPic); // 圆形图片
        return bmpDefaultPic;
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr 输入框中的值
     */
    private void filterData(String filterStr) {
        // Empty input restores the full sorted list. Otherwise a friend matches if the typed text
        // appears anywhere in the nickname or starts its pinyin, e.g. "zh" matches a nickname
        // whose pinyin is "zhangsan", and so does any nickname containing "zh".
        List<UserInfo> filterDateList = new ArrayList<UserInfo>();

        if (TextUtils.isEmpty(filterStr)) {
            // This is contactsList itself, not a copy, so the sort below reorders the master list
            // in place. It is already in pinyin order, so that order does not change.
            filterDateList = contactsList;
        } else {
            filterDateList.clear();
            for (UserInfo sortModel : contactsList) {
                String name = sortModel.getNickname();
                if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }

        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        mAdapter.updateListView(filterDateList);
    }




    /**
     * Receives HttpDataModel replies on the main thread, told apart by event code. Each share case
     * closes the dialog, toasts the reply's description and finishes even when success is false;
     * binding rows are stored only on success.
     */
    @Override
    public void onEventMainThread(APIMessage apiMessage) {
        LogUtil.i(debug, TAG, "【SelectMissionContactsActivity.分享给好友数据返回】【apiMessage.event=" + apiMessage.event + "】");
        switch (apiMessage.event) {
            case 40974:
                LogUtil.i(debug, TAG, "【SelectMissionContactsActivity.好友.分享事件()】【apiMessage.data=" + apiMessage.data + "】");
                if (apiMessage.success) {

                    // One binding row records that this event, owned by mbean's user, was shared
                    // with the ids in usid.
                    ShareBinds sharebean = new ShareBinds();
                    sharebean.setUids(usid);
                    sharebean.setEvent_id(mbean.getEvent_id());
                    sharebean.setBuid(mbean.getUser_id());
                    ShareBindsDao sdao = new ShareBindsDao(this);
                    sdao.imInsert(sharebean);
                }
                DialogUtil.dismissProgressDialog();
                ToastUtil.shortShow(SelectMissionContactsActivity.this, apiMessage.description);
                finish();
                break;

            case 40976:
                LogUtil.i(debug, TAG, "【SelectMissionContactsActivity.好友.分享任务()】【apiMessage.data=" + apiMessage.data + "】");
                if (apiMessage.success) {
                    ShareBindsDao sdaos = new ShareBindsDao(this);

                    MissionDao mdao = new MissionDao(this);
                    // Each local event of the shared task gets its own binding row with the same
                    // usid, e.g. a task with three events inserts three rows; none are inserted if
                    // the query finds no events.
                    List<MissionDedailsBean> mbeans = mdao.imQueryList("task_id=?", new String[]{clist.getTask_id()});

                    if (mbeans != null && mbeans.size() > 0) {

                        for (int i = 0; i < mbeans.size(); i++) {
                            ShareBinds sharebean = new ShareBinds();
                            sharebean.setUids(usid);
                            sharebean.setEvent_id(mbeans.get(i).getEvent_id());
                            sharebean.setBuid(mbeans.get(i).getUser_id());
                            sdaos.imInsert(sharebean);
                        }
                    }

                }
                DialogUtil.dismissProgressDialog();
                ToastUtil.shortShow(SelectMissionContactsActivity.this, apiMessage.description);
                finish();
                break;
            // Template shares store no local binding; this reply only shows the message and closes
            // the dialog and the screen.
            case 41033:
                LogUtil.i(debug, TAG, "【SelectMissionCircleActivity.好友.分享模版回调()】【 Start】");
                ToastUtil.shortShow(SelectMissionContactsActivity.this, apiMessage.description);
                DialogUtil.dismissProgressDialog();
                finish();
                break;
        }

    }

    @Override
    public void refreshUI() {

    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {

    }
}
