package com.jeremyfeinstein.slidingmenu.lib.sideview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.elladex.calender.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SlideMenuLeftView_
    extends SlideMenuLeftView
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SlideMenuLeftView_(Context context) {
        super(context);
        init_();
    }

    public SlideMenuLeftView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SlideMenuLeftView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static SlideMenuLeftView build(Context context, AttributeSet attrs) {
        SlideMenuLeftView_ instance = new SlideMenuLeftView_(context, attrs);
        // Building in code skips the framework's onFinishInflate, so build() calls it to inflate
        // the layout and bind the click.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // This guard makes inflation happen once, whether the framework calls this after XML
        // inflation or build() calls it directly.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.ui_menu_layout_left, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This view's notifier is swapped in just long enough to register, then the previous one
        // is restored so an enclosing component keeps its own listeners.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static SlideMenuLeftView build(Context context, AttributeSet attrs, int defStyle) {
        SlideMenuLeftView_ instance = new SlideMenuLeftView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static SlideMenuLeftView build(Context context) {
        SlideMenuLeftView_ instance = new SlideMenuLeftView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        View view_menuItemContact = ((View) hasViews.findViewById(R.id.menuItemContact));
        if (view_menuItemContact!= null) {
            view_menuItemContact.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    SlideMenuLeftView_.this.clickContact();
                }

            });
        }
        // This runs after click binding, so initViews sees the inflated children.
        initViews();
    }

}
