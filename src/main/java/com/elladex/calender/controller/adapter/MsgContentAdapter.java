/*
 * Shows messages as rows of unread mark, text, data and time, recycled through a ViewHolder.
 * updateAdapterData swaps in a new list and redraws, and getCount treats a null list as empty.
 */
package com.elladex.calender.controller.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elladex.base.AdapterBase;
import com.elladex.base.pullview.AbPullListView;
import com.elladex.calender.R;
import com.elladex.calender.db.bean.MsgContentBean;

import java.util.List;

/**
 * 消息列表适配器：未读的消息带"未读"标记
 * 
 */
public class MsgContentAdapter extends AdapterBase {

	private Context mContext;
	private List<MsgContentBean> list;

	public MsgContentAdapter(List<MsgContentBean> list, Context context, AbPullListView listView) {
		this.mContext = context;
		this.list = list;
	}

	public void updateAdapterData(List<MsgContentBean> list) {
		// The reference is swapped, not copied, so later changes to the caller's list show up on
		// the next refresh.
		this.list = list;
		notifyDataSetChanged();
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
			convertView = View.inflate(mContext, R.layout.item_msg_content, null);
			holder.mUnread = (TextView) convertView.findViewById(R.id.item_msg_content_imageview);
			holder.mTitle = (TextView) convertView.findViewById(R.id.item_msg_content_msg);
			holder.mContent = (TextView) convertView.findViewById(R.id.msg_content);
			holder.mTime = (TextView) convertView.findViewById(R.id.item_msg_content_msgtime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MsgContentBean msg = list.get(position);
		// INVISIBLE keeps the mark's space, so read and unread rows line up the same way.
		holder.mUnread.setVisibility(msg.isIsread() ? View.INVISIBLE : View.VISIBLE);
		holder.mTitle.setText(msg.getMsgText());
		holder.mContent.setText(msg.getMsgData());
		holder.mTime.setText(msg.getMsgTime());
		return convertView;
	}

	class ViewHolder {
		TextView mUnread, mTitle, mContent, mTime;
	}

}
