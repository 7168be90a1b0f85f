/*
 * Lists to-do tasks by name and description, and on long press offers modify, delete, share to
 * contacts and share to a circle. Modify and share open other activities with the task in extras.
 * Delete asks for confirmation, stores the task in deleteBean, shows the shared progress dialog
 * and sends the delete request. When the server reports success, the caller must invoke
 * deleteChecklist, which removes the task locally and from the list.
 */
package com.elladex.calender.controller.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.elladex.base.AdapterBase;
import com.elladex.base.utils.AbInnerUtil;
import com.elladex.base.utils.DialogUtil;
import com.elladex.calender.R;
import com.elladex.calender.controller.activity.EditDoMissionActivity;
import com.elladex.calender.controller.activity.SelectMissionCircleActivity;
import com.elladex.calender.controller.activity.SelectMissionContactsActivity;
import com.elladex.calender.db.bean.CheckList;
import com.elladex.calender.model.HttpDataModel;
import com.elladex.calender.model.LocalDataModel;

import java.util.List;

/**
 * 待办任务列表适配器：长按一行可修改、删除或分享
 * 
 */
public class CheckListAdapter extends AdapterBase {
	private static final int MODIFY = 0;// 修改
	private static final int DELETE = 1;// 删除
	/**
	 * Index 3, the fourth menu entry, is the circle share, and it reaches the else branch in
	 * showOptions.
	 */
	private static final int SHARE_CONTACTS = 2;// 分享给联系人，3为分享到圈子

	private Context mContext;
	private List<CheckList> list;
	/** 已确认删除、等服务器回复的待办任务 */
	private CheckList deleteBean;

	public CheckListAdapter(Context context, List<CheckList> list, ListView listView) {
		this.mContext = context;
		this.list = list;
		// The listener reads the adapter's list at click time, so position refers to the rows
		// currently shown.
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				showOptions(CheckListAdapter.this.list.get(position));
				// Returning true consumes the long press, so no ordinary item click follows it.
				return true;
			}
		});
	}

	@Override
	public int getCount() {
		// A null list shows no rows, so getItem and getView are only reached with positions below
		// this count.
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
		// The ListView reuses row views; the ViewHolder stored in the tag avoids repeating
		// findViewById on each bind.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_checklist, null);
			holder.mName = (TextView) convertView.findViewById(R.id.icName);
			holder.mDesc = (TextView) convertView.findViewById(R.id.icDescription);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CheckList checkList = list.get(position);
		holder.mName.setText(checkList.getName());
		holder.mDesc.setText(checkList.getDesc());
		return convertView;
	}

	private void showOptions(final CheckList checkList) {
		// The menu takes the first two entries of R.array.options and the first two of
		// R.array.sch_share, so both arrays need at least two items; which runs 0 to 3 in that
		// order.
		String[] options = mContext.getResources().getStringArray(R.array.options);
		String[] share = mContext.getResources().getStringArray(R.array.sch_share);
		new AlertDialog.Builder(mContext).setTitle(checkList.getName())
				.setItems(new String[] { options[MODIFY], options[DELETE], share[0], share[1] }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == MODIFY) {
							// AbInnerUtil.parse picks the generated "_" subclass of the activity
							// when one exists.
							Intent intent = new Intent(mContext, AbInnerUtil.parse(EditDoMissionActivity.class));
							intent.putExtra("task_id", checkList.getTask_id());
							intent.putExtra("name", checkList.getName());
							intent.putExtra("desc", checkList.getDesc());
							mContext.startActivity(intent);
						} else if (which == DELETE) {
							confirmDelete(checkList);
						} else {
							// 整个任务分享：选人页面凭SHARETASK和CLIST调用share-task
							Intent intent = new Intent(mContext, AbInnerUtil.parse(which == SHARE_CONTACTS
									? SelectMissionContactsActivity.class : SelectMissionCircleActivity.class));
							intent.putExtra("SHARETASK", true);
							// Passing the whole CheckList as an extra requires it to be
							// Serializable or Parcelable.
							intent.putExtra("CLIST", checkList);
							mContext.startActivity(intent);
						}
					}
				}).show();
	}

	private void confirmDelete(final CheckList checkList) {
		DialogUtil.showAskDialog(mContext, "删除待办任务", "确定要删除“" + checkList.getName() + "”和它的事件吗？",
				mContext.getString(R.string.determine), mContext.getString(R.string.cancel),
				new DialogUtil.OnClickDialogBtnListenner() {
					@Override
					public void onClickDialogBtn(int btnId) {
						// Only OK (1) starts the delete; Cancel (0) and dismissing the dialog do
						// nothing.
						if (btnId == 1) {
							// Only one pending delete is remembered: confirming another before the
							// reply replaces it, and deleteChecklist then removes that later task.
							deleteBean = checkList;
							DialogUtil.showProgressDialog(mContext, null, mContext.getString(R.string.deleting));
							HttpDataModel.getInstance(mContext).deleteCheckList(checkList.getTask_id());
						}
					}
				}, true);
	}

	/**
	 * 服务器删除成功后，删掉本地的待办任务（连同它的事件）和这一行
	 */
	public void deleteChecklist() {
		// Nothing happens when no delete is pending, for example when deleteChecklist runs twice
		// for one reply.
		if (deleteBean == null) {
			return;
		}
		LocalDataModel.getInstance(mContext).deleteCheckList(deleteBean.getTask_id());
		// remove(Object) drops the first list element that equals deleteBean.
		list.remove(deleteBean);
		// Cleared so that a repeated call cannot delete again.
		deleteBean = null;
		notifyDataSetChanged();
	}

	class ViewHolder {
		TextView mName, mDesc;
	}

}
