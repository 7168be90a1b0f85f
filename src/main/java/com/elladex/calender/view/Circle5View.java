/*
 * Displays five images from a URL list in a five-ImageView layout, passing each URL to the shared
 * image loader.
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
@EViewGroup(R.layout.view_circle5)
public class Circle5View extends RelativeLayout{

	public Circle5View(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Circle5View(Context context) {
		super(context);
	}
	
	@ViewById(R.id.circle5_imageView1)
	ImageView circle5_imageView1;
	@ViewById(R.id.circle5_imageView2)
	ImageView circle5_imageView2;
	@ViewById(R.id.circle5_imageView3)
	ImageView circle5_imageView3;
	@ViewById(R.id.circle5_imageView4)
	ImageView circle5_imageView4;
	@ViewById(R.id.circle5_imageView5)
	ImageView circle5_imageView5;
	
	/**
	 * Needs a non-null list of at least five URLs. Unlike the two-, three- and four-image views,
	 * the mapping is in order, so index 0 fills circle5_imageView1 and index 4 fills
	 * circle5_imageView5. Entries past the fifth are ignored.
	 */
	public void imgLoad(List<String> list){
		ImageloadUtil.showImage(list.get(0), circle5_imageView1);
		ImageloadUtil.showImage(list.get(1), circle5_imageView2);
		ImageloadUtil.showImage(list.get(2), circle5_imageView3);
		ImageloadUtil.showImage(list.get(3), circle5_imageView4);
		ImageloadUtil.showImage(list.get(4), circle5_imageView5);
	}

}
