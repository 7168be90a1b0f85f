/*
 * Screen that prompts for a software update. Once its views are injected, it records one count
 * event for this screen through BaiduStatUtil. Tapping the confirm button posts
 * VIEWEVENT_UPDATE_VERSION with no data. The info text and image fields are public so the caller
 * can fill them.
 */
package com.elladex.calender.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elladex.base.bean.eventbus.ViewMessage;
import com.elladex.base.model.consts.ViewEventConster;
import com.elladex.calender.R;
import com.elladex.calender.util.BaiduStatUtil;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * <pre>
 * 软件更新界面
 * </pre>
 */
@EViewGroup(R.layout.view_update)
public class UpdateView extends RelativeLayout implements ViewEventConster {
	/**
	 * This two-argument constructor is the one used when the view is inflated from XML.
	 */
	public UpdateView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UpdateView(Context context) {
		super(context);
	}

	@ViewById(R.id.textUpdateInfo)
	public TextView tvInfo;
	@ViewById(R.id.imageUpdate)
	public ImageView imageView;

	@AfterViews
	void main() {
		BaiduStatUtil.onEventCount(getContext(), "Update_View-软件更新界面");
	}

	/**
	 * 确认更新
	 */
	@Click(R.id.buttonUpdate)
	void clickUpdate() {
		EventBus.getDefault().post(new ViewMessage(VIEWEVENT_UPDATE_VERSION,
				null));
	}
}
