/*
 * Supplies the rows of a sliding menu from a list of SlidingMenuItem, each row showing the item's
 * icon resource and name. Count and item lookups treat a null list as empty. Rows are recycled
 * through a static holder that caches the icon and name views.
 */
package com.elladex.calender.controller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elladex.base.AdapterBase;
import com.elladex.calender.R;
import com.elladex.calender.consts.SlidingMenuConster;
import com.elladex.calender.view.SlidingMenuItem;

import java.util.List;

/**
 * sliding menu 按钮列表
 * 
 * 
 */
public class SlidingMenuListAdapter extends AdapterBase implements SlidingMenuConster {

	List<SlidingMenuItem> _Menus;
	Context _Context;
	LayoutInflater _LayoutInflater;

	public SlidingMenuListAdapter(List<SlidingMenuItem> menus, Context context) {
		_Menus = menus;
		_Context = context;
		_LayoutInflater = LayoutInflater.from(_Context);
	}

	@Override
	public int getCount() {
		// A null menu list gives zero rows, so getView() is never asked for one.
		return _Menus == null ? 0 : _Menus.size();
	}

	@Override
	public SlidingMenuItem getItem(int position) {
		// Returns null only when there is no menu list; an out-of-range position still throws.
		return _Menus == null ? null : _Menus.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHold _ViewHold;

		if (convertView == null) {
			_ViewHold = new ViewHold();
			convertView = _LayoutInflater.inflate(R.layout.slidemenu_item_layout, null);
			// The tag is set before the lookups, which is fine because the holder is filled in
			// place.
			convertView.setTag(_ViewHold);
			_ViewHold._IconImageView = (ImageView) convertView.findViewById(R.id.IV_slidingmenu_item_icon);
			_ViewHold._NameTextView = (TextView) convertView.findViewById(R.id.IV_slidingmenu_item_name);
		} else {
			_ViewHold = (ViewHold) convertView.getTag();
		}
		
		SlidingMenuItem menuItem = _Menus.get(position);
		
		// Both fields are set on every bind, so a recycled row never keeps the previous item's
		// icon or name.
		_ViewHold._IconImageView.setImageResource(menuItem.menuIconResId);
		_ViewHold._NameTextView.setText(menuItem.menuName);

		return convertView;
	}

	/**
	 * Static, so holders keep no reference to the adapter.
	 */
	static class ViewHold {
		ImageView _IconImageView;
		TextView _NameTextView;
	}

}
