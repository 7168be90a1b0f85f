/*
 * Second registration step: a sex picker dialog, the address, nickname and phone fields, and an
 * avatar tap. The done button copies these values into the bean held in
 * RegisterActFrag.registerBean and posts it with VIEWEVENT_REGISTERVIEW_DOWE. The back button and
 * the avatar post their own events with null data. That static bean must be set before done is
 * pressed, because getRegisterInfo calls its setters directly.
 */
package com.elladex.calender.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elladex.base.bean.eventbus.ViewMessage;
import com.elladex.base.eventbus.utils.EventBusUtil;
import com.elladex.base.model.consts.ViewEventConster;
import com.elladex.calender.R;
import com.elladex.calender.controller.fragment.RegisterActFrag;
import com.elladex.calender.db.bean.RegisterBean;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * <pre>
 * 使用说明:注册界面
 * </pre>
 */
@EViewGroup(R.layout.view_register2)
public class RegisterView2 extends RelativeLayout {

    /**
     * @param context, 当前的上下文
     * @description 构造方法
     */
    public RegisterView2(Context context) {
        super(context);
    }

    /**
     * @function 性别选项
     */
    private String[] sexItems = new String[]{"男", "女"};

    @ViewById(R.id.aradress)
    EditText mAdress;

    @ViewById(R.id.userImg)
    public ImageView mImg;

    /**
     * This button's text is read back as the sex value. Until the user picks one, it holds the
     * layout's initial text.
     */
    @ViewById(R.id.arsex)
    Button mSex;

    @Click(R.id.arsex)
    void clickSex() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("选择性别");
        // The chosen index maps straight onto sexItems.
        builder.setItems(sexItems, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        mSex.setText(sexItems[0]);
                        break;
                    case 1:
                        mSex.setText(sexItems[1]);
                        break;
                }
            }
        }).create().show();

    }

    @ViewById(R.id.nickname)
    EditText mNickName;

    @ViewById(R.id.phone)
    EditText mPhone;

    @Click(R.id.sbutton)
    void clickDowe() {
        RegisterBean rb = getRegisterInfo();
        // No fields are checked here, so blank inputs go into the bean as empty strings.
        EventBusUtil.getInstance().post(new ViewMessage(ViewEventConster.VIEWEVENT_REGISTERVIEW_DOWE, rb));
    }

    /**
     * 将第二步的输入补充到注册信息中
     */
    private RegisterBean getRegisterInfo() {
        String address = mAdress.getText().toString().trim();
        String sex = mSex.getText().toString().trim();
        String nickName = mNickName.getText().toString().trim();
        String phone = mPhone.getText().toString().trim();
        // The shared bean is changed in place and returned as the same object. Pressing done again
        // overwrites the earlier step-two values.
        RegisterBean registerBean = RegisterActFrag.registerBean;
        registerBean.setRegUserSex(sex);
        registerBean.setRegUserAddress(address);
        registerBean.setRegNickName(nickName);
        registerBean.setRegPhoneNumber(phone);
        return registerBean;
    }

    @Click(R.id.lastbutton)
    void clickBack() {
        EventBusUtil.getInstance().post(new ViewMessage(ViewEventConster.VIEWEVENT_REGISTERVIEW_BACK, null));
    }
    @Click(R.id.userImg)
    void clickUserImg() {
        // Only the event is posted here. Whoever handles it is expected to fill the public mImg
        // view.
        EventBusUtil.getInstance().post(new ViewMessage(ViewEventConster.VIEWEVENT_USER_IMG, null));
    }
}
