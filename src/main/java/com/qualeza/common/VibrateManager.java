/*
 * Wraps the system vibrator behind a static on/off switch; init fetches the service and turns
 * vibration on.
 */
package com.qualeza.common;

import android.content.Context;
import android.os.Vibrator;

public class VibrateManager {
	private static boolean bVibrateEnabled = false;
	static Vibrator vibe;

	public static void init(Context context) {
		vibe = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
		bVibrateEnabled = true;
	}

	public static boolean isEnabledVibrate() {
		return bVibrateEnabled;
	}

	public static void setEnabledVibrate(boolean value) {
		bVibrateEnabled = value;
	}

	/**
	 * Cancels whether or not vibration is enabled.
	 */
	public static void stopVibratePhone() {
		if (vibe != null)
			vibe.cancel();
	}

	/**
	 * Does nothing before init or while vibration is disabled.
	 */
	public static void vibratePhone(long milliseconds) {
		if (bVibrateEnabled) {
			if (vibe != null)
				vibe.vibrate(milliseconds);
		}
	}
}
