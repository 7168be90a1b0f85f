/*
 * Lists circles with name, member count and description, and a long press offers modify or delete.
 * Modify opens CircleInfoActivity with the circle. Delete asks for confirmation, keeps the circle
 * in deleteBean, shows the shared progress dialog and sends the delete request. After the server
 * reports success, the caller invokes deleteCirce to remove the circle locally and from the list.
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
import com.elladex.calender.controller.activity.CircleInfoActivity;
import com.elladex.calender.db.bean.Circle;
import com.elladex.calender.model.HttpDataModel;
import com.elladex.calender.model.LocalDataModel;

import java.util.List;

/**
 * 群组列表适配器：长按一行可修改或删除
 * 
 */
public class CircleAdapter extends AdapterBase {
	private static final int MODIFY = 0;// 修改
	private static final int DELETE = 1;// 删除

	private Context mContext;
	private List<Circle> list;
	/** 已确认删除、等服务器回复的群组 */
	private Circle deleteBean;

	public CircleAdapter(Context context, List<Circle> list, ListView listView) {
		this.mContext = context;
		this.list = list;
		// The listener reads the current list at click time and returns true, so the long press is
		// consumed.
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				showOptions(CircleAdapter.this.list.get(position));
				return true;
			}
		});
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
			convertView = View.inflate(mContext, R.layout.item_circle, null);
			holder.mName = (TextView) convertView.findViewById(R.id.iCircleName);
			holder.mNumber = (TextView) convertView.findViewById(R.id.icnumber);
			holder.mDesc = (TextView) convertView.findViewById(R.id.icnDes);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Circle circle = list.get(position);
		holder.mName.setText(circle.getName());
		// A null contacts list counts as 0, so a circle with three contacts shows "(3人)" and one
		// with no contacts list shows "(0人)".
		holder.mNumber.setText("(" + (circle.getContacts() == null ? 0 : circle.getContacts().size()) + "人)");
		holder.mDesc.setText(circle.getDesc());
		return convertView;
	}

	private void showOptions(final Circle circle) {
		new AlertDialog.Builder(mContext).setTitle(circle.getName())
				.setItems(R.array.options, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == MODIFY) {
							// 群组信息页有编辑功能
							Intent intent = new Intent(mContext, AbInnerUtil.parse(CircleInfoActivity.class));
							// The "circldetails" extra carries its own key as its value.
							intent.putExtra("circldetails", "circldetails");
							intent.putExtra("circle", circle);
							mContext.startActivity(intent);
						} else if (which == DELETE) {
							confirmDelete(circle);
						}
					}
				}).show();
	}

	private void confirmDelete(final Circle circle) {
		DialogUtil.showAskDialog(mContext, "删除群组", "确定要删除“" + circle.getName() + "”吗？",
				mContext.getString(R.string.determine), mContext.getString(R.string.cancel),
				new DialogUtil.OnClickDialogBtnListenner() {
					@Override
					public void onClickDialogBtn(int btnId) {
						// Only OK (1) starts the delete; Cancel (0) leaves deleteBean unchanged.
						if (btnId == 1) {
							// A second confirmation before the reply replaces this pending circle,
							// and deleteCirce then removes only that later one.
							deleteBean = circle;
							DialogUtil.showProgressDialog(mContext, null, mContext.getString(R.string.deleting));
							HttpDataModel.getInstance(mContext).deleteCircle(circle.getCircle_id());
						}
					}
				}, true);
	}

	/**
	 * 服务器删除成功后，删掉本地的群组和这一行
	 */
	public void deleteCirce() {
		// When no delete is pending, nothing is removed.
		if (deleteBean == null) {
			return;
		}
		// The circle is deleted locally by circle id, then removed from the list by equals;
		// clearing deleteBean afterwards makes a repeated call do nothing.
		LocalDataModel.getInstance(mContext).deleteCircle(deleteBean.getCircle_id());
		list.remove(deleteBean);
		deleteBean = null;
		notifyDataSetChanged();
	}

	class ViewHolder {
		TextView mName, mNumber, mDesc;
	}

}
