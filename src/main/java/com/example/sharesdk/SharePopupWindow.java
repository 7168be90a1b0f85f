/*
 * Shows a popup grid of five share platforms and shares a ShareModel to the platform whose cell is
 * tapped. initShareParams and setPlatformActionListener store what a later tap reads, so both
 * should be called before the user taps. showShareWindow only builds and configures the content,
 * and the caller shows the window. A tap looks the platform up in ShareSDK by its name, gives it
 * the listener, and sends the model's title, text, URL and image URL.
 */
package com.example.sharesdk;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import com.elladex.calender.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * 分享窗口: a grid of share platforms; a tap shares the ShareModel there and the outcome goes to
 * the PlatformActionListener, which closes the window.
 */
public class SharePopupWindow extends PopupWindow {

	/**
	 * PLATFORMS, NAMES and ICONS are parallel arrays: index i of each describes one platform. The
	 * grid loop and the tap handler index all three by PLATFORMS positions, so the arrays must
	 * keep the same length and order.
	 */
	private static final String[] PLATFORMS = { "Wechat", "WechatMoments", "QQ", "QZone", "SinaWeibo" };
	private static final int[] NAMES = { R.string.wechat, R.string.wechatmoments, R.string.qq, R.string.qzone,
			R.string.sinaweibo };
	private static final int[] ICONS = { R.drawable.sns_weixin_icon, R.drawable.sns_weixin_timeline_icon,
			R.drawable.sns_qqfriends_icon, R.drawable.sns_qzone_icon, R.drawable.sns_sina_icon };

	private Context context;
	private PlatformActionListener platformActionListener;
	private ShareModel shareModel;

	public SharePopupWindow(Context context) {
		super(context);
		this.context = context;
	}

	public void setPlatformActionListener(PlatformActionListener platformActionListener) {
		this.platformActionListener = platformActionListener;
	}

	public void initShareParams(ShareModel shareModel) {
		this.shareModel = shareModel;
	}

	/**
	 * Builds the platform grid; the caller then shows the window where it wants it.
	 */
	public void showShareWindow() {
		View view = LayoutInflater.from(context).inflate(R.layout.share_layout, null);
		GridView gridView = (GridView) view.findViewById(R.id.share_gridview);
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < PLATFORMS.length; i++) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("icon", ICONS[i]);
			item.put("title", context.getString(NAMES[i]));
			items.add(item);
		}
		// In every share_item cell, each map's "icon" value (a drawable id) goes to share_icon and
		// its "title" text goes to share_title.
		gridView.setAdapter(new SimpleAdapter(context, items, R.layout.share_item, new String[] { "icon", "title" },
				new int[] { R.id.share_icon, R.id.share_title }));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Grid positions match PLATFORMS indexes because the items were added in array
				// order. Position 2, for example, shares to "QQ".
				share(PLATFORMS[position]);
			}
		});
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
	}

	private void share(String platformName) {
		Platform platform = ShareSDK.getPlatform(context, platformName);
		// The listener is read at tap time, so a listener set after showShareWindow still receives
		// the result.
		platform.setPlatformActionListener(platformActionListener);
		Platform.ShareParams params = new Platform.ShareParams();
		params.setTitle(shareModel.getTitle());
		params.setText(shareModel.getText());
		params.setUrl(shareModel.getUrl());
		params.setImageUrl(shareModel.getImageUrl());
		platform.share(params);
	}
}
