package com.elladex.calender.controller.activity;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.elladex.calender.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass of AddMissionActivity that binds views and click/checked listeners by id. It keeps two
 * broadcast receivers registered for the activity's lifetime and provides IntentBuilder_ for
 * starting the screen.
 */
@SuppressLint("DefaultLocale")
public final class AddMissionActivity_ extends AddMissionActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects the listener registered in init_ and fires it each time a content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards "time_to_refresh" broadcasts to receivedBackgroundTime.
     */
    private final BroadcastReceiver receivedBackgroundTimeReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            AddMissionActivity_.this.receivedBackgroundTime(intent);
        }

    }
;
    private final IntentFilter intentFilter2_ = new IntentFilter();
    /**
     * Forwards connectivity-change broadcasts to receivedConnectivity.
     */
    private final BroadcastReceiver receivedConnectivityReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            AddMissionActivity_.this.receivedConnectivity(intent);
        }

    }
;

    public AddMissionActivity_()
    {
    }

    /**
     * Starting through a context uses plain startActivity or startActivityForResult on that
     * context.
     */
    public static IntentBuilder_ intent(Context context)
    {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment)
    {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment fragment)
    {
        return new IntentBuilder_(fragment);
    }

    /**
     * Runs before super.onCreate. requestWindowFeature(1) (Window.FEATURE_NO_TITLE) must precede
     * any setContentView, or Android throws.
     */
    private void init_(Bundle savedInstanceState)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        requestWindowFeature(1);
        intentFilter1_.addAction("time_to_refresh");
        // Both registrations are paired with unregisterReceiver in onDestroy. Unregistering a
        // receiver that was never registered throws IllegalArgumentException, so the two must move
        // together.
        registerReceiver(receivedBackgroundTimeReceiver_, intentFilter1_);
        intentFilter2_.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(receivedConnectivityReceiver_, intentFilter2_);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The notifier is swapped so registrations made during init_ and super.onCreate land on
        // this instance. The previous one is then restored, so other objects created afterwards
        // are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This triggers notifyViewChanged, then onViewChanged, then main(), so main() runs only
        // after super.onCreate and after every field is bound.
        setContentView(R.layout.activity_add_event);
    }

    @Override
    public void onDestroy()
    {
        // Receivers are released before super.onDestroy, mirroring their registration before
        // super.onCreate.
        unregisterReceiver(receivedBackgroundTimeReceiver_);
        unregisterReceiver(receivedConnectivityReceiver_);
        super.onDestroy();
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        add_event_week = (ViewGroup)hasViews.findViewById(R.id.add_event_week);
        checkMonday = (CheckBox)hasViews.findViewById(R.id.checkMonday);
        GroupLinearLyaout = (ViewGroup)hasViews.findViewById(R.id.GroupLinearLyaout);
        checkWednesday = (CheckBox)hasViews.findViewById(R.id.checkWednesday);
        checkMonth = (CheckBox)hasViews.findViewById(R.id.checkMonth);
        etPlace = (EditText)hasViews.findViewById(R.id.schedulePlace);
        checkDay = (CheckBox)hasViews.findViewById(R.id.checkDay);
        etTitle = (EditText)hasViews.findViewById(R.id.scheduleName);
        open_or_close = (TextView)hasViews.findViewById(R.id.open_or_close);
        checkSaturday = (CheckBox)hasViews.findViewById(R.id.checkSaturday);
        checkThursday = (CheckBox)hasViews.findViewById(R.id.checkThursday);
        checkTuesday = (CheckBox)hasViews.findViewById(R.id.checkTuesday);
        checkFriday = (CheckBox)hasViews.findViewById(R.id.checkFriday);
        etContent = (EditText)hasViews.findViewById(R.id.scheduleText);
        checkSunday = (CheckBox)hasViews.findViewById(R.id.checkSunday);
        checkYear = (CheckBox)hasViews.findViewById(R.id.checkYear);
        etEvenStart = (EditText)hasViews.findViewById(R.id.evenStart);
        btvRemindType = (EditText)hasViews.findViewById(R.id.scheduleType);
        alarmTime = (EditText)hasViews.findViewById(R.id.scheduleStartTime);
        etEventEndTime = (EditText)hasViews.findViewById(R.id.scheduleEndTime);
        if(etEventEndTime != null)
            etEventEndTime.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    setEndTime();
                }

            }
);
        if(btvRemindType != null)
            btvRemindType.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    getRemindType();
                }

            }
);
        if(etEvenStart != null)
            etEvenStart.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    setEventStart();
                }

            }
);
        View view = hasViews.findViewById(R.id.calendar_back);
        if(view != null)
            view.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    clickBack();
                }

            }
);
        if(alarmTime != null)
            alarmTime.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    setAlarmTime();
                }

            }
);
        view = hasViews.findViewById(R.id.scheduleWay);
        if(view != null)
            view.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    getRemindWay();
                }

            }
);
        view = hasViews.findViewById(R.id.save);
        if(view != null)
            view.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    saveMission();
                }

            }
);
        view = hasViews.findViewById(R.id.scheduleRepat);
        if(view != null)
            view.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    getRepat();
                }

            }
);
        if(checkSaturday != null)
            checkSaturday.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    clickacheckSaturday(isChecked);
                }

            }
);
        if(checkTuesday != null)
            checkTuesday.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    clickacheckTuesday(isChecked);
                }

            }
);
        if(checkYear != null)
            checkYear.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    clickRadioYear(isChecked);
                }

            }
);
        if(checkSunday != null)
            checkSunday.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    clickacheckSunday(isChecked);
                }

            }
);
        if(checkThursday != null)
            checkThursday.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    clickacheckThursday(isChecked);
                }

            }
);
        if(checkMonth != null)
            checkMonth.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    clickaRdioMonth(isChecked);
                }

            }
);
        CompoundButton clockSwitch = (CompoundButton)hasViews.findViewById(R.id.clockSwitch);
        if(clockSwitch != null)
            clockSwitch.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    clickacheckClockSwitch(isChecked);
                }

            }
);
        if(checkWednesday != null)
            checkWednesday.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    clickacheckWednesday(isChecked);
                }

            }
);
        if(checkFriday != null)
            checkFriday.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    clickacheckFriday(isChecked);
                }

            }
);
        if(checkMonday != null)
            checkMonday.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    clickacheckMay(isChecked);
                }

            }
);
        if(checkDay != null)
            checkDay.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    clickRadioDay(isChecked);
                }

            }
);
        // Called last, so main() sees every field assigned and every listener attached.
        main();
    }

    @Override
    public void setContentView(int layoutResID)
    {
        // Every setContentView overload reruns the binding. Setting content again reassigns all
        // fields and calls main() again.
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Builds the start intent; when built from a fragment, results are routed back to that
     * fragment.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context)
        {
            super(context, AddMissionActivity_.class);
        }

        public IntentBuilder_(Fragment fragment)
        {
            // The context comes from fragment.getActivity(), so the fragment should be attached
            // when this builder is made.
            super(fragment.getActivity(), AddMissionActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment)
        {
            super(fragment.getActivity(), AddMissionActivity_.class);
            fragmentSupport_ = fragment;
        }

        // prefer starting from the hosting fragment so it receives the result
        @Override
        public void startForResult(int requestCode)
        {
            // Each constructor sets at most one of the two fragment fields. Without either, the
            // context starts the activity.
            if(fragmentSupport_ != null)
                fragmentSupport_.startActivityForResult(intent, requestCode);
            else if(fragment_ != null)
                fragment_.startActivityForResult(intent, requestCode);
            else
                super.startForResult(requestCode);
        }
    }

}
