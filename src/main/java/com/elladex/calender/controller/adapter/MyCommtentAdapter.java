/*
 * Shows the user's comments in swipeable rows with the commenter's nickname, a formatted time, the
 * content, the model name and an avatar, and drives deletion. Tapping a row's delete area stores
 * that row's position in delposition and asks HttpDataModel to delete the message by its id.
 * commtentsRemove later drops that index from the list and refreshes the view. commtentsRemove
 * therefore has to follow the delete request, and only once per tap, because it removes whatever
 * index delposition last held.
 */
package com.elladex.calender.controller.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.elladex.base.utils.CalendarUtil;
import com.elladex.base.utils.ImageloadUtil;
import com.elladex.base.utils.LogUtil;
import com.elladex.calender.R;
import com.elladex.calender.db.bean.MyCommentsBean;
import com.elladex.calender.model.HttpDataModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyCommtentAdapter extends BaseAdapter {
	private static final boolean debug = true;
	private static final String TAG = MyCommtentAdapter.class.getSimpleName();

	private Context mContext;
	private List<MyCommentsBean> commtents;
	/**
	 * The index of the row whose delete area was tapped last; it starts at 0 and is read only by
	 * commtentsRemove.
	 */
	private int delposition;

	public MyCommtentAdapter(Context mContext, List<MyCommentsBean> commtents) {
		super();
		this.mContext = mContext;
		this.commtents = commtents;
	}

	@Override
	public int getCount() {
		return commtents == null ? 0 : commtents.size();
	}

	@Override
	public Object getItem(int position) {
		return commtents.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolde vh = null;
		if (convertView == null) {
			vh = new ViewHolde();
			convertView = View.inflate(mContext, R.layout.item_mycomments, null);
			vh.swipeLayout = (SwipeLayout) convertView.findViewById(R.id.releasetemp);
			vh.username = (TextView) convertView.findViewById(R.id.im_name);
			vh.commtenttime = (TextView) convertView.findViewById(R.id.im_time);
			vh.commtenttext = (TextView) convertView.findViewById(R.id.im_text);
			vh.modle_name = (TextView) convertView.findViewById(R.id.modle_name);
			vh.im_userhead = (ImageView) convertView.findViewById(R.id.im_userhead);
			vh.item_mycomments_delete = (RelativeLayout) convertView.findViewById(R.id.item_mycomments_delete);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolde) convertView.getTag();
		}
		// 获取时间
		long time = commtents.get(position).getMsg_time();
		String strTime = CalendarUtil.getTimeStrByMillSeconds(time);

		// Each comment needs a non-null user, because both the nickname and the head URL are read
		// from it.
		vh.username.setText("评论人：" + commtents.get(position).getUser().getNickname());
		vh.commtenttime.setText("评论时间：" + strTime);
		// Leading and trailing whitespace of the content is trimmed before display.
		vh.commtenttext.setText("评论内容：" + (commtents.get(position).getMsg_content().toString().trim()));
		vh.modle_name.setText("模型名称：" + commtents.get(position).getModelname());
		String headurl = commtents.get(position).getUser().getHead();
		// The head image is loaded only when a URL is present; otherwise a load still pending for
		// the row's earlier comment is cancelled and the default picture shows.
		if (headurl != null) {
			ImageloadUtil.showImage(headurl, vh.im_userhead);
		} else {
			ImageLoader.getInstance().cancelDisplayTask(vh.im_userhead);
			vh.im_userhead.setImageResource(R.drawable.contact);
		}
		// The listener is set again on every bind so that the captured position matches the
		// comment the row shows now, not the one it showed when it was first inflated.
		vh.item_mycomments_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delposition = position;
				// The list is left unchanged here; the row disappears only when commtentsRemove
				// runs.
				HttpDataModel.getInstance(mContext).delMsgTemplate(commtents.get(position).getMsg_id());
			}
		});
		return convertView;
	}

	/**
	 * For example, tapping row 2 sets delposition to 2, and this call removes index 2, moving
	 * later comments up by one before the redraw; with no prior tap it removes index 0.
	 */
	public void commtentsRemove() {
		LogUtil.i(debug, TAG, "【MyCommtentAdapter.删除】【delposition=" + delposition + "】");
		commtents.remove(delposition);
		this.notifyDataSetChanged();
	}

	class ViewHolde {
		SwipeLayout swipeLayout;
		private TextView username;
		private TextView commtenttime;
		private TextView commtenttext;
		private TextView modle_name;
		private ImageView im_userhead;
		RelativeLayout item_mycomments_delete;

	}

}
