/*
 * Shows one image in a layout-inflated ImageView, falling back to the app icon cropped to a circle
 * when no URL is given.
 */
package com.elladex.calender.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elladex.base.utils.AbImageUtil;
import com.elladex.base.utils.ImageloadUtil;
import com.elladex.calender.R;

import java.util.List;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 显示圆形图像View
 *
 */
@EViewGroup(R.layout.view_circle1)
public class Circle1View extends RelativeLayout{

	public Circle1View(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Circle1View(Context context) {
		super(context);
	}
	
	@ViewById(R.id.circle1_imageView1)
	ImageView circle1_imageView1;
	
	/**
	 * Only the first URL is used, and any further entries are ignored.
	 */
	public void imgLoad(List<String> list){
		// 没有图片时显示圆形的应用图标
		if(list==null||list.size()==0){
			// Converts the icon drawable to a bitmap first because the rounding helper works on
			// bitmaps.
			Bitmap bit = AbImageUtil.drawableToBitmap(getResources().getDrawable(R.drawable.app_icon));
			bit = AbImageUtil.toRoundBitmap(bit);
			circle1_imageView1.setImageBitmap(bit);
		}else{
			ImageloadUtil.showImage(list.get(0), circle1_imageView1);
		}
	}

}
