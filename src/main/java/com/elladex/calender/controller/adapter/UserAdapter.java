/*
 * Binds a list of UserInfo to rows showing each user's nickname and avatar, recycling row views
 * through a ViewHolder kept in the view's tag. Avatars go through showHead, which loads the head
 * address with the round image option or falls back to the default contact drawable.
 */
package com.elladex.calender.controller.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elladex.base.AdapterBase;
import com.elladex.base.model.consts.ImgConster;
import com.elladex.calender.R;
import com.elladex.calender.db.bean.UserInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 用户适配器：头像和昵称
 * 
 */
public class UserAdapter extends AdapterBase {

	private Context mContext;
	private List<UserInfo> list;

	public UserAdapter(Context context, List<UserInfo> list) {
		this.mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows.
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
		// First inflation builds the holder and tags the view; recycled views reuse that holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_add_contact, null);
			holder.mPhoto = (ImageView) convertView.findViewById(R.id.photo);
			holder.mName = (TextView) convertView.findViewById(R.id.iacName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UserInfo userInfo = list.get(position);
		holder.mName.setText(userInfo.getNickname());
		// Runs on every bind, so a recycled ImageView is set again for the current user in both
		// the loaded and the fallback case.
		showHead(userInfo.getHead(), holder.mPhoto);
		return convertView;
	}

	/**
	 * 显示头像，没有头像时显示默认图
	 */
	static void showHead(String head, ImageView imageView) {
		// Package-level static so other classes in this package can reuse it; only null falls
		// back, while an empty string is still passed to the loader.
		if (head != null) {
			ImageLoader.getInstance().displayImage(head, imageView, ImgConster._Round50PngImageOption);
		} else {
			imageView.setImageResource(R.drawable.contact);
		}
	}

	class ViewHolder {
		ImageView mPhoto;
		TextView mName;
	}

}
