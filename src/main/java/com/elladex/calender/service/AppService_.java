package com.elladex.calender.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.androidannotations.api.builder.ServiceIntentBuilder;

/**
 * Subclass that wires the annotated receiver to a real BroadcastReceiver. Start this class, not
 * AppService.
 */
public final class AppService_ extends AppService {
    private final IntentFilter intentFilter1_ = new IntentFilter();
	private final BroadcastReceiver receivedReceiver_ = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			received(intent);
		}
	};
	
	public static IntentBuilder_ intent(Context context) {
		return new IntentBuilder_(context);
	}
	
	private void init_() {
        // Must match the action in AppService's @Receiver annotation.
        this.intentFilter1_.addAction("action.alarmClock");
        this.registerReceiver(this.receivedReceiver_, this.intentFilter1_);
    }

    @Override
    public void onCreate() {
        this.init_();
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate. Unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        this.unregisterReceiver(this.receivedReceiver_);
        super.onDestroy();
    }

	public static class IntentBuilder_ extends ServiceIntentBuilder<IntentBuilder_> {
		
		public IntentBuilder_(Context context) {
			super(context, AppService_.class);
		}
    }
}
