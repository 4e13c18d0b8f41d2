/*
 * Filters repeated taps with one static timestamp shared by both methods, so a tap checked through
 * either overload can block the next tap checked through the other.
 */
package com.mm.dss.util;

public class BaseFun
{

	private static final long mClickTimeInterval = 800;
	private static long mLastClickTime = 0;

	public static boolean isFastDoubleClick()
	{
		long time = System.currentTimeMillis();
		long timeD = time - mLastClickTime;
		// A rejected tap does not move the timestamp. With the default 800 ms, taps at 0, 500 and
		// 900 ms give: 500 rejected, 900 accepted, since it is measured from 0.
		if ((0 < timeD) && (timeD < mClickTimeInterval))
		{
			return true;
		}
		mLastClickTime = time;
		return false;
	}

	public static boolean isFastDoubleClick(int nMillSecond)
	{
		long time = System.currentTimeMillis();
		long timeD = time - mLastClickTime;
		if ((0 < timeD) && (timeD < nMillSecond))
		{
			return true;
		}
		mLastClickTime = time;
		return false;
	}
}
