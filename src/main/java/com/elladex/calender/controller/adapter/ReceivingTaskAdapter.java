/*
 * Shows received shares as rows of type, name, sender, creation time and state, each with a delete
 * button. Delete asks for confirmation, remembers the share in deleteBean and sends
 * receiver_delete with its share id. The caller calls remomePostion once the server has succeeded,
 * and that removes the remembered row.
 */
package com.elladex.calender.controller.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elladex.base.AdapterBase;
import com.elladex.base.pullview.AbPullListView;
import com.elladex.base.utils.DialogUtil;
import com.elladex.calender.R;
import com.elladex.calender.db.bean.ReceivingTaskBean;
import com.elladex.calender.model.HttpDataModel;

import java.util.List;

/**
 * 收到的分享列表适配器：类型、名称、来自谁、是否已接受，每行可删除
 * 
 */
public class ReceivingTaskAdapter extends AdapterBase {

	private Context mContext;
	private List<ReceivingTaskBean> list;
	/** 已确认删除、等服务器回复的分享 */
	private ReceivingTaskBean deleteBean;

	public ReceivingTaskAdapter(List<ReceivingTaskBean> list, Context context, AbPullListView listView) {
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
			convertView = View.inflate(mContext, R.layout.item_receicing_task, null);
			holder.mType = (TextView) convertView.findViewById(R.id.irt_title);
			holder.mName = (TextView) convertView.findViewById(R.id.irt_taskname);
			holder.mFrom = (TextView) convertView.findViewById(R.id.irc_desc);
			holder.mTime = (TextView) convertView.findViewById(R.id.irc_time);
			holder.mState = (TextView) convertView.findViewById(R.id.irc_take);
			holder.mDelete = convertView.findViewById(R.id.irt_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ReceivingTaskBean bean = list.get(position);
		// type 1为事件，其他为任务；state 0未接受 1已接受 2已拒绝
		holder.mType.setText(bean.getType() == 1 ? "事件" : "任务");
		holder.mName.setText(bean.getName());
		// Without a sender nickname, the label is left out entirely.
		holder.mFrom.setText(bean.getUser_nick() == null ? "" : "来自：" + bean.getUser_nick());
		holder.mTime.setText(bean.getCreated_at());
		// Any state other than 1 or 2, including unexpected values, shows as not accepted.
		holder.mState.setText(bean.getState() == 1 ? "已接受" : bean.getState() == 2 ? "已拒绝" : "未接受");
		// Replaced on every bind so a recycled row deletes the share it shows now.
		holder.mDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogUtil.showAskDialog(mContext, "删除分享", "确定要删除“" + bean.getName() + "”吗？",
						mContext.getString(R.string.determine), mContext.getString(R.string.cancel),
						new DialogUtil.OnClickDialogBtnListenner() {
							@Override
							public void onClickDialogBtn(int btnId) {
								// Only btnId 1 counts as confirmation; any other choice sends
								// nothing.
								if (btnId == 1) {
									deleteBean = bean;
									DialogUtil.showProgressDialog(mContext, null,
											mContext.getString(R.string.deleting));
									HttpDataModel.getInstance(mContext).receiver_delete(bean.getShare_id());
								}
							}
						}, true);
			}
		});
		return convertView;
	}

	/**
	 * 服务器删除成功后删掉这一行
	 */
	public void remomePostion() {
		// Without a confirmed delete from this list the reply is ignored.
		if (deleteBean == null) {
			return;
		}
		// List.remove matches by equals, and deleteBean is cleared so a repeated reply does
		// nothing.
		list.remove(deleteBean);
		deleteBean = null;
		notifyDataSetChanged();
	}

	class ViewHolder {
		TextView mType, mName, mFrom, mTime, mState;
		View mDelete;
	}

}
