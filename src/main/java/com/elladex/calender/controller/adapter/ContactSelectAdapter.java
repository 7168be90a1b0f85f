/*
 * Lists contacts with a letter header at the first contact of each initial, a photo and a check
 * box. Checked contacts are kept in checkedUsers by user_id rather than by position.
 * updateListView can therefore swap in a filtered list without losing them, and getCheckedUser
 * returns them in the order they were checked.
 */
package com.elladex.calender.controller.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.elladex.base.AdapterBase;
import com.elladex.calender.R;
import com.elladex.calender.db.bean.UserInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择联系人：按首字母分段，可勾选；过滤后已勾选的仍保留
 * 
 */
public class ContactSelectAdapter extends AdapterBase {

	private Context mContext;
	private List<UserInfo> list;
	/** 已勾选的联系人，键为user_id */
	private Map<String, UserInfo> checkedUsers = new LinkedHashMap<String, UserInfo>();

	public ContactSelectAdapter(Context context, List<UserInfo> list) {
		this.mContext = context;
		this.list = list;
	}

	/**
	 * 换成过滤后的列表
	 */
	public void updateListView(List<UserInfo> list) {
		// checkedUsers is left unchanged, so contacts hidden by the filter stay checked.
		this.list = list;
		notifyDataSetChanged();
	}

	public List<UserInfo> getCheckedUser() {
		// Returns a copy, so callers can change it without touching the adapter's map.
		return new ArrayList<UserInfo>(checkedUsers.values());
	}

	@Override
	public int getCount() {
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
			convertView = View.inflate(mContext, R.layout.item_contact_select_listview, null);
			holder.mLetter = (TextView) convertView.findViewById(R.id.catalog);
			holder.mName = (TextView) convertView.findViewById(R.id.tv_title);
			holder.mPhoto = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.mCheck = (CheckBox) convertView.findViewById(R.id.checkBox);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final UserInfo userInfo = list.get(position);
		// Each contact needs a non-empty sort string, because its first character picks the
		// section.
		char section = userInfo.getSortLetters().charAt(0);
		// With initials A, A, B, the header shows on rows 0 and 2 only; headers group contacts
		// only when the list is ordered by initial.
		if (position == getPositionForSection(section)) {
			holder.mLetter.setVisibility(View.VISIBLE);
			holder.mLetter.setText(userInfo.getSortLetters());
		} else {
			holder.mLetter.setVisibility(View.GONE);
		}
		holder.mName.setText(userInfo.getNickname());
		UserAdapter.showHead(userInfo.getHead(), holder.mPhoto);
		// 先换监听再设状态，复用的行不会改到上一个联系人
		holder.mCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					checkedUsers.put(userInfo.getUser_id(), userInfo);
				} else {
					checkedUsers.remove(userInfo.getUser_id());
				}
			}
		});
		// setChecked runs the new listener, which puts or removes the same key, so the map ends up
		// unchanged; contacts that share a user_id also share one check state.
		holder.mCheck.setChecked(checkedUsers.containsKey(userInfo.getUser_id()));
		return convertView;
	}

	/**
	 * 首字母为section的第一个联系人的位置，没有时为-1
	 */
	public int getPositionForSection(char section) {
		// This is a linear scan per call, so each getView can cost up to one pass over the list.
		for (int i = 0; i < getCount(); i++) {
			if (list.get(i).getSortLetters().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	class ViewHolder {
		TextView mLetter, mName;
		ImageView mPhoto;
		CheckBox mCheck;
	}

}
