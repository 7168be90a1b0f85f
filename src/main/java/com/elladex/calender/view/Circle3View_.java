package com.elladex.calender.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.elladex.calender.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * This class inflates view_circle3 and binds the three image fields. Circle3View does neither on
 * its own, so its fields stay null unless this subclass is instantiated.
 */
public final class Circle3View_
    extends Circle3View
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public Circle3View_(Context context) {
        super(context);
        init_();
    }

    public Circle3View_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Code-created views get no framework onFinishInflate call, so build calls it to inflate and
     * bind before returning.
     */
    public static Circle3View build(Context context, AttributeSet attrs) {
        Circle3View_ instance = new Circle3View_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag guards against inflating the layout twice when onFinishInflate runs more than
        // once.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_circle3, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to this view's own notifier. The previous global notifier is restored
        // so other views keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static Circle3View build(Context context) {
        Circle3View_ instance = new Circle3View_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binding order has no effect; each field is looked up by its own id.
        circle3_imageView3 = ((ImageView) hasViews.findViewById(R.id.circle3_imageView3));
        circle3_imageView2 = ((ImageView) hasViews.findViewById(R.id.circle3_imageView2));
        circle3_imageView1 = ((ImageView) hasViews.findViewById(R.id.circle3_imageView1));
    }

}
