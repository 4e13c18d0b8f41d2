/*
 * Stand-in for the play SDK's record file: one recorded span of a platform channel (seconds since
 * 1970) as the record query found it.
 */
package com.mm.Api;

public class DSSRecordFile {

	private long mBeginTime, mEndTime;
	private int mIndex;

	public void setBeginTime(long seconds) {
		mBeginTime = seconds;
	}

	public void setEndTime(long seconds) {
		mEndTime = seconds;
	}

	public void setIndex(int index) {
		mIndex = index;
	}

	public long getBeginTime() {
		return mBeginTime;
	}

	public long getEndTime() {
		return mEndTime;
	}
}
