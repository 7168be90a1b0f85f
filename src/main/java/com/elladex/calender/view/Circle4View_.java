package com.elladex.calender.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.elladex.calender.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Inflates view_circle4 and binds the four image fields. Without this subclass, Circle4View's
 * fields are never assigned and imgLoad would hit null views.
 */
public final class Circle4View_
    extends Circle4View
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public Circle4View_(Context context) {
        super(context);
        init_();
    }

    public Circle4View_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Use build when creating the view in code. It calls onFinishInflate itself, which the
     * framework only does after XML inflation.
     */
    public static Circle4View build(Context context, AttributeSet attrs) {
        Circle4View_ instance = new Circle4View_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Inflation and binding are guarded so a second onFinishInflate call does not add the
        // layout again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_circle4, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The listener is registered on this view's own notifier. The previous global notifier is
        // then put back, leaving other views' registrations untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static Circle4View build(Context context) {
        Circle4View_ instance = new Circle4View_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs from notifyViewChanged right after inflation. The lookup order does not matter
        // because each field uses its own id.
        circle4_imageView4 = ((ImageView) hasViews.findViewById(R.id.circle4_imageView4));
        circle4_imageView1 = ((ImageView) hasViews.findViewById(R.id.circle4_imageView1));
        circle4_imageView3 = ((ImageView) hasViews.findViewById(R.id.circle4_imageView3));
        circle4_imageView2 = ((ImageView) hasViews.findViewById(R.id.circle4_imageView2));
    }

}
