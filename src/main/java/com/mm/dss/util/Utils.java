package com.mm.dss.util;

import android.os.SystemClock;

public class Utils {
	/** Taps closer together than this count as one double tap. */
	private static final long DOUBLE_CLICK_INTERVAL = 500;
	private static long lastClickTime;

	/**
	 * true when this tap comes within DOUBLE_CLICK_INTERVAL of the previous one; the first tap
	 * never does.
	 */
	public static synchronized boolean isFastDoubleClick() {
		long time = SystemClock.elapsedRealtime();
		boolean fast = lastClickTime != 0 && time - lastClickTime < DOUBLE_CLICK_INTERVAL;
		lastClickTime = time;
		return fast;
	}

	/** Whether the channel's right mask holds the flag (1 live, 2 playback). */
	public static boolean getChannelRight(long right, long flag) {
		return (right & flag) != 0;
	}
}
