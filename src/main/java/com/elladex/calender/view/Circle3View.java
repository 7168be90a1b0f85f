/*
 * Displays three images from a URL list in a three-ImageView layout, passing each URL to the
 * shared image loader.
 */
package com.elladex.calender.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elladex.base.utils.ImageloadUtil;
import com.elladex.calender.R;

import java.util.List;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 显示圆形图像View
 *
 */
@EViewGroup(R.layout.view_circle3)
public class Circle3View extends RelativeLayout{

	public Circle3View(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Circle3View(Context context) {
		super(context);
	}
	
	@ViewById(R.id.circle3_imageView1)
	ImageView circle3_imageView1;
	@ViewById(R.id.circle3_imageView2)
	ImageView circle3_imageView2;
	@ViewById(R.id.circle3_imageView3)
	ImageView circle3_imageView3;
	
	/**
	 * Requires a non-null list of at least three URLs, and any extra ones are skipped. The mapping
	 * is reversed, so index 0 fills circle3_imageView3 and index 2 fills circle3_imageView1.
	 */
	public void imgLoad(List<String> list){
		ImageloadUtil.showImage(list.get(0), circle3_imageView3);
		ImageloadUtil.showImage(list.get(1), circle3_imageView2);
		ImageloadUtil.showImage(list.get(2), circle3_imageView1);
	}

}
