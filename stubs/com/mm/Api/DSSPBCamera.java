/*
 * Stand-in for the play SDK's playback camera: a platform channel's recordings between a begin and
 * an end second, made of the record files the record query found; the files' spans play in time
 * order and the gaps between them are skipped. The channel needs the playback right (when checked)
 * and a record file in the span, else opening fails (ERROR_NO_RECORD).
 */
package com.mm.Api;

import java.util.ArrayList;

public class DSSPBCamera extends DSSCamera {

	public static final int ERROR_NO_RECORD = -3;

	private int mRecordSource;
	private int mRequestMode;
	private ArrayList<DSSRecordFile> mRecordFiles;

	public void setBeginTime(long seconds) {
		mBeginTime = seconds;
	}

	public void setEndTime(long seconds) {
		mEndTime = seconds;
	}

	public void setReocrdSource(int source) {
		mRecordSource = source;
	}

	public void setRequestMode(int mode) {
		mRequestMode = mode;
	}

	public void setRecordFiles(ArrayList<DSSRecordFile> files) {
		mRecordFiles = files;
	}

	/** 2: playback */
	@Override
	protected int right() {
		return 2;
	}

	@Override
	public int open() {
		int ret = super.open();
		return ret == 0 && position(mBeginTime) < 0 ? ERROR_NO_RECORD : ret;
	}

	@Override
	public long position(long t) {
		t = Math.max(t, mBeginTime);
		long best = -1;
		if (mRecordFiles != null) {
			for (DSSRecordFile file : mRecordFiles) {
				long p = Math.max(t, file.getBeginTime());
				if (p < file.getEndTime() && (best < 0 || p < best)) {
					best = p;
				}
			}
		}
		return best < mEndTime ? best : -1;
	}
}
