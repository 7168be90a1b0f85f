/*
 * Collects feedback text on a layout-inflated screen and records a view event once views are
 * bound. On submit it either warns about empty input with a short toast or posts the trimmed text
 * in a ViewMessage on the default EventBus for a subscriber to handle.
 */
package com.elladex.calender.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.elladex.base.bean.eventbus.ViewMessage;
import com.elladex.base.model.consts.ViewEventConster;
import com.elladex.base.utils.ToastUtil;
import com.elladex.calender.R;
import com.elladex.calender.util.BaiduStatUtil;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 意见反馈View
 *
 */
@EViewGroup(R.layout.view_feedback)
public class FeedBackView extends RelativeLayout {


	public FeedBackView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FeedBackView(Context context) {
		super(context);
	}

	@ViewById(R.id.vffeedback)
	public EditText mFeedBack;
	
	@AfterViews
    void main()
    {
		BaiduStatUtil.onEventCount(getContext(), "FeedBack_View-意见反馈界面");
    }
	
	//listen to the click event
	@Click(R.id.aboutView_submit)
	void clickDowm(){
		// Trimming first means input made only of spaces or line breaks counts as empty and is
		// never posted.
		String content = mFeedBack.getText().toString().trim();
		if(content.equals("")){
			ToastUtil.shortShow(getContext(), "输入的内容为空！");
		}else{
			EventBus.getDefault().post(new ViewMessage(ViewEventConster.VIEWEVENT_FEED_BACK, content));
		}
	}

}
