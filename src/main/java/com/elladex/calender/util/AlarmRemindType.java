/*
 * Plays alarm alerts in a chosen mode: the default alarm ringtone looped on a shared MediaPlayer,
 * a repeating vibration, or both. switchType dispatches to remindRing and remindVbration, which
 * record the active mode in the static state field. stopRemind later reads that field to decide
 * what to halt. The player is only created by the constructor, so an instance must exist before
 * any ring starts.
 */
package com.elladex.calender.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

import java.io.IOException;

/**
 * <pre>
 * 闹铃提示类型
 * <pre>
 */
public class AlarmRemindType {
	/**
	 * 提示铃声
	 */
	public final static int REMIND_RING = 0;
	/**
	 * 提示震动
	 */
	public final static int REMIND_VBRATION = 1;
	/**
	 * 既震动又铃声
	 */
	public final static int REMIND_V_AND_R = 2;
	
	/**
	 * 震动
	 */
	private static Vibrator vibrator;
	/**
	 * The player and vibrator are static, so all instances and the static methods share them. Each
	 * new instance releases the shared player and replaces it.
	 */
	private static MediaPlayer mp;
	/**
	 * 状态 1 铃声 2振动 3 震动和铃声都是
	 */
	private static int state=0;
	Context context;
	public AlarmRemindType(Context context) {
		super();
		this.context = context;
		if (mp != null) {
			mp.release();
		}
		mp = new MediaPlayer();
	}

	/**
	 * Hashes only context, matching equals, so two instances built with the same context are equal
	 * and land in the same hash bucket.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((context == null) ? 0 : context.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		AlarmRemindType other = (AlarmRemindType) obj;
		if (context == null) {
			if (other.context != null)
				return false;
		} else if (!context.equals(other.context))
			return false;
		return true;
	}
	
	public static void switchType(int type, Context context) {
		switch (type) {
		case REMIND_RING:
			remindRing(context);
			break;
		case REMIND_VBRATION:
			remindVbration(context);
			break;
		case REMIND_V_AND_R:
			remindRing(context);
			remindVbration(context);
			// Set after both calls because each one overwrites state (first to 1, then to 2);
			// without this, stopRemind would see 2 and cancel only the vibration.
			state=3;
			break;
		default:
			break;
		}
	}
	public static void remindRing(Context mContext) {
		state=1;
		try {
			Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
			// setDataSource needs a player in its idle state, so each ring needs a player freshly
			// made by the constructor.
			mp.setDataSource(mContext, uri);
			mp.prepare();
			// 循环播放
			mp.setLooping(true);
			// 开始播放
			mp.start();
		} catch (IllegalArgumentException e) {
			// Each failure is only printed and the method returns normally, with state already set
			// to 1.
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public static void remindVbration(Context mContext) {
		state =2;
		vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
		// One cycle is 700 ms still and 1300 ms on, twice, so the loop lasts 4000 ms.
		long[] pattern = { 700, 1300, 700, 1300 }; // OFF/ON/OFF/ON...
		vibrator.vibrate(pattern, 0); // 从下标0开始一直重复上面的震动，直到取消
	}

	/**
	 * state is never reset here, and while it is still 0, before any alert has started, nothing is
	 * stopped.
	 */
	public void stopRemind(){
		if(state==1){
			mp.stop();
		}else if(state==2){
			vibrator.cancel();
		}else if(state==3){
			mp.stop();
			vibrator.cancel();
		}
	}
}
