/*
 * Binds UserInfo entries to contact rows that show the nickname, the mobile number behind a label,
 * the username and a round avatar. Rows reuse cached child views through a view holder. The avatar
 * comes from the contact's head URL through ImageLoader, or is the app icon made round when there
 * is no URL.
 */
package com.elladex.calender.controller.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elladex.base.utils.AbImageUtil;
import com.elladex.base.model.consts.ImgConster;
import com.elladex.calender.R;
import com.elladex.calender.db.bean.UserInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 联系人list适配器
 * 
 */
public class SearchContactsAdapter extends BaseAdapter{

	List<UserInfo> list;
	Context mContext;


	/**
	 * Keeps the caller's list reference; later changes to it show up after notifyDataSetChanged().
	 */
	public SearchContactsAdapter(Context mContext, List<UserInfo> list) {
		this.mContext = mContext;
		this.list = list;
	}

	

	
	@Override
	public int getCount() {
		// A null list reports zero rows, so getView() is never asked for one.
		int count = 0;
		if (list!=null) {
			count = list.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// A null element comes back as the boxed 0 rather than null.
		Object obj = 0;
		if (list.get(position)!=null) {
			obj = list.get(position);
		}
		return obj;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder caches the four child views so recycled rows skip findViewById.
		ViewHolder holder;
		if (convertView==null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_contacts_list, null);
			holder.contactsName = (TextView) convertView.findViewById(R.id.icl_name);
			holder.icl_phonenum = (TextView) convertView.findViewById(R.id.icl_phonenum);
			holder.iclemail= (TextView) convertView.findViewById(R.id.iclemail);
			holder.icl_photo = (ImageView) convertView.findViewById(R.id.icl_photo);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		UserInfo userInfo = list.get(position);
		
		String name = userInfo.getNickname();
		holder.contactsName.setText(name);
		
		// The text is cleared explicitly so a recycled row does not keep the previous contact's
		// number.
		if(userInfo.getMobile()!=null){
			holder.icl_phonenum.setText("手机："+userInfo.getMobile());
		}else{
			holder.icl_phonenum.setText("");
		}
		// The username is shown in the email field.
		holder.iclemail.setText(userInfo.getUsername());
	
		
		
		
		// With no head URL, a load still pending for the row's earlier contact is cancelled and the
		// app icon is rounded and shown instead. It is converted again on every bind of such a row.
		if(userInfo.getHead()!=null){
			// Loads the head URL asynchronously into the recycled ImageView with the round display
			// options.
			ImageLoader.getInstance().displayImage(userInfo.getHead(), holder.icl_photo, ImgConster._Round50PngImageOption);
		}else{
			ImageLoader.getInstance().cancelDisplayTask(holder.icl_photo);
			Drawable dra =mContext.getResources().getDrawable(R.drawable.app_icon); 
			Bitmap bit = AbImageUtil.drawableToBitmap(dra);
			Bitmap bitround = AbImageUtil.toRoundBitmap(bit);
			holder.icl_photo.setImageBitmap(bitround);
		}
		
		return convertView;
	}

	
	class ViewHolder{
		ImageView icl_photo;
		TextView contactsName,icl_phonenum,iclemail;
	}




	
}
