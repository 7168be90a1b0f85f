/*
 * Shows a circle's members from list normally, or from templist while editing. Editing works on
 * templist, a separate ArrayList holding the same UserInfo objects. Removals there leave list
 * untouched until the caller saves getTemplist, and calling copyList discards them.
 * ContactsSelectAdapter.memberRow builds each row and receives templist and this adapter; the
 * delete icon shows only in edit mode.
 */
package com.elladex.calender.controller.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.elladex.base.AdapterBase;
import com.elladex.calender.R;
import com.elladex.calender.db.bean.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组成员适配器：编辑时显示一份副本，可移除成员（发57372），保存时副本成为成员表，取消时复原
 * 
 */
public class CircleInfoAdapter extends AdapterBase {

	private Context mContext;
	private List<UserInfo> list;
	/** 编辑用的副本 */
	private List<UserInfo> templist;
	private boolean eidit;

	public CircleInfoAdapter(Context context, List<UserInfo> list, ListView listView) {
		this.mContext = context;
		this.list = list;
		copyList();
	}

	/**
	 * 用成员表重建副本，丢掉未保存的修改
	 */
	public void copyList() {
		// A shallow copy: a new list holding the same UserInfo objects, so a change to an object
		// shows in both lists, while a removal shows only in the copy.
		templist = new ArrayList<UserInfo>(list);
	}

	public List<UserInfo> getTemplist() {
		return templist;
	}

	public boolean isEidit() {
		return eidit;
	}

	public void setEidit(boolean eidit) {
		// Switching mode changes which list the rows come from, and the caller then needs
		// notifyDatasetChanged to redraw.
		this.eidit = eidit;
	}

	public void notifyDatasetChanged() {
		notifyDataSetChanged();
	}

	private List<UserInfo> shown() {
		return eidit ? templist : list;
	}

	@Override
	public int getCount() {
		return shown() == null ? 0 : shown().size();
	}

	@Override
	public Object getItem(int position) {
		return shown().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = ContactsSelectAdapter.memberRow(mContext, convertView, shown().get(position), templist, this);
		// Visibility is set after memberRow builds the row, so edit mode decides it on every bind,
		// including for reused rows.
		row.findViewById(R.id.icsdelete).setVisibility(eidit ? View.VISIBLE : View.GONE);
		return row;
	}

}
