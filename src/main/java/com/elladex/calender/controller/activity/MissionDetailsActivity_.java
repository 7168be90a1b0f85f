package com.elladex.calender.controller.activity;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elladex.calender.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Activity bound to the activity_mission_details layout: it looks up the views, attaches the click
 * handlers and registers two broadcast receivers for MissionDetailsActivity. Start it through the
 * intent(...) builders so this subclass is the one launched.
 */
public final class MissionDetailsActivity_ extends MissionDetailsActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    private final BroadcastReceiver receivedBackgroundTimeReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            MissionDetailsActivity_.this.receivedBackgroundTime(intent);
        }
    };
    private final IntentFilter intentFilter2_ = new IntentFilter();
    private final BroadcastReceiver receivedConnectivityReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            MissionDetailsActivity_.this.receivedConnectivity(intent);
        }
    };

    /**
     * Returns a builder that opens this screen from any Context; startForResult then goes through
     * super.startForResult.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(android.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The shared notifier is swapped in only around init_ and super.onCreate, so the listener
        // registered in init_ goes to this instance's notifier. The previous notifier is restored
        // afterwards so other activities keep their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after init_, so the window feature request already happened before any content was
        // added, as Android requires.
        setContentView(R.layout.activity_mission_details);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Must come before setContentView, or Android rejects the request once content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        {
            intentFilter1_.addAction("time_to_refresh");
            // Registered in onCreate and unregistered in onDestroy; both receivers must stay
            // paired across that lifecycle.
            registerReceiver(receivedBackgroundTimeReceiver_, intentFilter1_);
        }
        {
            intentFilter2_.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            registerReceiver(receivedConnectivityReceiver_, intentFilter2_);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant triggers onViewChanged, which rebinds all fields and calls
        // main() again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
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
        // Unregistered before super.onDestroy so that neither receiver outlives the activity.
        unregisterReceiver(receivedBackgroundTimeReceiver_);
        unregisterReceiver(receivedConnectivityReceiver_);
        super.onDestroy();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view whose id is absent from the current layout binds as null; only the click targets
        // below are null-checked.
        mDetailsStartTime = ((TextView) hasViews.findViewById(R.id.sdStartTime));
        checkYear = ((CheckBox) hasViews.findViewById(R.id.checkYear));
        mDetailsType = ((TextView) hasViews.findViewById(R.id.sdType));
        checkDay = ((CheckBox) hasViews.findViewById(R.id.checkDay));
        clockSwitch = ((TextView) hasViews.findViewById(R.id.open_or_close));
        mDetailsEndTime = ((TextView) hasViews.findViewById(R.id.sdEndTime));
        amd_img = ((ImageView) hasViews.findViewById(R.id.amd_img));
        mDetsilsShare = ((TextView) hasViews.findViewById(R.id.sdShare));
        checkSaturday = ((CheckBox) hasViews.findViewById(R.id.checkSaturday));
        checkMonth = ((CheckBox) hasViews.findViewById(R.id.checkMonth));
        checkMonday = ((CheckBox) hasViews.findViewById(R.id.checkMonday));
        checkThursday = ((CheckBox) hasViews.findViewById(R.id.checkThursday));
        mDetailsName = ((TextView) hasViews.findViewById(R.id.sdName));
        checkFriday = ((CheckBox) hasViews.findViewById(R.id.checkFriday));
        alarmClockTime = ((TextView) hasViews.findViewById(R.id.scheduleStartTime));
        amd_layout = ((RelativeLayout) hasViews.findViewById(R.id.amd_layout));
        mDetailsPlace = ((TextView) hasViews.findViewById(R.id.sdPlace));
        mDetsilsEdit = ((TextView) hasViews.findViewById(R.id.sdEdit));
        mTvEndTime = ((TextView) hasViews.findViewById(R.id.sdTvEndTime));
        mDetailsContent = ((TextView) hasViews.findViewById(R.id.sdContent));
        clockState = ((CheckBox) hasViews.findViewById(R.id.clockSwitch));
        amd_text = ((TextView) hasViews.findViewById(R.id.amd_text));
        checkSunday = ((CheckBox) hasViews.findViewById(R.id.checkSunday));
        checkWednesday = ((CheckBox) hasViews.findViewById(R.id.checkWednesday));
        tvDetailsBeforeTime = ((TextView) hasViews.findViewById(R.id.tvBeforeTime));
        checkTuesday = ((CheckBox) hasViews.findViewById(R.id.checkTuesday));
        if (mDetsilsShare != null) {
            mDetsilsShare.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MissionDetailsActivity_.this.share();
                }
            });
        }
        if (mDetsilsEdit != null) {
            mDetsilsEdit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MissionDetailsActivity_.this.editMission();
                }
            });
        }
        if (amd_layout != null) {
            amd_layout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MissionDetailsActivity_.this.clickAdv();
                }
            });
        }
        {
            View view = hasViews.findViewById(R.id.calendar_back);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MissionDetailsActivity_.this.clickBack();
                    }
                });
            }
        }
        // main() runs last so it sees every field bound and every listener attached.
        main();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MissionDetailsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // getActivity() must be non-null here, so the fragment has to be attached when the
            // builder is created.
            super(fragment.getActivity(), MissionDetailsActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), MissionDetailsActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Checks the support fragment first, then the framework fragment, so the result
            // reaches that fragment's onActivityResult. Without either, it falls back to the
            // context.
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
