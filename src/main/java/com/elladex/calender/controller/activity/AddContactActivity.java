/*
 * Search-as-you-type screen for finding users to add as contacts. Each text change stores the
 * trimmed keyword and reschedules mRunnable on mHandler, so only the last pause in typing starts a
 * request. The runnable either hides the hint for an empty keyword or calls
 * HttpDataModel.searchContact. The results arrive later as an APIMessage in onEventMainThread,
 * which replaces userListInfo and the adapter. Tapping a row opens AddContactDetails with that
 * user and the tag content. mHandler exists only once main has run.
 */
package com.elladex.calender.controller.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elladex.base.bean.eventbus.APIMessage;
import com.elladex.base.mvp.controller.FragActBase;
import com.elladex.base.utils.StringUtils;
import com.elladex.calender.R;
import com.elladex.calender.controller.adapter.SearchContactsAdapter;
import com.elladex.calender.db.bean.UserInfo;
import com.elladex.calender.model.HttpDataModel;
import com.elladex.calender.util.BaiduStatUtil;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

/**
 * 添加联系人
 */
@EActivity(R.layout.activity_add_contact)
public class AddContactActivity extends FragActBase {


    @ViewById(R.id.searchLv)
    ListView listView;

    @ViewById(R.id.searchName)
    EditText etName;

    @ViewById(R.id.errortx)
    TextView hintTxt;

    private SearchContactsAdapter mAdapter;
    private List<UserInfo> userListInfo;
    String mKeywords = "";
    /**
     * The wait after the last keystroke, in milliseconds. Typing a, then b 100 ms later, sends one
     * search for ab, 300 ms after the b.
     */
    private long mDelayMillis = 300;
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // An empty keyword only hides the hint. The results already shown stay in the list.
            if (StringUtils.isEmpty(mKeywords)) {
                hintTxt.setVisibility(View.GONE);
            } else {
                HttpDataModel.getInstance(AddContactActivity.this).searchContact(mKeywords);
            }
        }
    };
    /**
     * This stays null until main creates it on the main thread. searchContact depends on that
     * having happened.
     */
    Handler mHandler = null;


    @Click(R.id.addContactBack)
    void clickBack() {
        finish();
    }

    @ItemClick
    void searchLv(int position) {

        // position indexes userListInfo, the same list the current adapter was built from.
        if (userListInfo != null) {
            UserInfo userInfo = userListInfo.get(position);
            Intent intent = new Intent();
            intent.putExtra("userInfo", userInfo);
            intent.putExtra("tag", "content");
            openAct(intent, AddContactDetails.class, true);
        }
    }

    @AfterTextChange(R.id.searchName)
    void searchContact(Editable editable) {
        // 延迟搜索，输入停顿后才发起请求
        mKeywords = editable.toString().trim();
        // Removing the pending run first means a burst of edits leads to at most one request.
        mHandler.removeCallbacks(mRunnable);
        mHandler.postDelayed(mRunnable, mDelayMillis);
    }

    @AfterViews
    void main() {
        BaiduStatUtil.onEventCount(this, "Add_Contact_Details-联系人详情界面");
        mHandler = new Handler();
    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void setSubClassContext() {
        mContext = this;
    }

    @Override
    public void iniTheme() {

    }

    @Override
    public void onEventMainThread(APIMessage apiMessage) {
        switch (apiMessage.event) {
            case 40967:
                if (apiMessage.success) {
                    //查询好友,数据库数据只做缓存显示，不保存数据库
                    userListInfo = (List<UserInfo>) apiMessage.data;
                    if (userListInfo != null && userListInfo.size() > 0) {
                        hintTxt.setVisibility(View.GONE);

                        mAdapter = new SearchContactsAdapter(this, userListInfo);
                        listView.setAdapter(mAdapter);
                    } else {
                        hintTxt.setVisibility(View.VISIBLE);

                        mAdapter = new SearchContactsAdapter(this, userListInfo);
                        listView.setAdapter(mAdapter);
                    }
                } else {

                    hintTxt.setVisibility(View.VISIBLE);
                    hintTxt.setText(apiMessage.description);
                    // A failure replaces the results with an empty list, so no old rows remain for
                    // searchLv to open.
                    userListInfo = new ArrayList<>();
                    mAdapter = new SearchContactsAdapter(this, userListInfo);
                    listView.setAdapter(mAdapter);
                }
                break;
        }
    }

    @Override
    public void refreshUI() {

    }

}
