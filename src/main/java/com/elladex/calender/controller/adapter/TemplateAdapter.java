/*
 * Backs a scrolling list of TemplateTextBean rows, each showing name, description, author,
 * download count and like count, with a like button per row. Pages arrive through
 * AddListAndNotify, which replaces the list on refresh and appends to it otherwise. Tapping a like
 * button records that row in goodPosition, shows a progress dialog and sends a like request. When
 * a new like count comes back, addGoodCount writes it onto the remembered row. The list given to
 * the constructor is kept by reference and changed in place, so the caller's list changes too.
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
import com.elladex.calender.db.bean.TemplateTextBean;
import com.elladex.calender.model.HttpDataModel;

import java.util.List;

/**
 * 网络模版列表适配器：每行可点赞
 * 
 */
public class TemplateAdapter extends AdapterBase {

	private Context mContext;
	private List<TemplateTextBean> list;
	/** 最近一次点赞的行 */
	private int goodPosition = -1;

	public TemplateAdapter(Context context, List<TemplateTextBean> list, AbPullListView listView) {
		this.mContext = context;
		this.list = list;
	}

	/**
	 * 刷新时换成新的一页，加载更多时接在后面
	 */
	public void AddListAndNotify(List<TemplateTextBean> beans, boolean isRefresh) {
		// Refresh resets goodPosition to -1 because the old row index would point at a different
		// template once the list is replaced.
		if (isRefresh) {
			list.clear();
			goodPosition = -1;
		}
		// A null page adds nothing but still notifies, so a refresh with null leaves the list
		// empty on screen.
		if (beans != null) {
			list.addAll(beans);
		}
		notifyDataSetChanged();
	}

	public void addGoodCount(String goodCount) {
		// Drops the count when no like is pending (-1, as after a refresh) or the remembered row
		// is no longer inside the list.
		if (goodPosition < 0 || goodPosition >= list.size()) {
			return;
		}
		list.get(goodPosition).setGood_count(goodCount);
		notifyDataSetChanged();
	}

	public void addDownCount(int position, String downCount) {
		// Out-of-range positions are ignored instead of throwing.
		if (position < 0 || position >= list.size()) {
			return;
		}
		list.get(position).setDown_count(downCount);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list shows as zero rows; the other methods assume the list is not null.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are recycled: the holder built on first inflation is stored as the view's tag and
		// fetched on reuse, so findViewById runs once per row view.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_template, null);
			holder.mName = (TextView) convertView.findViewById(R.id.template);
			holder.mDesc = (TextView) convertView.findViewById(R.id.textView);
			holder.mAuthor = (TextView) convertView.findViewById(R.id.textView_by);
			holder.mDownCount = (TextView) convertView.findViewById(R.id.down_count);
			holder.mGood = (TextView) convertView.findViewById(R.id.imageView_like);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final TemplateTextBean bean = list.get(position);
		holder.mName.setText(bean.getName());
		holder.mDesc.setText(bean.getDesc());
		holder.mAuthor.setText("作者：" + bean.getUser_nick());
		// count() shows "0" for a missing value, so a null down_count renders as "下载 0".
		holder.mDownCount.setText("下载 " + count(bean.getDown_count()));
		holder.mGood.setText("赞 " + count(bean.getGood_count()));
		// The listener is set again on every bind, so a recycled row's button captures the current
		// position and bean, not those of the row it showed before.
		holder.mGood.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stored before the request so addGoodCount knows which row the returned count
				// belongs to; a second tap before the reply overwrites it.
				goodPosition = position;
				DialogUtil.showProgressDialog(mContext, null, "点赞中…");
				HttpDataModel.getInstance(mContext).getTemplateGood(bean.getModel_id(), "GOOD");
			}
		});
		return convertView;
	}

	private String count(String count) {
		return count == null ? "0" : count;
	}

	class ViewHolder {
		TextView mName, mDesc, mAuthor, mDownCount, mGood;
	}

}
