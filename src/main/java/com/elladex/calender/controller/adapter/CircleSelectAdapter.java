/*
 * Lists circles with a name, a member count, a description, a checkbox and a composite avatar
 * built from the members' head values. getView refills the shared imgList field for the row it is
 * binding. setCricleHeadImg then reads that field to pick an avatar view by image count, and
 * initAddView swaps the chosen view into the row's container. The checkbox writes back to the
 * Circle's checked flag, so the selection lives in the data list, not in the recycled views.
 * Because imgList is a single field, getView and setCricleHeadImg must run back to back for the
 * same row.
 */
package com.elladex.calender.controller.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.elladex.base.utils.LogUtil;
import com.elladex.calender.R;
import com.elladex.calender.db.bean.Circle;
import com.elladex.calender.db.bean.UserInfo;
import com.elladex.calender.view.Circle1View;
import com.elladex.calender.view.Circle1View_;
import com.elladex.calender.view.Circle2View;
import com.elladex.calender.view.Circle2View_;
import com.elladex.calender.view.Circle3View;
import com.elladex.calender.view.Circle3View_;
import com.elladex.calender.view.Circle4View;
import com.elladex.calender.view.Circle4View_;
import com.elladex.calender.view.Circle5View;
import com.elladex.calender.view.Circle5View_;

import java.util.ArrayList;
import java.util.List;

public class CircleSelectAdapter extends BaseAdapter {
	/**
	 * Passed to every LogUtil.i call in this class.
	 */
	private static final boolean debug = true;
	private static final String TAG = CircleSelectAdapter.class
			.getSimpleName();

	public CircleSelectAdapter(Context mContext, List<Circle> list) {
		super();
		this.mContext = mContext;
		this.list = list;
	}

	Context mContext;
	List<Circle> list;
	/**
	 * Holds only the head values of the row currently being bound; it is replaced on each getView
	 * call.
	 */
	List<String> imgList;

	
	
	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// A null entry is returned as Integer 0, so the result is not always a Circle.
		return list.get(position) == null ? 0 : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_circle_select,
					null);
			holder.circleName = (TextView) convertView
					.findViewById(R.id.iCircleSelectName);
			holder.circleCheck = (CheckBox) convertView
					.findViewById(R.id.iCircleSelectCheck);
			holder.cDes=(TextView) convertView.findViewById(R.id.iCircleDescription);
			holder.cNumber=(TextView) convertView.findViewById(R.id.icnumber);
			holder.headImg=(ViewGroup) convertView.findViewById(R.id.icheadimg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Circle circle = list.get(position);
		String name = circle.getName();
		holder.circleName.setText(name);
		// Counts every contact, including those without a head value, so a circle can read "(3人)"
		// while its avatar shows only two images.
		int number=0;
		if(circle.getContacts()!=null){
			number=circle.getContacts().size();
		}		
		holder.cNumber.setText("("+number+"人)");
		holder.cDes.setText(circle.getDesc());
		List<UserInfo> userinfos = list.get(position).getContacts();
		
		// A fresh list per call keeps the previous row's heads from leaking into this row's
		// avatar.
		imgList = new ArrayList<String>();
		if (userinfos != null && userinfos.size() != 0) {
			for (int i = 0; i < userinfos.size(); i++) {
				// Only non-null heads are kept: five contacts with two null heads give three
				// images and therefore a Circle3View.
				if (userinfos.get(i).getHead() != null) {
					LogUtil.i(debug, TAG,
							"【CircleSelectAdapter.getView()】【userinfos.get(i).getHead()="
									+ userinfos.get(i).getHead() + "】");
					imgList.add(userinfos.get(i).getHead());
				}
			}
		}

		LogUtil.i(debug, TAG, "【CircleAdapter.getView()】【imgList=" + imgList + "】");
		
		setCricleHeadImg(holder);
		// The new listener is attached before setChecked, so the setChecked call writes the same
		// value back to this circle rather than to the circle the recycled row showed before.
		holder.circleCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				circle.setChecked(isChecked);
			}
		});
		holder.circleCheck.setChecked(circle.isChecked());
		return convertView;
	}

	public static class ViewHolder {
		TextView circleName;
		CheckBox circleCheck;
		TextView cDes;
		TextView cNumber;
		ViewGroup headImg;
	}
	
	/**
	 * 显示头像
	 * @param holder
	 */
	private void setCricleHeadImg(ViewHolder holder) {
		// Five or more images all go to a Circle5View, exactly one to four images pick the
		// matching view, and an empty list falls through to a Circle1View with no images.
		if (imgList != null && imgList.size() >= 5) {
			Circle5View c5 = Circle5View_.build(mContext);

			initAddView(holder.headImg, c5);
			c5.imgLoad(imgList);
		} else if (imgList != null && imgList.size() == 4) {
			Circle4View c4 = Circle4View_.build(mContext);
			initAddView(holder.headImg, c4);

			c4.imgLoad(imgList);
		} else if (imgList != null && imgList.size() == 3) {
			Circle3View c3 = Circle3View_.build(mContext);
			initAddView(holder.headImg, c3);
			c3.imgLoad(imgList);
		} else if (imgList != null && imgList.size() == 2) {

			Circle2View c2 = Circle2View_.build(mContext);
			initAddView(holder.headImg, c2);
			c2.imgLoad(imgList);
		} else if (imgList != null && imgList.size() == 1) {

			Circle1View c1 = Circle1View_.build(mContext);
			initAddView(holder.headImg, c1);
			c1.imgLoad( imgList);
		} else {
			Circle1View c1 = Circle1View_.build(mContext);
			initAddView(holder.headImg, c1);
			c1.imgLoad( imgList);
		}
	}

	/**
	 * Replaces the container's content with the given view, filling it.
	 */
	private void initAddView(ViewGroup viewGroup, View view) {
		// Clearing first keeps a recycled container to a single avatar view; without it, each bind
		// would stack another view on top.
		viewGroup.removeAllViews();
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		viewGroup.addView(view);
	}

}
