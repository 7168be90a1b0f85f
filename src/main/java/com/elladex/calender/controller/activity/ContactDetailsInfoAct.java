/*
 * Shows the profile of one user passed in the intent, using the local database copy when there is
 * one and asking the server otherwise. initData looks the user up by user id and nickname. A match
 * fills the fields at once and hides the add button. No match shows the no-person notice and the
 * add button, then requests the profile. That reply, and the reply to the friend request sent by
 * addContact, both arrive in onEventMainThread: one fills the same fields, and the other shows a
 * confirmation dialog or a failure toast.
 */
package com.elladex.calender.controller.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elladex.base.bean.eventbus.APIMessage;
import com.elladex.base.mvp.controller.FragActBase;
import com.elladex.base.utils.AbImageUtil;
import com.elladex.base.utils.ImageloadUtil;
import com.elladex.base.model.consts.ImgConster;
import com.elladex.base.utils.LogUtil;
import com.elladex.base.utils.ToastUtil;
import com.elladex.calender.R;
import com.elladex.calender.db.bean.UserInfo;
import com.elladex.calender.db.dao.UserInfoDao;
import com.elladex.calender.model.HttpDataModel;
import com.elladex.calender.util.BaiduStatUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 联系人详细信息界面
 */
@EActivity(R.layout.activity_share_contact_details)
public class ContactDetailsInfoAct extends FragActBase {

    @ViewById(R.id.ascdRemove)
    Button btnRemove;
    @ViewById(R.id.ascdDelete)
    Button btnDeletet;

    @ViewById(R.id.ascdAdd)
    Button btnAdd;

    @ViewById(R.id.ascdEmail)
    TextView tvEmail;
    @ViewById(R.id.ascdName)
    TextView tvName;
    @ViewById(R.id.ascdCount)
    TextView tvAccount;
    @ViewById(R.id.ascdSex)
    TextView tvSex;
    @ViewById(R.id.persion_sconre)
    TextView persion_sconre;
    @ViewById(R.id.no_perpson)
    TextView no_perpson;
    @ViewById(R.id.ascdAddress)
    TextView tvAddress;

    @ViewById(R.id.ascdPhoto)
    ImageView imgPhoto;

    private UserInfo userInfo;
    private static final boolean debug = true;
    private static final String TAG = ContactDetailsInfoAct.class.getSimpleName();

    private String circle_id;

    /**
     * Set from the intent's user in initData. Both the server profile request and the friend
     * request use it.
     */
    private String userId;

    @Click(R.id.ascdBack)
    void clickBack() {
        finish();
    }

    @Click(R.id.ascdAdd)
    void addContact() {
        LogUtil.i(true, TAG, "【AddContactDetails.addContact()】" + "【user_id="
                + userId + "】");

        // Sends a friend request for the shown user. The outcome is handled in the friend-request
        // branch of onEventMainThread.
        HttpDataModel.getInstance(mContext).contactApply(userId);
    }

    @AfterViews
    void main() {
        BaiduStatUtil.onEventCount(this, "Contact_Details_InfoAct-分享用户详情界面");
        initData();

    }

