package com.elladex.calender.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.elladex.calender.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * This subclass inflates view_circle2 and binds the image fields. Circle2View never inflates
 * itself, so create this class instead or the fields stay null.
 */
public final class Circle2View_
    extends Circle2View
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public Circle2View_(Context context) {
        super(context);
        init_();
    }

    public Circle2View_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * For views built in code: onFinishInflate is called by hand because the framework calls it
     * only after XML inflation.
     */
    public static Circle2View build(Context context, AttributeSet attrs) {
        Circle2View_ instance = new Circle2View_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag makes inflation and binding happen once, even if onFinishInflate is called by
        // build and again later.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_circle2, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This view's notifier is swapped in only while registering, then the previous one is
        // restored. That keeps the listener off other views' notifiers.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static Circle2View build(Context context) {
        Circle2View_ instance = new Circle2View_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Called from notifyViewChanged right after inflation, so both fields are set before
        // imgLoad can be used.
        circle2_imageView1 = ((ImageView) hasViews.findViewById(R.id.circle2_imageView1));
        circle2_imageView2 = ((ImageView) hasViews.findViewById(R.id.circle2_imageView2));
    }

}
