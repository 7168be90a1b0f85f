/*
 * Lists events with a checkbox, name, start time and address per row. Ticking a box writes
 * straight into that event's check flag, so the caller reads the selection back from its own list.
 * Rows are recycled through a ViewHolder.
 */
package com.elladex.calender.controller.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.elladex.base.AdapterBase;
import com.elladex.base.utils.CalendarUtil;
import com.elladex.calender.R;
import com.elladex.calender.db.bean.MissionDedailsBean;

import java.util.List;

/**
 * 选择要分享的事件：勾选状态记在每个事件的isCheck上
 * 
 */
public class MissionSelectListAdapter extends AdapterBase {

	private Context mContext;
	private List<MissionDedailsBean> list;

	public MissionSelectListAdapter(Context context, List<MissionDedailsBean> list) {
		this.mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_select_mission, null);
			holder.mCheck = (CheckBox) convertView.findViewById(R.id.ismCheck);
			holder.mContent = (TextView) convertView.findViewById(R.id.ism_content);
			holder.mTime = (TextView) convertView.findViewById(R.id.ism_startTime);
			holder.mAddress = (TextView) convertView.findViewById(R.id.ism_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final MissionDedailsBean mission = list.get(position);
		holder.mContent.setText(mission.getName());
		// Shows the whole formatted start time, unlike the other event lists, which keep only the
		// part after the first space.
		holder.mTime.setText(CalendarUtil.getTimeStrByMillSeconds(mission.getStartTime()));
		holder.mAddress.setText("地点：" + mission.getAddress());
		// 先换监听再设状态，复用的行不会改到上一个事件
		holder.mCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mission.setCheck(isChecked);
			}
		});
		// setChecked may fire the listener just attached, which then writes back the same value it
		// was given from this event.
		holder.mCheck.setChecked(mission.isCheck());
		return convertView;
	}

	class ViewHolder {
		CheckBox mCheck;
		TextView mContent, mTime, mAddress;
	}

}
