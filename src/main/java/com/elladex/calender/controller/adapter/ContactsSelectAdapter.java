/*
 * Shows the members picked so far, each row with avatar, nickname, phone and a remove button.
 * getView passes every row to the static memberRow, which reuses the recycled row's holder and
 * binds the UserInfo. It also wires the button to take that member out of the given list, refresh
 * the given adapter and post a VIEWEVENT_EDITDELETEGROUP ViewMessage carrying the removed user.
 * The list is the caller's own object, so a removal here changes the caller's list as well.
 */
package com.elladex.calender.controller.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elladex.base.AdapterBase;
import com.elladex.base.bean.eventbus.ViewMessage;
import com.elladex.base.eventbus.utils.EventBusUtil;
import com.elladex.calender.R;
import com.elladex.calender.db.bean.UserInfo;

import java.util.List;

/**
 * 新建群组时已选的成员：每行可移除，移除后发57372让页面更新人数
 * 
 */
public class ContactsSelectAdapter extends AdapterBase {

	private Context mContext;
	private List<UserInfo> list;

	public ContactsSelectAdapter(Context context, List<UserInfo> list) {
		this.mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, which keeps getItem and getView from ever being asked for a
		// row.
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
		// Passes this adapter's own list and itself, so a removal edits the shown list and redraws
		// this same list.
		return memberRow(mContext, convertView, list.get(position), list, this);
	}

	/**
	 * 成员行：头像、昵称、手机，移除按钮把成员从removeFrom中去掉并发57372
	 */
	static View memberRow(Context context, View convertView, final UserInfo userInfo, final List<UserInfo> removeFrom,
			final BaseAdapter adapter) {
		ViewHolder holder;
		// Only a freshly inflated row builds a holder; a recycled row brings back the one stored
		// as its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_contacts_select, null);
			holder.mPhoto = (ImageView) convertView.findViewById(R.id.ics_img);
			holder.mName = (TextView) convertView.findViewById(R.id.icsName);
			holder.mPhone = (TextView) convertView.findViewById(R.id.icsPhone);
			holder.mDelete = convertView.findViewById(R.id.icsdelete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.mName.setText(userInfo.getNickname());
		// A missing mobile shows nothing at all rather than the label followed by "null".
		holder.mPhone.setText(userInfo.getMobile() == null ? "" : "手机：" + userInfo.getMobile());
		UserAdapter.showHead(userInfo.getHead(), holder.mPhoto);
		// The listener is replaced on every bind, so a recycled row removes the user it shows now,
		// not the one it showed before.
		holder.mDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// List.remove matches by equals; if nothing matches, the list stays as it was but
				// the refresh and the event still happen.
				removeFrom.remove(userInfo);
				adapter.notifyDataSetChanged();
				EventBusUtil.getInstance().post(new ViewMessage(VIEWEVENT_EDITDELETEGROUP, userInfo));
			}
		});
		return convertView;
	}

	static class ViewHolder {
		ImageView mPhoto;
		TextView mName, mPhone;
		View mDelete;
	}

}
