/*
 * Binds template items to list rows that show a title and a time label, where the label depends on
 * the item's days value, the template's cycle type and the item's time or tag. getView inflates a
 * row only when no recycled view is given, and keeps its two text views in a ViewHolder stored as
 * the view's tag. swithWeek turns a weekday digit from the item's tag into a weekday label.
 */
package com.elladex.calender.controller.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elladex.base.utils.StringUtils;
import com.elladex.calender.R;
import com.elladex.calender.db.bean.Template;
import com.elladex.calender.db.bean.TemplateItem;

import java.util.List;

public class ChecklistTemplateDetailsAdapter extends BaseAdapter {

	Context mContext;
	List<TemplateItem> mList;
	/**
	 * Supplies the cycle type that every row with a non-empty days value reads.
	 */
	Template mTemplate;

	public ChecklistTemplateDetailsAdapter(Context mContext,Template template, List<TemplateItem> list) {
		super();
		this.mContext = mContext;
		mTemplate = template;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		// A null entry comes back as Integer 0 rather than a TemplateItem, so callers cannot
		// blindly cast the result.
		return mList.get(position) == null ? 0 : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext,
					R.layout.item_checklist_template_details, null);
			holder.mContent = (TextView) convertView
					.findViewById(R.id.ictdContent);
			holder.mTime = (TextView) convertView
					.findViewById(R.id.ictdStartTime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TemplateItem templateItem = mList.get(position);
		
		String days = templateItem.getDays();
		// With no days value the label is the text before the first space of the item's time, so
		// "08:30 am" shows "08:30" and a time with no space shows whole.
		if(StringUtils.isEmpty(days)){
			String time = templateItem.getTime();
			String[] split = time.split(" ");
			holder.mTime.setText(split[0]);
		}else{
			String cycle_type = mTemplate.getCycle_type();
			// Only the WEEK cycle sets the time label in this branch, from the item's tag; other
			// cycles leave it empty rather than with a recycled row's text.
			if(cycle_type!=null){
				holder.mTime.setText("");
				if(cycle_type.equals("WEEK")){
					String weekDay = templateItem.getTag();
					swithWeek(holder, weekDay);
				}
			}else{
				// With no cycle type, days is read as an integer: "3" gives "第3天", "0" gives "当天",
				// and "-2" has length 2, so substring(1) yields "2" and the label is "提前2天"; a
				// non-numeric value throws NumberFormatException.
				if(Integer.parseInt(days)>0){
					holder.mTime.setText("第"+days+"天");
				}else{
					if(days.length()>1){
						holder.mTime.setText("提前"+days.substring(1, days.length())+"天");
					}else{
						holder.mTime.setText("当天");
					}
				}
			}
		}
		holder.mContent.setText(templateItem.getTitle());
		return convertView;
	}

	class ViewHolder {
		TextView mContent, mTime;
	}
	
	/**
	 * Maps "0" through "6" to Sunday through Saturday; any other tag leaves the label as the empty
	 * text set before the call.
	 */
	public void swithWeek(ViewHolder holder,String weekday){
		if(weekday.equals("0")){
			holder.mTime.setText("周日");
		}else if(weekday.equals("1")){
			holder.mTime.setText("周一");
		}else if(weekday.equals("2")){
			holder.mTime.setText("周二");
		}else if(weekday.equals("3")){
			holder.mTime.setText("周三");
		}else if(weekday.equals("4")){
			holder.mTime.setText("周四");
		}else if(weekday.equals("5")){
			holder.mTime.setText("周五");
		}else if(weekday.equals("6")){
			holder.mTime.setText("周六");
		}
	}

}
