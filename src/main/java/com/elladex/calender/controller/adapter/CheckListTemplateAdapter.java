/*
 * Shows templates from a fixed list as rows of name and description, reusing row views through a
 * ViewHolder.
 */
package com.elladex.calender.controller.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elladex.base.AdapterBase;
import com.elladex.calender.R;
import com.elladex.calender.db.bean.Template;

import java.util.List;

/**
 * 模版列表适配器：名称和描述
 * 
 */
public class CheckListTemplateAdapter extends AdapterBase {

	private Context mContext;
	private List<Template> list;

	public CheckListTemplateAdapter(Context context, List<Template> list) {
		this.mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so no row is ever bound.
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
		// A fresh row is inflated only when the ListView has none to reuse; otherwise the holder
		// stored in the tag is taken back.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_checklist_template_list, null);
			holder.mName = (TextView) convertView.findViewById(R.id.itemName);
			holder.mDesc = (TextView) convertView.findViewById(R.id.itemDescription);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Template template = list.get(position);
		holder.mName.setText(template.getName());
		holder.mDesc.setText(template.getDescription());
		return convertView;
	}

	class ViewHolder {
		TextView mName, mDesc;
	}

}
