/*
 * Extends MissionListAdapter for a task's events. A row click records the row's position, asks the
 * server for that event's share status and plays the row animation. The reply is later handed to
 * addEventShareDate(List), which attaches it to the recorded row through the inherited
 * two-argument method.
 */
package com.elladex.calender.controller.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elladex.calender.db.bean.EventShareStatusBean;
import com.elladex.calender.db.bean.MissionDedailsBean;
import com.elladex.calender.model.HttpDataModel;

import java.util.List;

/**
 * 待办任务的事件列表适配器：点击一行时自己去取这个事件的分享状态
 * 
 */
public class CheckMissionListAdapter extends MissionListAdapter {

	/** 最近一次取分享状态的行 */
	private int sharePosition = -1;

	public CheckMissionListAdapter(Context context, List<MissionDedailsBean> list, ListView listView) {
		super(context, list, listView);
		// A ListView holds only one item click listener, so this replaces any set before,
		// including one set by the superclass constructor.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position is stored before the request so the reply can find its row; it is
				// -1 until the first click, and a second click before the reply moves it to the
				// newer row.
				sharePosition = position;
				HttpDataModel.getInstance(mContext).getEventShareStatus(
						CheckMissionListAdapter.this.list.get(position).getEvent_id());
				setAnimation(position, view);
			}
		});
	}

	public void addEventShareDate(List<EventShareStatusBean> eventShare) {
		addEventShareDate(sharePosition, eventShare);
	}

}
