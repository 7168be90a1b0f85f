/*
 * Shows the user's checklists in a list. Each load shows a progress dialog. When online, it asks
 * HttpDataModel for the list, and the answer comes back as an APIMessage on the event bus. When
 * offline with a stored user token, it reads the local database instead. A successful network
 * answer replaces the adapter and overwrites the local table, so the database mirrors the last
 * list fetched. The checkLists field is shared by loading, item clicks and the empty-list hint,
 * and each load reassigns it.
 */
package com.elladex.calender.controller.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elladex.base.bean.eventbus.APIMessage;
import com.elladex.base.bean.eventbus.ViewMessage;
import com.elladex.base.model.consts.ViewEventConster;
import com.elladex.base.mvp.controller.FragBase;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.LogUtil;
import com.elladex.base.utils.NetUtil;
import com.elladex.base.utils.StringUtils;
import com.elladex.base.utils.ToastUtil;
import com.elladex.calender.R;
import com.elladex.calender.consts.SlidingMenuConster;
import com.elladex.calender.controller.activity.AddCheckListActivity;
import com.elladex.calender.controller.activity.ChecklistMissionListActivity;
import com.elladex.calender.controller.adapter.CheckListAdapter;
import com.elladex.calender.db.bean.CheckList;
import com.elladex.calender.model.HttpDataModel;
import com.elladex.calender.model.LocalDataModel;
import com.elladex.calender.util.BaiduStatUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.activity_checklist)
public class CheckListActFrag extends FragBase {


    private static final String TAG = CheckListActFrag.class.getSimpleName();
    private final static boolean debug = true;
    public static int REQUEST_CODE = 1;

    @ViewById(R.id.ac_lv)
    ListView listView;
    @ViewById(R.id.no_checklist)
    TextView no_checklist;
    List<CheckList> checkLists;
    CheckListAdapter mAdapter;

    @Click(R.id.ac_new)
    public void newCircle() {
        LogUtil.i(debug, TAG, "【" + TAG + ".newCircle()】【 Start】");
        openAct(AddCheckListActivity.class, true);
    }

    @Click(R.id.ac_title_menu)
    void clickMenu() {
        // Goes through the base class's post, while clickHome below posts straight to the default
        // EventBus.
        post(new ViewMessage(ViewEventConster.VIEWEVENT_MENU, null));
    }

    @Click(R.id.ac_title_home)
    void clickHome() {
        EventBus.getDefault().post(new ViewMessage(SlidingMenuConster.ID_MY_HOME, null));
    }

    @ItemClick(R.id.ac_lv)
    public void ItemClick(int posttion) {
        // The position indexes checkLists, the same list the current adapter was built from, so a
        // row and its item match as long as each load rebuilds the adapter.
        CheckList checkList = checkLists.get(posttion);
        Intent intent = new Intent();
        // putExtra takes an object only as Serializable or Parcelable, so CheckList has to be one
        // of them for this call to compile.
        intent.putExtra("checklist", checkList);
        openAct(intent, ChecklistMissionListActivity.class, true);
    }


    /**
     * Runs once the views are injected and again on view event 57367. Each run shows a progress
     * dialog, which the database read, the API event handler or, offline with no token,
     * getCheckList later closes.
     */
    @AfterViews
    void main() {
        //出现百度统计
        BaiduStatUtil.onEventCount(getActivity(), "CheckList_ActFrag-待办任务界面");
        //出现加载框
        DialogUtil.showProgressDialog(getActivity(), "数据加载", "加载中，请稍后....");
        getCheckList();
    }

    private void getCheckList() {
        // Offline with no stored token, nothing is loaded and the empty-list hint is not updated;
        // only the progress dialog is closed.
        if (NetUtil.isConnect(getActivity())) {
            // The answer arrives later as APIMessage event 40991, handled in onEventMainThread,
            // which also closes the progress dialog.
            HttpDataModel.getInstance(getActivity()).getCheckList();
            LogUtil.i(debug, TAG, "【" + TAG + ".NetworkUtil()】【 Start】");

        } else {
            // A non-empty stored token decides whether cached checklists may be shown offline.
            String userToken = StringUtils.getUserToken(getActivity());
            if (!StringUtils.isEmpty(userToken)) {
                getCheckListFromDB();
            } else {
                DialogUtil.dismissProgressDialog();
            }
        }

    }