    private void initData() {
        // The caller must put a UserInfo under "HOMEADAPTER_USERINFO". Its id and nickname drive
        // everything below.
        UserInfo user = (UserInfo) getIntent().getSerializableExtra("HOMEADAPTER_USERINFO");
        userId = user.getUser_id();

        UserInfoDao udao = new UserInfoDao(this);
        // Both the id and the nickname must match. A stored row whose nickname differs counts as
        // not found, and the server is asked instead.
        List<UserInfo> userinfos = udao.imQueryList("user_id=? and nickname=?", new String[]{user.getUser_id(), user.getNickname()});

        LogUtil.i(debug, TAG, "【ContactDetailsInfoAct.initData()】" + "【userinfos=" + userinfos + "】");
        if (userinfos == null || userinfos.size() == 0) {
            no_perpson.setVisibility(View.VISIBLE);
            btnAdd.setVisibility(View.VISIBLE);
            getNetWorkFriendInformation();
        } else {
            no_perpson.setVisibility(View.GONE);
            btnAdd.setVisibility(View.GONE);
            // Only the first matching row is shown.
            userInfo = userinfos.get(0);
            LogUtil.i(true, TAG, "【AddContactDetails.获取联系人详细信息】" + "【userInfo="
                    + userInfo.toString() + "】");

            tvName.setText(userInfo.getNickname());
            tvAccount.setText(userInfo.getUsername());
            tvEmail.setText(userInfo.getMobile());
            tvAddress.setText(userInfo.getAddress());
            tvSex.setText(userInfo.getSex());
            // Appending an empty string turns the point value into text for setText.
            persion_sconre.setText(userInfo.getMpoint() + "");
            String head = userInfo.getHead();
            // Without a head image URL, the app icon is converted to a bitmap, rounded and shown
            // instead.
            if (head != null) {
                ImageLoader.getInstance().displayImage(head, imgPhoto, ImgConster._Round50PngImageOption);
            } else {
                Drawable dra = getResources().getDrawable(
                        R.drawable.app_icon);
                Bitmap bit = AbImageUtil.drawableToBitmap(dra);
                Bitmap bitround = AbImageUtil.toRoundBitmap(bit);
                imgPhoto.setImageBitmap(bitround);
            }
        }

    }

    private void getNetWorkFriendInformation() {
        // The reply is handled in the 41014 branch of onEventMainThread, which fills the same
        // fields as the local path.
        HttpDataModel.getInstance(mContext).getUserInfo(userId);
    }

    @Override
    public void setSubClassContext() {
        mContext = this;

    }

    @Override
    public void refreshUI() {

    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode,
                                            Intent intent) {

    }

    @Override
    public void onEventMainThread(APIMessage apiMessage) {
        switch (apiMessage.event) {
            // 好友申请
            case 41026:
                if (apiMessage.success) {
                    // The inflated view is set before show(). After show(), the window's content
                    // is replaced with the same layout. The button is then looked up in the
                    // window, so its listener is attached to the view that is actually on screen.
                    View addFriendView = LayoutInflater.from(mContext)
                            .inflate(R.layout.add_friend_dialog, null);
                    final AlertDialog mAlertDialog = new AlertDialog.Builder(
                            mContext).create();
                    mAlertDialog.setView(addFriendView);
                    mAlertDialog.setCanceledOnTouchOutside(false);
                    mAlertDialog.show();
                    Window window = mAlertDialog.getWindow();
                    window.setContentView(R.layout.add_friend_dialog);

                    Button addButton = (Button) window.findViewById(R.id.add_friend_button);
                    addButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The dialog's only button just closes it; the request was already
                            // sent.
                            mAlertDialog.dismiss();
                        }
                    });
                } else {
                    ToastUtil.shortShow(this, "好友申请失败：" + apiMessage.description);
                }

                break;

            // 获取用户信息
            case 41014:
                // The reply's data is cast to UserInfo. Nothing is written to the local database
                // here.
                if (apiMessage.success && apiMessage.data != null) {
                    UserInfo userinfo = (UserInfo) apiMessage.data;
                    LogUtil.i(true, TAG, "【AddContactDetails.获取联系人详细信息2222222】"
                            + "【userInfo=" + userinfo.toString() + "】");
                    tvName.setText(userinfo.getNickname());
                    tvAccount.setText(userinfo.getUsername());
                    tvEmail.setText(userinfo.getMobile());
                    tvAddress.setText(userinfo.getAddress());
                    tvSex.setText(userinfo.getSex());
                    persion_sconre.setText(userinfo.getMpoint() + "");
                    String head = userinfo.getHead();
                    // With no head URL, the image view keeps whatever it already shows. Unlike
                    // initData, this branch has no icon fallback.
                    if (head != null) {
                        ImageloadUtil.showImage(head, imgPhoto);
                    }
                }
                break;
            default:
                break;

        }

    }

    @Override
    public void iniTheme() {

    }
}
