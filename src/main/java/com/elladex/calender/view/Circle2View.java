/*
 * Displays two images from a URL list in a two-ImageView layout, handing each URL to the shared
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
@EViewGroup(R.layout.view_circle2)
public class Circle2View extends RelativeLayout{

	public Circle2View(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Circle2View(Context context) {
		super(context);
	}
	
	@ViewById(R.id.circle2_imageView1)
	ImageView circle2_imageView1;
	
	@ViewById(R.id.circle2_imageView2)
	ImageView circle2_imageView2;
	
	/**
	 * Needs a non-null list with at least two entries. The first URL goes to circle2_imageView2
	 * and the second to circle2_imageView1, so list order runs opposite to view numbering.
	 */
	public void imgLoad(List<String> list){
		ImageloadUtil.showImage(list.get(0), circle2_imageView2);
		ImageloadUtil.showImage(list.get(1), circle2_imageView1);
	}

}
