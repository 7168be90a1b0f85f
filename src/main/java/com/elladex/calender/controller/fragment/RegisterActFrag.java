/*
 * Runs a two-page registration in a ViewPager whose pages are built here, and reacts to the
 * messages those pages post on the event bus. Page one's "next" message carries a new RegisterBean
 * that replaces the shared static registerBean while keeping any head image already picked. Page
 * two's "done" message sends that bean to the server behind a progress dialog. A picked head image
 * is copied into the cache directory by saveImage, and its file path is stored on the bean and
 * previewed on page two. A successful registration reply posts the login view message.
 */
package com.elladex.calender.controller.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.elladex.base.bean.eventbus.APIMessage;
import com.elladex.base.bean.eventbus.ViewMessage;
import com.elladex.base.model.consts.ViewEventConster;
import com.elladex.base.mvp.controller.FragBase;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.ToastUtil;
import com.elladex.calender.R;
import com.elladex.calender.controller.adapter.RegisterPagerAdapter;
import com.elladex.calender.db.bean.RegisterBean;
import com.elladex.calender.model.HttpDataModel;
import com.elladex.calender.util.BaiduStatUtil;
import com.elladex.calender.view.RegisterView2;
import com.elladex.calender.view.RegisterView2_;
import com.elladex.calender.view.RegisterView_;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 注册：第一页帐号、密码、邮箱验证码，第二页个人资料和头像
 */
@EFragment(R.layout.act_register)
public class RegisterActFrag extends FragBase {

	/**
	 * Checked in onActivityResult to recognise the head image pick.
	 */
	private static final int REQUEST_CODE_IMAGE = 1;

	/** 两页填写的注册信息，第二页直接补充到这里 */
	public static RegisterBean registerBean;

	@ViewById(R.id.rapager)
	ViewPager mPager;

	/**
	 * Kept apart from the pager list so onActivityResult can reach its image view for the preview.
	 */
	private RegisterView2 mRegisterView2;

	@AfterViews
	void main() {
		BaiduStatUtil.onEventCount(getActivity(), "Register_ActFrag-注册界面");
		// 没点"下一步"就滑到第二页时，第二页也有可补充的对象
		registerBean = new RegisterBean();
		mRegisterView2 = RegisterView2_.build(getActivity());
		// The order of pageViews fixes the pager indices: 0 is the first page and 1 is
		// mRegisterView2, which the setCurrentItem calls below rely on.
		ArrayList<View> pageViews = new ArrayList<View>();
		pageViews.add(RegisterView_.build(getActivity()));
		pageViews.add(mRegisterView2);
		mPager.setAdapter(new RegisterPagerAdapter(pageViews));
	}

	@Click(R.id.regLogin)
	void clickLogin() {
		post(new ViewMessage(ViewEventConster.VIEWEVENT_LOGIN, null));
	}

	@Override
	public void onEventMainThread(ViewMessage viewMessage) {
		switch (viewMessage.event) {
		case ViewEventConster.VIEWEVENT_REGISTERVIEW_NEXT:// 下一步
			RegisterBean rb = (RegisterBean) viewMessage.data;
			// Copies the head path from the old bean onto the new one, so an image picked before
			// pressing next is kept when the bean is replaced.
			rb.setRegHeadImage(registerBean.getRegHeadImage());
			registerBean = rb;
			mPager.setCurrentItem(1);
			break;
		case ViewEventConster.VIEWEVENT_REGISTERVIEW_BACK:// 上一步
			mPager.setCurrentItem(0);
			break;
		case ViewEventConster.VIEWEVENT_REGISTERVIEW_DOWE:// 完成
			DialogUtil.showProgressDialog(getActivity(), null, "注册中，请稍后....");
			// Sends the current shared registerBean; the result comes back as an API message
			// handled below.
			HttpDataModel.getInstance(getActivity()).register(registerBean);
			break;
		case ViewEventConster.VIEWEVENT_USER_IMG:// 选头像
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			// The picked image comes back in onActivityResult under REQUEST_CODE_IMAGE.
			startActivityForResult(intent, REQUEST_CODE_IMAGE);
			break;
		case ViewEventConster.VIEWEVENT_EMAIL_CODE:// 获取邮箱验证码
			HttpDataModel.getInstance(getActivity()).getEmailCode((String) viewMessage.data);
			break;
		default:
			break;
		}
	}

	@Override
	public void onEventMainThread(APIMessage apiMessage) {
		switch (apiMessage.event) {
		case 40964:// 注册
			// The dialog shown on "done" is dismissed and the server's description is shown
			// whether registration succeeded or not.
			DialogUtil.dismissProgressDialog();
			ToastUtil.shortShow(getActivity(), apiMessage.description);
			if (apiMessage.success) {
				// On success this switches to the login view through the same message the login
				// link posts.
				post(new ViewMessage(ViewEventConster.VIEWEVENT_LOGIN, null));
			}
			break;
		case 41021:// 邮箱验证码
			ToastUtil.shortShow(getActivity(), apiMessage.description);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or missing data is ignored, leaving any earlier image in place.
		if (requestCode == REQUEST_CODE_IMAGE && resultCode == Activity.RESULT_OK && data != null) {
			String path = saveImage(getActivity(), data.getData(), "regheadimg.jpg");
			if (path != null) {
				registerBean.setRegHeadImage(path);
				// Decodes the copied file rather than the picker URI, so the preview matches the
				// path stored on the bean.
				mRegisterView2.mImg.setImageBitmap(BitmapFactory.decodeFile(path));
			}
		}
	}

	/**
	 * 把选中的图片复制到缓存目录，返回文件路径（上传要文件）；失败时提示并返回null
	 */
	static String saveImage(Context context, Uri uri, String name) {
		// The file name is fixed, so each pick replaces the earlier copy of that name; callers
		// pass different names to keep their copies apart.
		File file = new File(context.getCacheDir(), name);
		try {
			InputStream in = context.getContentResolver().openInputStream(uri);
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			// Copies in 8192-byte chunks until read returns -1 at the end of the stream.
			while ((len = in.read(buffer)) > 0) {
				out.write(buffer, 0, len);
			}
			in.close();
			out.close();
			return file.getAbsolutePath();
		} catch (IOException e) {
			ToastUtil.shortShow(context, "读取图片失败");
			return null;
		}
	}

	@Override
	public void setSubClassContext() {
		mContext = this;
	}

	@Override
	public void iniTheme() {
	}

}
