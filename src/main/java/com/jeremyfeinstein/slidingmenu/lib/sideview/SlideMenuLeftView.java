/*
 * Left side panel of a sliding menu, whose layout is bound by AndroidAnnotations. Tapping its
 * contact item posts a ViewMessage with code 41013 and no payload on the default EventBus, so the
 * panel never needs a reference to whatever subscriber reacts.
 */
package com.jeremyfeinstein.slidingmenu.lib.sideview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.elladex.base.bean.eventbus.ViewMessage;
import com.elladex.base.model.consts.APIEventConster;
import com.elladex.calender.R;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.ui_menu_layout_left)
public class SlideMenuLeftView extends RelativeLayout implements
		APIEventConster {

	private static final boolean debug = true;
	private static final String TAG = SlideMenuLeftView.class.getSimpleName();
	
	Context mContext;

	@AfterViews
	void initViews(){
	
	}
	
	/**
	 * The generated subclass wires this click handler to the menuItemContact view.
	 */
	@Click (R.id.menuItemContact)
	void clickContact(){
		EventBus.getDefault().post(new ViewMessage(41013, null));
	}

	public SlideMenuLeftView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only this constructor keeps the context; the other two leave mContext null.
		mContext = context;
	}

	public SlideMenuLeftView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	public SlideMenuLeftView(Context context) {
		super(context);

	}

}
