/*
 * Shows the week view: mission groups from LocalDataModel in a pinned-header expandable list
 * inside a StickyLayout. HomeFragAdapter is the list's adapter and its header, group and child
 * listener. main() loads the data and builds the adapter, in that order, and runs again on
 * VIEWEVENT_HOMEFRAGADAPTER. A global layout listener on the window's decor view makes the adapter
 * recompute item heights whenever the decor height changes. Event handlers pass delete results,
 * share status and relayed group clicks to the adapter.
 */
package com.elladex.calender.controller.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.elladex.base.bean.eventbus.APIMessage;
import com.elladex.base.bean.eventbus.ViewMessage;
import com.elladex.base.model.consts.ViewEventConster;
import com.elladex.base.mvp.controller.FragBase;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.LogUtil;
import com.elladex.base.utils.ToastUtil;
import com.elladex.calender.R;
import com.elladex.calender.controller.adapter.HomeFragAdapter;
import com.elladex.calender.db.bean.EventShareStatusBean;
import com.elladex.calender.db.bean.GropClickBean;
import com.elladex.calender.db.bean.HomeGroupBean;
import com.elladex.calender.model.LocalDataModel;
import com.elladex.calender.util.BaiduStatUtil;
import com.talvadex.expandable.ui.PinnedHeaderExpandableListView;
import com.talvadex.expandable.ui.StickyLayout;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.act_home)
public class HomeFrag extends FragBase implements StickyLayout.OnGiveUpTouchEventListener{
	
	private static final String TAG = "HomeFrag";
	private static final boolean debug = true;
	
	private List<HomeGroupBean> groupList;
	private HomeFragAdapter adapter;
	
	@ViewById(R.id.sticky_layout)			StickyLayout 					stickyLayout;
	@ViewById(R.id.expandablelist)			PinnedHeaderExpandableListView 	expandableListView;

	@Click(R.id.btn_condition)	//选择条件的点击
	void clickData() {
		LogUtil.i(debug,TAG,"【HomeFrag.clickData()】【 Start】");
		// The month view is not opened here; it is requested through a posted view event.
		post(new ViewMessage(ViewEventConster.VIEWEVENT_MONTH, null));
		LogUtil.i(debug,TAG,"【HomeFrag.clickData()】【 End】");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@AfterViews
	void main() {
		BaiduStatUtil.onEventCount(getActivity(), "Home_Farg-周视图界面");
		//获取初始数据
		initData();
		//生成初始界面
		initListView();
	}

	public void initListView() {
		Handler handler = new Handler();
		// The adapter gets the list loaded by initData, so initData must run first. The Handler is
		// created on the thread running main, which happens after the views are bound.
		adapter = new HomeFragAdapter(expandableListView, groupList, getActivity(),handler);
		LogUtil.i(debug, TAG, "【HomeFrag.initView()】【adapter=" + adapter + "】");
		expandableListView.setAdapter(adapter);
		expandableListView.setOnHeaderUpdateListener(adapter);
		expandableListView.setOnChildClickListener(adapter);
		expandableListView.setOnGroupClickListener(adapter);
		
		// The sticky layout asks giveUpTouchEvent before taking a gesture from the list.
		stickyLayout.setOnGiveUpTouchEventListener(HomeFrag.this);
		
		setContentViewChangedListener();
	}
	
    private void setContentViewChangedListener() {
        decorView = getActivity().getWindow().getDecorView();

        // Each call to initListView replaces the listener added before; it reads the adapter field,
        // so it acts on the newest adapter. onDestroy removes it.
        decorView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
             @Override
             public void onGlobalLayout() {
                 // A change such as 1920 to 1200 pixels triggers a height recompute and refresh;
                 // repeated layouts at the same height do nothing.
                 newHeight = decorView.getMeasuredHeight();
                 if(oldHeight != newHeight){
                	 LogUtil.i(true, TAG,"measuredHeight="+decorView.getMeasuredHeight()+"===oldHeight="+oldHeight);
                     oldHeight = newHeight;
                     adapter.initItemHeight();
                     adapter.notifychanged();
                 }
             }
        };
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

    }

	View decorView;
	ViewTreeObserver.OnGlobalLayoutListener layoutListener;
	boolean ischeck,hasMeasured=false;
	/**
	 * Starts at 0, so the first layout pass with any measured height always runs the recompute
	 * once.
	 */
	int oldHeight = 0;
	int newHeight = 0;
	
	void initData() {
		groupList = LocalDataModel.getInstance(getActivity()).getHomeDateTimeMissions();
	}

	@Click(R.id.btn_home_menu)
	void clickHomeMenu() {
		post(new ViewMessage(ViewEventConster.VIEWEVENT_MENU, null));
	}

	@Override
	public void onEventMainThread(APIMessage apiMessage) {

		switch (apiMessage.event) {
		
		case 40973://删除任务
			LogUtil.i(debug,TAG,"【HomeFrag.APIEVENT_DELETE_MISSION_DETAILS()】【 Start】");
			if (apiMessage.success) {
				adapter.deleteMission();
				// The server's description is shown both on success and on failure. The progress
				// dialog is dismissed either way, and the adapter only changes on success.
				ToastUtil.shortShow(getActivity(), apiMessage.description);
			} else {
				ToastUtil.shortShow(getActivity(), apiMessage.description);
			}
			DialogUtil.dismissProgressDialog();
			break;
			
		case 41032://获取分享状态
			if (apiMessage.success) {
				List<EventShareStatusBean> eventShare = new ArrayList<EventShareStatusBean>();
				// The reply data is expected to be a list of EventShareStatusBean.
				eventShare = (List<EventShareStatusBean>) apiMessage.data;
				LogUtil.i(debug, TAG, "【HomeFrag.获取分享状态】【eventShare="
						+ eventShare + "】");
				adapter.addEventShareDate(eventShare);
			}
			break;
			

		default:
			break;
		}
	}

	@Override
	public void onEventMainThread(ViewMessage viewMessage) {
		switch (viewMessage.event) {

		/** 刷新周视图数据 **/
		case ViewEventConster.VIEWEVENT_HOMEFRAGADAPTER:
			LogUtil.i(debug,TAG,"【HomeFrag.刷新周视图数据】【 Start】");
			// Rebuilds the data, adapter and layout listener from scratch.
			HomeFrag.this.main();
			break;
		//刷新状态
		case ViewEventConster.VIEWEVENT_GROUP_POST:
			LogUtil.i(debug, TAG, "【HomeFrag.onEventMainThread()】【 Start】");
			GropClickBean gbean = (GropClickBean) viewMessage.data;
			// A group click arrives as an event carrying the view, group position and view id and
			// is handed to the adapter as if it came from the list.
			adapter.onGroupClick(expandableListView, gbean.getV(),
					gbean.getgPosition(), gbean.getViewId());
			break;
		default:
			break;
		}
	}

	@Override
	public void setSubClassContext() {
		this.mContext = this;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the listener added by the last setContentViewChangedListener call, so the decor
		// view no longer calls back after destruction.
		decorView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void iniTheme() {
		
	}

	@Override
	public boolean giveUpTouchEvent(MotionEvent event) {
		boolean	flag = false;
		// The touch is given up only when the list is at its very top. The first row must be
		// visible with its top at or below 0; a top of -10 means the list is still scrolled, so it
		// keeps the gesture.
		if (expandableListView.getFirstVisiblePosition() == 0) {
			View view = expandableListView.getChildAt(0);
			if (view != null && view.getTop() >= 0) {
				flag = true;
			}
		}
		return flag;
	}
}
