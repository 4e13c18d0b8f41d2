package com.mm.dss.playback.controlbar;

import android.util.Pair;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 回放时间条的状态: the day the time bar shows (from its start date, one day long), the recorded
 * slices drawn on it and the play position. Progress 0..1 is the place on the bar.
 */
public class PlaybackWinCell {
	private static final long DAY_MILLIS = 24 * 3600 * 1000L;

	private static PlaybackWinCell sInstance;

	private Date mStartDate = new Date();
	private ArrayList<Pair<Calendar, Calendar>> mSlices;
	private Calendar mCurrent;

	public static synchronized PlaybackWinCell getInstance() {
		if (sInstance == null) {
			sInstance = new PlaybackWinCell();
		}
		return sInstance;
	}

	public void setStartDate(Date date) {
		mStartDate = date;
	}

	/** A null list clears the bar. */
	public void setSlices(ArrayList<Pair<Calendar, Calendar>> slices) {
		mSlices = slices;
		mCurrent = null;
	}

	public ArrayList<Pair<Calendar, Calendar>> getSlices() {
		return mSlices;
	}

	public void setCurrent(Calendar current) {
		mCurrent = current;
	}

	public Calendar getCurrent() {
		return mCurrent;
	}

	/** Place of time on the bar, kept within 0..1 for times outside the bar's day. */
	public float toProgress(Calendar time) {
		float p = (time.getTimeInMillis() - mStartDate.getTime()) / (float) DAY_MILLIS;
		return Math.max(0f, Math.min(1f, p));
	}

	public Calendar toCalendar(float progress) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(mStartDate.getTime() + (long) (progress * DAY_MILLIS));
		return c;
	}
}
