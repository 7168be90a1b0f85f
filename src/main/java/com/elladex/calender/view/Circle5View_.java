package com.elladex.calender.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.elladex.calender.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * This class inflates view_circle5 and assigns the five image fields. Circle5View itself inflates
 * nothing, so instantiate this subclass or every image field stays null.
 */
public final class Circle5View_
    extends Circle5View
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public Circle5View_(Context context) {
        super(context);
        init_();
    }

    public Circle5View_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * For instances made in code: build triggers onFinishInflate directly, since the framework
     * calls it only when inflating from XML.
     */
    public static Circle5View build(Context context, AttributeSet attrs) {
        Circle5View_ instance = new Circle5View_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag ensures the layout is inflated and bound once, even if onFinishInflate is
        // reached twice.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_circle5, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This view's notifier is installed just for registering, then the old one is restored.
        // Later views then do not register onto this notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static Circle5View build(Context context) {
        Circle5View_ instance = new Circle5View_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are assigned by id right after inflation, so their order here has no effect.
        circle5_imageView1 = ((ImageView) hasViews.findViewById(R.id.circle5_imageView1));
        circle5_imageView4 = ((ImageView) hasViews.findViewById(R.id.circle5_imageView4));
        circle5_imageView2 = ((ImageView) hasViews.findViewById(R.id.circle5_imageView2));
        circle5_imageView5 = ((ImageView) hasViews.findViewById(R.id.circle5_imageView5));
        circle5_imageView3 = ((ImageView) hasViews.findViewById(R.id.circle5_imageView3));
    }

}
