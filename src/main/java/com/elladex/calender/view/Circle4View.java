/*
 * Displays four images from a URL list in a four-ImageView layout and logs the list it receives,
 * passing each URL to the shared image loader.
 */
package com.elladex.calender.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elladex.base.utils.ImageloadUtil;
import com.elladex.base.utils.LogUtil;
import com.elladex.calender.R;

import java.util.List;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 显示圆形图像View
 *
 */
@EViewGroup(R.layout.view_circle4)
public class Circle4View extends RelativeLayout{

	private final static String TAG = Circle4View.class.getSimpleName();
	private final static  boolean debug = true;
	
	public Circle4View(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Circle4View(Context context) {
		super(context);
	}
	
	@ViewById(R.id.circle4_imageView1)
	ImageView circle4_imageView1;
	@ViewById(R.id.circle4_imageView2)
	ImageView circle4_imageView2;
	@ViewById(R.id.circle4_imageView3)
	ImageView circle4_imageView3;
	@ViewById(R.id.circle4_imageView4)
	ImageView circle4_imageView4;
	
	public void imgLoad(List<String> list){
		// Because the whole list is logged before any get call, the input is recorded even if a
		// short list then makes get throw.
		LogUtil.i(debug, TAG, "【Circle4View.imgLoad()】【list="+list+"】");
		
		// Needs a non-null list of at least four URLs, and entries past the fourth are ignored.
		// Indices map in reverse: index 0 goes to circle4_imageView4, and so on down to index 3,
		// which goes to circle4_imageView1.
		ImageloadUtil.showImage(list.get(0), circle4_imageView4);
		ImageloadUtil.showImage(list.get(1), circle4_imageView3);
		ImageloadUtil.showImage(list.get(2), circle4_imageView2);
		ImageloadUtil.showImage(list.get(3), circle4_imageView1);
		
	}

}
