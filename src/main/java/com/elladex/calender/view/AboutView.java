/*
 * Hosts the About screen, whose layout is inflated by the AndroidAnnotations-generated subclass.
 * Once views are bound it records a view event. Each of its two links posts a ViewMessage on the
 * default EventBus, so a subscriber such as the Activity decides what to show.
 */
package com.elladex.calender.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elladex.base.bean.eventbus.ViewMessage;
import com.elladex.base.model.consts.ViewEventConster;
import com.elladex.base.utils.LogUtil;
import com.elladex.calender.R;
import com.elladex.calender.util.BaiduStatUtil;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 关于我们View，点击事件通过EventBus传递ViewMessage给Activity处理
 *
 */
@EViewGroup(R.layout.view_about)
public class AboutView extends RelativeLayout {

	private final static String TAG = AboutView.class.getSimpleName();
	private static final boolean debug = true;

	
	public AboutView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AboutView(Context context) {
		super(context);
	}

	
	@ViewById(R.id.textView3)
	public TextView currentVersion;
	
	/**
	 * Runs after the generated subclass has inflated the layout and injected currentVersion, so
	 * getContext() and the bound views are ready here.
	 */
	@AfterViews
    void main()
    {
		BaiduStatUtil.onEventCount(getContext(), "About_View-关于我们界面");
    }
	
	//listen to the click event
	@Click(R.id.aboutView_serviceAgreement)
	void clickService(){
		
		LogUtil.i(debug, TAG, "【AboutView.clickService()】【 Start】");
		// With a null payload, subscribers can tell the two link requests apart only by their
		// event constant.
		EventBus.getDefault().post(new ViewMessage(ViewEventConster.VIEWEVENT_SERVICE_CONTAR, null));
	}
	
	
	@Click(R.id.aboutView_copyrights)
	void clickCopyright(){
		
		LogUtil.i(debug, TAG, "【AboutView.clickService()】【 Start】");
		EventBus.getDefault().post(new ViewMessage(ViewEventConster.VIEWEVENT_COPYRIGHT, null));
	}



}
