package com.elladex.calender.controller.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elladex.calender.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("DefaultLocale")
public final class CheckEventActivity_ extends CheckEventActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    private final BroadcastReceiver receivedBackgroundTimeReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            receivedBackgroundTime(intent);
        }

    }
    ;
    private final IntentFilter intentFilter2_ = new IntentFilter();
    private final BroadcastReceiver receivedConnectivityReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            receivedConnectivity(intent);
        }

    }
    ;


    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(android.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier so that listeners registered during init_ and the base
        // onCreate attach to this instance; the previous notifier is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // init_ runs before the base onCreate, so both receivers are already registered while the
        // base class initialises.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the notifier is restored; the setContentView override fires onViewChanged,
        // which binds fields and then calls main().
        setContentView(R.layout.activity_check_event);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The window feature must be requested before any content view is set, which is why it
        // sits in init_ ahead of setContentView.
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        intentFilter1_.addAction("time_to_refresh");
        // Each receiver is registered exactly once here and unregistered once in onDestroy; the
        // two calls must stay paired, because unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        registerReceiver(receivedBackgroundTimeReceiver_, intentFilter1_);
        intentFilter2_.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(receivedConnectivityReceiver_, intentFilter2_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receivedBackgroundTimeReceiver_);
        unregisterReceiver(receivedConnectivityReceiver_);
        super.onDestroy();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById yields null for an id missing from the layout; the field then stays null,
        // while a view of another type throws ClassCastException here.
        checkDay = ((CheckBox) hasViews.findViewById(R.id.checkDay));
        acdReceive = ((Button) hasViews.findViewById(R.id.acdReceive));
        checkYear = ((CheckBox) hasViews.findViewById(R.id.checkYear));
        checkThursday = ((CheckBox) hasViews.findViewById(R.id.checkThursday));
        checkSunday = ((CheckBox) hasViews.findViewById(R.id.checkSunday));
        checkEventPlace = ((TextView) hasViews.findViewById(R.id.checkEventPlace));
        checkSaturday = ((CheckBox) hasViews.findViewById(R.id.checkSaturday));
        checkFriday = ((CheckBox) hasViews.findViewById(R.id.checkFriday));
        checkEvenStart = ((TextView) hasViews.findViewById(R.id.checkEvenStart));
        scheckEvenText = ((TextView) hasViews.findViewById(R.id.scheckEvenText));
        ace_layout = ((RelativeLayout) hasViews.findViewById(R.id.ace_layout));
        // The field clockTime is bound to the view with id checkStartTime.
        clockTime = ((TextView) hasViews.findViewById(R.id.checkStartTime));
        checkMonday = ((CheckBox) hasViews.findViewById(R.id.checkMonday));
        ace_text = ((TextView) hasViews.findViewById(R.id.ace_text));
        checkWednesday = ((CheckBox) hasViews.findViewById(R.id.checkWednesday));
        checkMonth = ((CheckBox) hasViews.findViewById(R.id.checkMonth));
        checkTuesday = ((CheckBox) hasViews.findViewById(R.id.checkTuesday));
        open_or_close = ((TextView) hasViews.findViewById(R.id.open_or_close));
        ace_img = ((ImageView) hasViews.findViewById(R.id.ace_img));
        checkEventName = ((TextView) hasViews.findViewById(R.id.checkEventName));
        checkEvenEndTime = ((TextView) hasViews.findViewById(R.id.checkEvenEndTime));
        {
            View view = hasViews.findViewById(R.id.acdReceive);
            // The null check lets a layout leave out this view without crashing.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        clickReceive();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.ace_layout);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        clickAdv();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.acd_back);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        clickback();
                    }

                }
                );
            }
        }
        // main() runs only after every field and click listener is bound, and again on each later
        // setContentView call.
        main();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CheckEventActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment must be attached, otherwise getActivity() gives no context to build the
            // intent with.
            super(fragment.getActivity(), CheckEventActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), CheckEventActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // A support fragment is checked first, then a framework fragment, and only then the
            // plain context, so the result reaches the fragment that started the activity.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode);
                } else {
                    super.startForResult(requestCode);
                }
            }
        }

    }

}
