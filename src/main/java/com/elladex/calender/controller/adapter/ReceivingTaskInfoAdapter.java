/*
 * Lists received missions with a start time, a description, a name and a date header that shows
 * only where the day changes from the previous row. addMissions replaces the contents in place and
 * refreshes the view. getView formats the start time through getTime and getYearMonthDay, and
 * needTitle compares a row's day with the previous row's, so the list must be grouped by day for
 * each day to get exactly one header. Tapping the sender view opens CheckEventActivity with STATE
 * 1 and the tapped mission.
 */
package com.elladex.calender.controller.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.elladex.base.utils.AbInnerUtil;
import com.elladex.base.utils.LogUtil;
import com.elladex.calender.R;
import com.elladex.calender.controller.activity.CheckEventActivity;
import com.elladex.calender.db.bean.MissionDedailsBean;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * <p>
 * Description:接收任务信息页面Adapter
 * </p>
 */
public class ReceivingTaskInfoAdapter extends BaseAdapter {
	private static final boolean debug = true;
	private static final String TAG = ReceivingTaskInfoAdapter.class
			.getSimpleName();
	
	Context mContext;
	List<MissionDedailsBean> list;
	
	public ReceivingTaskInfoAdapter(Context context ,List<MissionDedailsBean> list) {
		super();
		this.mContext = context ;
		this.list=list;
	}
	/**
	 * 添加并刷新数据
	 * @param dedails
	 */
	public void addMissions(List<MissionDedailsBean> dedails) {
		// A null list is replaced by a new one; otherwise the list given to the constructor is
		// emptied and refilled, so its owner sees the new contents too.
		if(list==null){
			list=new ArrayList<MissionDedailsBean>();
		}
		list.clear();
		list.addAll(dedails);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return list==null?0:list.size();
	}

	@Override
	public Object getItem(int position) {
		// A null entry is returned as Integer 0, and needTitle casts this result, so it relies on
		// every entry being non-null.
		return list.get(position)==null?0:list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {	
		ViewHolder holder=null;
		if(convertView==null){
			holder=new ViewHolder();
			convertView=View.inflate(mContext, R.layout.item_receicing_taskinfo, null);
			holder.swipeLayout=(SwipeLayout) convertView.findViewById(R.id.receicinginfo);
			holder.mContent=(TextView) convertView.findViewById(R.id.icm_content);
			holder.mAddress=(TextView) convertView.findViewById(R.id.icm_state);
			holder.mTime=(TextView) convertView.findViewById(R.id.icm_startTime);
			
			holder.mSender=(TextView) convertView.findViewById(R.id.icm_sender);
			holder.mYearMonthDay = (TextView) convertView.findViewById(R.id.icm_year_month_day);
			holder.icm_Relayout= (RelativeLayout) convertView.findViewById(R.id.icm_Relayout);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		 
		//得到消息信息列表
		MissionDedailsBean dedails=list.get(position);
		holder.mTime.setText(getTime(dedails.getStartTime()));
		holder.mYearMonthDay.setText(getYearMonthDay(dedails.getStartTime()));
		String desc=dedails.getDesc(); 
		// INVISIBLE keeps the row's layout space; VISIBLE must be set again on the other branch
		// because a recycled row may have been hidden.
		if(desc==null){
			holder.mAddress.setVisibility(View.INVISIBLE);
		}else{
			holder.mAddress.setVisibility(View.VISIBLE);
			holder.mAddress.setText(desc.trim());	
		}
			
		holder.mContent.setText(dedails.getName());
		
		dedails.getBuid();
		dedails.getUser_id();
		
		// The header block is GONE rather than INVISIBLE, so rows without a header take no space
		// for it.
		if (needTitle(position)) {//显示日期
			holder.icm_Relayout.setVisibility(View.VISIBLE);
			
		} else {//隐藏日期
			holder.icm_Relayout.setVisibility(View.GONE);
		} 
		holder.mSender.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The mission is looked up at click time through the captured position, so the
				// activity gets whatever entry sits at that index when the tap happens.
				MissionDedailsBean mbean = list.get(position);
				LogUtil.i(debug, TAG, "【ReceivingTaskInfoAdapter.事件】【mbean=" + mbean + "】");
				Intent taskIntent = new Intent(mContext, AbInnerUtil.parse(CheckEventActivity.class));
				taskIntent.putExtra("STATE",1);
				taskIntent.putExtra("MBEAN", mbean);
				mContext.startActivity(taskIntent);
			}
		});
		return convertView;
	}
	
	
	class ViewHolder{
		SwipeLayout swipeLayout;
		TextView mAddress,mContent,mTime,mSender , mYearMonthDay ;
		RelativeLayout icm_Relayout ;
		
	}
	/**
	 * 获取年月日
	 * @param millis
	 * @return
	 */
	public String  getYearMonthDay(long millis){
		// Formats the time in the device's default time zone, keeps the "yyyy-MM-dd" part before
		// the space, and rejoins its three pieces with 年, 月 and 日 markers.
		Date dates=new Date(millis);
		DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String format = formatter.format(dates);
		
		String[] dateAndTime = format.split(" ");

		String[] dateParts = dateAndTime[0].split("-");

		return dateParts[0]+"年"+dateParts[1]+"月"+dateParts[2]+"日";
	}
	/**
	 * 得到时间
	 * @param millis
	 * @return
	 */
	public String getTime(long millis){
		// Returns the 24-hour "HH:mm" part after the space of the same default-time-zone format.
		Date dates=new Date(millis);
		DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String format = formatter.format(dates);
		String[] dateAndTime = format.split(" ");
		return dateAndTime[1];
	}
	
	/**
	 * Row 0 always gets a header and negative positions never do. Otherwise the header shows only
	 * when this row's formatted day differs from the previous row's: a 09:00 and an 18:00 mission
	 * on the same day share one header, and the next day's first row gets its own.
	 */
	private boolean needTitle(int position) {
		if (position == 0) {
			return true;
		}
		if (position < 0) {
			return false;
		} else {
			MissionDedailsBean misson = (MissionDedailsBean) getItem(position);

			MissionDedailsBean missonPrev = (MissionDedailsBean) getItem(position - 1);
			
			if(getYearMonthDay(misson.getStartTime()).equals(getYearMonthDay(missonPrev.getStartTime()))){
					return false;
			}else{
				return true;
			}
		}
	}
}
