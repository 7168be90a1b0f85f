package com.elladex.calender.controller.activity;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.elladex.calender.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EditMissionActivity_
    extends EditMissionActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final android.content.IntentFilter intentFilter1_ = new android.content.IntentFilter();
    private final android.content.BroadcastReceiver receivedBackgroundTimeReceiver_ = new BroadcastReceiver() {

        public void onReceive(android.content.Context context, android.content.Intent intent) {
            receivedBackgroundTime(intent);
        }

    }
    ;
    private final android.content.IntentFilter intentFilter2_ = new android.content.IntentFilter();
    private final android.content.BroadcastReceiver receivedConnectivityReceiver_ = new BroadcastReceiver() {

        public void onReceive(android.content.Context context, android.content.Intent intent) {
            receivedConnectivity(intent);
        }

    }
    ;

    /**
     * Order matters here. This instance's notifier is installed before init_ so that the listener
     * registration inside init_ lands on it. The previous notifier is restored right after
     * super.onCreate. setContentView comes last, and it fires onViewChanged once the views exist.
     */
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_edit_event_mission);
    }

    /**
     * Runs before super.onCreate. Both receivers are registered here exactly once per instance,
     * and onDestroy unregisters both.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        requestWindowFeature(1);
        // Only broadcasts with this action string reach receivedBackgroundTime.
        intentFilter1_.addAction("time_to_refresh");
        registerReceiver(receivedBackgroundTimeReceiver_, intentFilter1_);
        intentFilter2_.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(receivedConnectivityReceiver_, intentFilter2_);
    }

    /**
     * Each of the three setContentView overloads notifies the listener. Every call re-runs
     * onViewChanged, so it rebinds fields, re-attaches listeners and calls main() again.
     */
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Three entry points: a plain Context, a framework Fragment or a support Fragment. The
     * fragment variants let startForResult deliver the result to that fragment.
     */
    public static EditMissionActivity_.IntentBuilder_ intent(Context context) {
        return new EditMissionActivity_.IntentBuilder_(context);
    }

    public static EditMissionActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new EditMissionActivity_.IntentBuilder_(fragment);
    }

    public static EditMissionActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new EditMissionActivity_.IntentBuilder_(fragment);
    }

    /**
     * The casts assume each id has the listed widget type in the layout. A different type throws
     * ClassCastException. A missing id leaves the field null and skips its listener.
     */
    public void onViewChanged(HasViews hasViews) {
        checkDay = ((android.widget.CheckBox)hasViews.findViewById(R.id.checkDay));
        alarmClockTime = ((android.widget.EditText)hasViews.findViewById(R.id.scheduleStartTime));
        checkThursday = ((android.widget.CheckBox)hasViews.findViewById(R.id.checkThursday));
        checkSaturday = ((android.widget.CheckBox)hasViews.findViewById(R.id.checkSaturday));
        checkWednesday = ((android.widget.CheckBox)hasViews.findViewById(R.id.checkWednesday));
        btvRemindWay = ((android.widget.EditText)hasViews.findViewById(R.id.editWay));
        checkSunday = ((android.widget.CheckBox)hasViews.findViewById(R.id.checkSunday));
        add_event_week = ((android.view.ViewGroup)hasViews.findViewById(R.id.add_event_week));
        checkTuesday = ((android.widget.CheckBox)hasViews.findViewById(R.id.checkTuesday));
        etStartTime = ((android.widget.EditText)hasViews.findViewById(R.id.editStartTime));
        open_or_close = ((android.widget.TextView)hasViews.findViewById(R.id.open_or_close));
        checkFriday = ((android.widget.CheckBox)hasViews.findViewById(R.id.checkFriday));
        etEndTime = ((android.widget.EditText)hasViews.findViewById(R.id.editEndTime));
        etPlace = ((android.widget.EditText)hasViews.findViewById(R.id.editPlace));
        etBeforeTime = ((android.widget.EditText)hasViews.findViewById(R.id.editBeforeTime));
        tvRemindRepat = ((android.widget.TextView)hasViews.findViewById(R.id.editRepat));
        clockSwitch = ((android.widget.CheckBox)hasViews.findViewById(R.id.clockSwitch));
        etTitle = ((android.widget.EditText)hasViews.findViewById(R.id.editName));
        checkMonday = ((android.widget.CheckBox)hasViews.findViewById(R.id.checkMonday));
        btvRemindType = ((android.widget.EditText)hasViews.findViewById(R.id.editType));
        tvBeforeTime = ((android.widget.TextView)hasViews.findViewById(R.id.editTvBeforeTime));
        checkYear = ((android.widget.CheckBox)hasViews.findViewById(R.id.checkYear));
        etContent = ((android.widget.EditText)hasViews.findViewById(R.id.editText));
        checkMonth = ((android.widget.CheckBox)hasViews.findViewById(R.id.checkMonth));
        GroupLinearLyaout = ((android.view.ViewGroup)hasViews.findViewById(R.id.GroupLinearLyaout));
        if (etEndTime!= null) {
            etEndTime.setOnClickListener(new View.OnClickListener() {


                public void onClick(android.view.View view) {
                    setEndTime();
                }

            });
        }
        if (alarmClockTime!= null) {
            alarmClockTime.setOnClickListener(new View.OnClickListener() {


                public void onClick(android.view.View view) {
                    setAlarmTime();
                }

            });
        }
        if (btvRemindWay!= null) {
            btvRemindWay.setOnClickListener(new View.OnClickListener() {


                public void onClick(android.view.View view) {
                    getRemindWay();
                }

            });
        }
        {
            // These three views are not kept in fields. They are looked up only to attach a click
            // handler.
            View view = hasViews.findViewById(R.id.editBack);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {


                    public void onClick(android.view.View view) {
                        clickBack();
                    }

                });
            }
        }
        if (etStartTime!= null) {
            etStartTime.setOnClickListener(new View.OnClickListener() {


                public void onClick(android.view.View view) {
                    setStartTime();
                }

            });
        }
        {
            View view = hasViews.findViewById(R.id.calendar_back);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {


                    public void onClick(android.view.View view) {
                        backButton();
                    }

                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.editComplete);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {


                    public void onClick(android.view.View view) {
                        editMission();
                    }

                });
            }
        }
        if (btvRemindType!= null) {
            btvRemindType.setOnClickListener(new View.OnClickListener() {


                public void onClick(android.view.View view) {
                    getRemindType();
                }

            });
        }
        if (tvRemindRepat!= null) {
            tvRemindRepat.setOnClickListener(new View.OnClickListener() {


                public void onClick(android.view.View view) {
                    getRepat();
                }

            });
        }
        // The argument passed on is the new checked state. The handler runs for user taps and also
        // for programmatic setChecked calls that change the state.
        if (checkTuesday!= null) {
            checkTuesday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                public void onCheckedChanged(android.widget.CompoundButton compoundButton, boolean b) {
                    clickacheckTuesday(b);
                }

            });
        }
        if (checkYear!= null) {
            checkYear.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                public void onCheckedChanged(android.widget.CompoundButton compoundButton, boolean b) {
                    clickRadioYear(b);
                }

            });
        }
        // The Monday box forwards to clickacheckMay.
        if (checkMonday!= null) {
            checkMonday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                public void onCheckedChanged(android.widget.CompoundButton compoundButton, boolean b) {
                    clickacheckMay(b);
                }

            });
        }
        if (checkFriday!= null) {
            checkFriday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                public void onCheckedChanged(android.widget.CompoundButton compoundButton, boolean b) {
                    clickacheckFriday(b);
                }

            });
        }
        if (checkDay!= null) {
            checkDay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                public void onCheckedChanged(android.widget.CompoundButton compoundButton, boolean b) {
                    clickRadioDay(b);
                }

            });
        }
        if (checkThursday!= null) {
            checkThursday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                public void onCheckedChanged(android.widget.CompoundButton compoundButton, boolean b) {
                    clickacheckThursday(b);
                }

            });
        }
        if (checkWednesday!= null) {
            checkWednesday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                public void onCheckedChanged(android.widget.CompoundButton compoundButton, boolean b) {
                    clickacheckWednesday(b);
                }

            });
        }
        if (checkSunday!= null) {
            checkSunday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                public void onCheckedChanged(android.widget.CompoundButton compoundButton, boolean b) {
                    clickacheckSunday(b);
                }

            });
        }
        if (checkSaturday!= null) {
            checkSaturday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                public void onCheckedChanged(android.widget.CompoundButton compoundButton, boolean b) {
                    clickacheckSaturday(b);
                }

            });
        }
        if (checkMonth!= null) {
            checkMonth.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                public void onCheckedChanged(android.widget.CompoundButton compoundButton, boolean b) {
                    clickaRdioMonth(b);
                }

            });
        }
        if (clockSwitch!= null) {
            clockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                public void onCheckedChanged(android.widget.CompoundButton compoundButton, boolean b) {
                    clickacheckClockSwitch(b);
                }

            });
        }
        // main() runs only after every field above is assigned and every listener is attached, so
        // it can rely on the bound views.
        main();
    }

    /**
     * Both receivers must be unregistered before super.onDestroy. Unregistering one that was never
     * registered throws IllegalArgumentException. Here both are always registered in onCreate.
     */
    public void onDestroy() {
        unregisterReceiver(receivedBackgroundTimeReceiver_);
        unregisterReceiver(receivedConnectivityReceiver_);
        super.onDestroy();
    }

    /**
     * Each constructor sets at most one of fragment_ or fragmentSupport_. The Context constructor
     * sets neither.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<EditMissionActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, EditMissionActivity_.class);
        }

        /**
         * The fragment's getActivity() is used as the Context, so the fragment must be attached
         * when this is called.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), EditMissionActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), EditMissionActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * A support fragment is tried first, then a framework fragment, and the Context is used
         * last. The result therefore arrives in the onActivityResult of whichever starter was
         * used.
         */
        public void startForResult(int requestCode) {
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
