/*
 * Lists the user's circles. On start it builds a CirclePresenter and the option labels, shows a
 * progress dialog, and then fetches the circles. Online it asks HttpDataModel; offline with a
 * stored token it reads the local database. Server answers arrive as APIMessage events. A fetched
 * list replaces the adapter and is written to the database on a background thread. A delete
 * updates the adapter. A change is saved locally and followed by a fresh fetch. The circles field
 * is shared by the list, item clicks, the empty hint and the background save. A refresh
 * ViewMessage reruns the whole start-up.
 */
package com.elladex.calender.controller.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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
import com.elladex.calender.controller.activity.AddCircleActivity;
import com.elladex.calender.controller.activity.CircleInfoActivity;
import com.elladex.calender.controller.adapter.CircleAdapter;
import com.elladex.calender.db.bean.Circle;
import com.elladex.calender.model.HttpDataModel;
import com.elladex.calender.model.LocalDataModel;
import com.elladex.calender.presenter.CirclePresenter;
import com.elladex.calender.util.BaiduStatUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.activity_circle)
public class CircleActFrag extends FragBase {

    private static final String TAG = CircleActFrag.class.getSimpleName();
    private final static boolean debug = true;
    private static final int MODIFY = 0;//修改
    private static final int DELETE = 1;//删除
    String[] option;
    /**
     * Request code given when AddCircleActivity is opened for a result.
     */
    private static int REQUEST_CODE = 30;

    @ViewById(R.id.aCircleLv)
    ListView listView;
    List<Circle> circles;
    CirclePresenter circlePresenter;
    CircleAdapter mAdapter;

    @ViewById(R.id.no_circle)
    TextView no_circle;

    @ItemClick(R.id.aCircleLv)
    public void aCircleLv(int posttion) {
        // The position indexes circles, the same list the current adapter was built from.
        Circle circle = circles.get(posttion);
        Intent intent = new Intent();
        intent.putExtra("circldetails", "circldetails");
        // The circle travels as an Intent extra, so Circle must be Serializable or Parcelable for
        // putExtra to accept it.
        intent.putExtra("circle", circle);
        LogUtil.i(debug, TAG, "【" + TAG + ".aCircleLv1()】【circle=" + circle + "】");
        openAct(intent, CircleInfoActivity.class, true);
    }

    @Click(R.id.cri_title_menu)
    void clickMenu() {
        post(new ViewMessage(ViewEventConster.VIEWEVENT_MENU, null));
    }

    @Click(R.id.ac_title_home)
    void clickHome() {
        EventBus.getDefault().post(new ViewMessage(SlidingMenuConster.ID_MY_HOME, null));
    }

