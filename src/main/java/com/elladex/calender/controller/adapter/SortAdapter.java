/*
 * Shows contacts with avatar and nickname, and a letter header above the first row of each
 * initial. The constructor registers item click, which opens AddContactDetails, and long click,
 * which asks to delete; both read whatever list is current. updateListView can swap in a filtered
 * list while all keeps the full one. deleteUser then removes the confirmed contact from local
 * storage and from both lists.
 */
package com.elladex.calender.controller.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elladex.base.AdapterBase;
import com.elladex.base.utils.AbInnerUtil;
import com.elladex.base.utils.DialogUtil;
import com.elladex.calender.R;
import com.elladex.calender.controller.activity.AddContactDetails;
import com.elladex.calender.db.bean.UserInfo;
import com.elladex.calender.model.HttpDataModel;
import com.elladex.calender.model.LocalDataModel;

import java.util.List;

/**
 * 联系人列表适配器：按首字母分段；点击看资料，长按删除
 * 
 */
public class SortAdapter extends AdapterBase {

	private Context mContext;
	private List<UserInfo> list;
	/** 全部联系人；过滤时list只是其中一部分 */
	private List<UserInfo> all;
	/** 已确认删除、等服务器回复的联系人 */
	private UserInfo deleteBean;

	public SortAdapter(List<UserInfo> list, Context context, ListView listView) {
		this.mContext = context;
		this.list = list;
		// Both fields start as the same object, so before any filtering they are one list.
		this.all = list;
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mContext, AbInnerUtil.parse(AddContactDetails.class));
				// Reads the current list, so after updateListView the position indexes the
				// filtered list.
				intent.putExtra("userInfo", SortAdapter.this.list.get(position));
				intent.putExtra("tag", "friend");
				mContext.startActivity(intent);
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				confirmDelete(SortAdapter.this.list.get(position));
				// Returning true consumes the long press, so the item click does not also fire.
				return true;
			}
		});
	}

	/**
	 * 换成过滤后的列表
	 */
	public void updateListView(List<UserInfo> list) {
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
			convertView = View.inflate(mContext, R.layout.item_sort_listview, null);
			holder.mLetter = (TextView) convertView.findViewById(R.id.catalog);
			holder.mName = (TextView) convertView.findViewById(R.id.tv_title);
			holder.mPhoto = (ImageView) convertView.findViewById(R.id.iv_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UserInfo userInfo = list.get(position);
		// 每段的第一行显示字母
		char section = userInfo.getSortLetters().charAt(0);
		// The header shows where this position is the first one with its initial: rows "A", "A",
		// "B" show headers at 0 and 2, and only a sorted list gives one header per letter.
		if (position == getPositionForSection(section)) {
			holder.mLetter.setVisibility(View.VISIBLE);
			holder.mLetter.setText(userInfo.getSortLetters());
		} else {
			holder.mLetter.setVisibility(View.GONE);
		}
		holder.mName.setText(userInfo.getNickname());
		UserAdapter.showHead(userInfo.getHead(), holder.mPhoto);
		return convertView;
	}

	/**
	 * 首字母为section的第一个联系人的位置，没有时为-1
	 */
	public int getPositionForSection(char section) {
		// A linear scan, run once per bound row.
		for (int i = 0; i < getCount(); i++) {
			if (list.get(i).getSortLetters().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	public void confirmDelete(final UserInfo userInfo) {
		DialogUtil.showAskDialog(mContext, "删除联系人", "确定要删除“" + userInfo.getNickname() + "”吗？",
				mContext.getString(R.string.determine), mContext.getString(R.string.cancel),
				new DialogUtil.OnClickDialogBtnListenner() {
					@Override
					public void onClickDialogBtn(int btnId) {
						// Only btnId 1 counts as confirmation; deleteBean is set then, so replies
						// with no pending delete are ignored.
						if (btnId == 1) {
							deleteBean = userInfo;
							DialogUtil.showProgressDialog(mContext, null, mContext.getString(R.string.deleting));
							HttpDataModel.getInstance(mContext).deleteContact(userInfo.getUser_id());
						}
					}
				}, true);
	}

	/**
	 * 服务器删除成功后，删掉本地的联系人和这一行
	 */
	public void deleteUser() {
		if (deleteBean == null) {
			return;
		}
		LocalDataModel.getInstance(mContext).deleteContact(deleteBean.getUser_id());
		// Removal is by user_id, not by object, and happens in both lists; when they are the same
		// object, the second call finds nothing left.
		remove(all, deleteBean.getUser_id());
		remove(list, deleteBean.getUser_id());
		deleteBean = null;
		notifyDataSetChanged();
	}

	private static void remove(List<UserInfo> users, String userId) {
		// Runs backwards so removing an entry does not skip the one after it, and every entry with
		// that id is removed.
		for (int i = users.size() - 1; i >= 0; i--) {
			// Each entry's user_id must be non-null for equals.
			if (users.get(i).getUser_id().equals(userId)) {
				users.remove(i);
			}
		}
	}

	class ViewHolder {
		TextView mLetter, mName;
		ImageView mPhoto;
	}

}
