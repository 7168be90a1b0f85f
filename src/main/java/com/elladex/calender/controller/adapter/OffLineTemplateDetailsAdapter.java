/*
 * Presents template entries as an expandable list in which each group has exactly one child. The
 * group row shows an entry's title and time, and its child repeats the time, shows the content and
 * always leaves the destination empty. Both views read the same TempLateBean by group position,
 * and the child position is never used.
 */
package com.elladex.calender.controller.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.elladex.calender.R;
import com.elladex.calender.db.bean.TempLateBean;

import java.util.List;

/**
 * <p>
 * Description: 模板详情Adapter
 * </p>
 */
public class OffLineTemplateDetailsAdapter extends BaseExpandableListAdapter {
	Context mContext;
	List<TempLateBean> mTempLateBeans;

	public OffLineTemplateDetailsAdapter(Context mContext,
			List<TempLateBean> mTempLateBeans) {
		super();
		this.mContext = mContext;
		this.mTempLateBeans = mTempLateBeans;
	}

	@Override
	public int getGroupCount() {
		return mTempLateBeans == null ? 0 : mTempLateBeans.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Always one child per group, even when the entry has no content; the child row then shows
		// an empty intro.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// With a null list getGroupCount is 0, so this path is reached only through a direct call.
		return mTempLateBeans == null ? null : mTempLateBeans.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Both branches return the entry's content, so the result is the content string or null.
		return mTempLateBeans.get(groupPosition).getContent() == null ? null
				: mTempLateBeans.get(groupPosition).getContent();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Every group and child id is 0 and hasStableIds is false, so the list cannot use ids to
		// track rows across data changes.
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHodleGroup vhg = null;
		if (convertView == null) {
			vhg = new ViewHodleGroup();
			convertView = View.inflate(mContext,
					R.layout.item_templatedetails, null);
			vhg.day = (TextView) convertView.findViewById(R.id.itetime);
			vhg.route = (TextView) convertView.findViewById(R.id.iteroute);
			convertView.setTag(vhg);
		} else {
			vhg = (ViewHodleGroup) convertView.getTag();
		}

		vhg.day.setText(mTempLateBeans.get(groupPosition).getTitle());
		vhg.route.setText(mTempLateBeans.get(groupPosition).getTime());

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHodleChild vhc = null;
		if (convertView == null) {
			vhc = new ViewHodleChild();
			convertView = View.inflate(mContext,
					R.layout.item_templatedetails_childer, null);
			vhc.daytime = (TextView) convertView
					.findViewById(R.id.itemp_time);
			vhc.destination = (TextView)convertView
					.findViewById(R.id.itemp_destination);
			vhc.intro = (TextView) convertView.findViewById(R.id.itemp_intro);
			convertView.setTag(vhc);
		} else {
			vhc = (ViewHodleChild) convertView.getTag();
		}

		vhc.daytime.setText(mTempLateBeans.get(groupPosition).getTime());
		// The destination is always blanked, so a recycled child row never keeps text from another
		// layout use.
		vhc.destination.setText("");

		vhc.intro.setText(mTempLateBeans.get(groupPosition).getContent());

		return convertView;
	}

	class ViewHodleGroup {
		private TextView day;
		private TextView route;
	}

	class ViewHodleChild {

		private TextView daytime;
		private TextView destination;
		private TextView intro;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are not selectable, so a tap on a child row produces no child click.
		return false;
	}

}