    //修改自定义对话框
    protected void modifyCircle(final Circle circle) {
        // The dialog is shown before its window content is replaced with dialog_modify. The fields
        // are then looked up in that window, not in the view passed to setView.
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        //1.获取view对象
        View view = new View(getActivity());
        //2.将布局文件转化成View 类型
        view = View.inflate(getActivity(), R.layout.dialog_modify, null);
        dialog.setView(view);//给自定义的对话框指定一个布局
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_modify);
        TextView dmtitle = (TextView) window.findViewById(R.id.dmtextView1);
        final EditText etName = (EditText) window.findViewById(R.id.modifyCName);
        final EditText etDesc = (EditText) window.findViewById(R.id.modifyCDescription);
        Button btnDeterMine = (Button) window.findViewById(R.id.modifyDetermine);
        Button btnCancel = (Button) window.findViewById(R.id.modifyCancel);
        dmtitle.setText("编辑群组");
        // Both fields start with the circle's current name and description.
        etName.setText(circle.getName());
        etDesc.setText(circle.getDesc());
        //确定
        btnDeterMine.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Reads both fields with surrounding spaces trimmed before the dialog is closed.
                String name = etName.getText().toString().trim();
                String desc = etDesc.getText().toString().trim();
                dialog.dismiss();
            }
        });
        //取消
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


    }//自定义对话框结束

    @Click(R.id.aCircleCreate)
    void addCricle() {
        openActForResult(AddCircleActivity.class, REQUEST_CODE, true);
    }

    @AfterViews
    void main() {
        //出现百度统计
        BaiduStatUtil.onEventCount(getActivity(), "Circle_ActFrag-群组界面");

        // initViews must run first, because addCircleToDB uses the presenter it creates once the
        // fetched list comes back.
        initViews();
        showCircleList();

    }

    private void initViews() {
        circlePresenter = new CirclePresenter(getActivity());
        option = getResources().getStringArray(R.array.options);
    }

    private void showCircleList() {
        //出现加载框
        DialogUtil.showProgressDialog(getActivity(), "加载中....", "");
        if (NetUtil.isConnect(getActivity())) {
            HttpDataModel.getInstance(getActivity()).getCircle();
        } else {
            String userToken = StringUtils.getUserToken(getActivity());
            DialogUtil.dismissProgressDialog();
            if (!StringUtils.isEmpty(userToken)) {
                getCircleFromDB();
            }
        }
    }

    //从数据库里查看群组信息
    public void getCircleFromDB() {
        // Reads every cached circle and builds a new adapter; the empty hint follows the result.
        circles = LocalDataModel.getInstance(getActivity()).getCircle();
        LogUtil.i(debug, TAG, "【" + TAG + ".getCircleFromDB()】【circles=" + circles + "】");
        mAdapter = new CircleAdapter(getActivity(), circles, listView);
        DialogUtil.dismissProgressDialog();
        listView.setAdapter(mAdapter);
        setNoCircle();
    }

    @Override
    public void setSubClassContext() {
        this.mContext = this;
    }

    @Override
    public void onEventMainThread(ViewMessage viewMessage) {
        switch (viewMessage.event) {
            case ViewEventConster.VIEWEVENT_REFRESH_CIRCLE:
                main();
                break;
        }
    }

    @Override
    public void onEventMainThread(APIMessage apiMessage) {
        if (apiMessage.success) {
            switch (apiMessage.event) {
                case 40990:
                    LogUtil.i(debug, TAG, "【" + TAG + ".获取圈子()】【apiMessage.data=" + apiMessage.data + "】");
                    if (apiMessage.data != null) {
                        // Unchecked cast of the payload to a list of Circle.
                        circles = (List<Circle>) apiMessage.data;
                        LogUtil.i(debug, TAG, "【" + TAG + ".获取圈子】【circles=" + circles + "】");
                        mAdapter = new CircleAdapter(getActivity(), circles, listView);
                        listView.setAdapter(mAdapter);
                        // The save runs on a background thread and reads the circles field, so it
                        // stores whatever list that field holds when it runs.
                        addCircleToDB();
                    }
                    // A null payload keeps the earlier list and adapter, and the hint is set from
                    // those.
                    setNoCircle();
                    DialogUtil.dismissProgressDialog();
                    break;
                case 40981:
                    ToastUtil.shortShow(getActivity(), apiMessage.description);
                    // Assumes an earlier load has already set mAdapter.
                    mAdapter.deleteCirce();
                    DialogUtil.dismissProgressDialog();
                    break;
                case 40982:
                    // The changed circle comes back in the payload and is written to the local
                    // database through a new presenter that shadows the field. The list is then
                    // reloaded, which shows the progress dialog again.
                    Circle circle = (Circle) apiMessage.data;
                    CirclePresenter circlePresenter = new CirclePresenter(getActivity());
                    circlePresenter.modifyCircleToDB(circle);
                    ToastUtil.shortShow(getActivity(), "修改成功");
                    showCircleList();
                    break;
            }
        } else {
            // On failure, every event shows the server's description and closes the dialog.
            ToastUtil.shortShow(getActivity(), apiMessage.description);
            DialogUtil.dismissProgressDialog();
        }
    }


    @Background
    public void addCircleToDB() {
            circlePresenter.addCircleToDB(circles);
    }


    @Override
    public void iniTheme() {

    }

    /**
     * Shows the hint for a null or empty list and hides it otherwise, logging the list it checked.
     */
    private void setNoCircle() {
        LogUtil.i(debug, TAG, "【" + TAG + ".无群组提示()】【circles=" + circles + "】");
        if (circles == null || circles.size() == 0) {
            no_circle.setVisibility(View.VISIBLE);
        } else {
            no_circle.setVisibility(View.GONE);
        }
    }


}