    //从数据库里获取查看待办任务
    public void getCheckListFromDB() {
        // Reads every cached checklist and builds a fresh adapter over them; this is the offline
        // branch of getCheckList.
        checkLists = LocalDataModel.getInstance(getActivity()).getCheckLists();
        mAdapter = new CheckListAdapter(getActivity(), checkLists, listView);
        listView.setAdapter(mAdapter);
        DialogUtil.dismissProgressDialog();
        setNoCheckList();
    }


    @Override
    public void setSubClassContext() {
        // Points the base class's mContext at this fragment.
        this.mContext = this;
    }

    @Override
    public void onEventMainThread(APIMessage apiMessage) {
        LogUtil.i(debug, TAG, "【" + TAG + ".onEventMainThread()】【 Start】");
        // A failed answer to any event shows the not-logged-in message, and both branches end by
        // closing the progress dialog, even when a case already closed it.
        if (apiMessage.success) {
            switch (apiMessage.event) {
                case 40991: //获取待办任务列表
                    if (apiMessage.data != null) {

                        // Unchecked cast of the payload. A null payload skips the rebuild, but the
                        // hint below is still set from the list kept from an earlier load.
                        checkLists = (List<CheckList>) apiMessage.data;
                        LogUtil.i(debug, TAG, "【" + TAG + ".网络获取】【checkLists=" + checkLists + "】");
                        mAdapter = new CheckListAdapter(getActivity(), checkLists, listView);
                        listView.setAdapter(mAdapter);
                        //先删除再添加
                        LocalDataModel.getInstance(getActivity()).mCheckListDao.imDeleteAll();
                        LocalDataModel.getInstance(getActivity()).addCheckList(checkLists);

                    }
                    setNoCheckList();
                    break;
                case 41029:

                    LogUtil.i(debug, TAG, "【" + TAG + ".修改待办任务】【apiMessage.data=" + apiMessage.data + "】");
                    if (apiMessage.success) {
                        // After a change succeeds the whole list is fetched again, so the screen
                        // refreshes through case 40991.
                        HttpDataModel.getInstance(getActivity()).getCheckList();
                    }
                    ToastUtil.shortShow(getActivity(), apiMessage.description);
                    break;
                case 40994:
                    LogUtil.i(debug, TAG, "【" + TAG + ".删除任务()】【apiMessage.data=" + apiMessage.data + "】");
                    mAdapter.deleteChecklist();
                    DialogUtil.dismissProgressDialog();
                    // Shows the server's description for the delete, as case 40976 does below.
                    ToastUtil.show(getActivity(), apiMessage.description, Toast.LENGTH_SHORT);
                    break;
                case 40976:
                    ToastUtil.show(getActivity(), apiMessage.description, Toast.LENGTH_SHORT);
                    break;
            }
        } else {
            ToastUtil.shortShow(getActivity(), getString(R.string.nologin));
        }
        DialogUtil.dismissProgressDialog();
        LogUtil.i(debug, TAG, "【" + TAG + ".onEventMainThread()】【 End】");

    }

    @Override
    public void onEventMainThread(ViewMessage viewMessage) {
        switch (viewMessage.event) {
            case ViewEventConster.VIEWEVENT_UPDATE_CHCECKLIST:
                main();
                break;
        }
    }

    @Override
    public void iniTheme() {

    }

    @Override
    protected void openActForResult(Intent intent, int requestCode) {

    }

    /**
     * Shows the hint for a null or empty list and hides it otherwise. It runs after each load so
     * it matches checkLists.
     */
    private void setNoCheckList() {
        if (checkLists == null || checkLists.size() == 0) {
            no_checklist.setVisibility(View.VISIBLE);
        } else {
            no_checklist.setVisibility(View.GONE);
        }
    }
}
