/*
 * Holds the DssPlayBackVo for remote playback and converts its record list into begin/end Calendar
 * pairs for the timeline. As a side effect, it sets the PlaybackWinCell singleton's start date to
 * midnight of the day on which the first record ends.
 */
package com.mm.dss.playback.manager;

import android.util.Pair;

import com.mm.Api.Camera;
import com.mm.dss.entity.DssPlayBackVo;
import com.mm.dss.entity.RecordInfoVo;
import com.mm.dss.playback.controlbar.PlaybackWinCell;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class RemotePlayBackManager extends PlayBackManager {
	private DssPlayBackVo mVo;

	@Override
	public Camera getCamera() {
		// getCamera tolerates a missing vo, but getName and getTimeSlices need setData to have
		// been called first.
		return mVo == null ? null : mVo.createCamera();
	}

	@Override
	public String getName() {
		return mVo.getName();
	}

	@Override
	public ArrayList<Pair<Calendar, Calendar>> getTimeSlices() {
		RecordInfoVo records = mVo.getRecordInfo();
		if (records == null) {
			// Returns null when there is no record info at all, as opposed to an empty list when
			// nCount is 0.
			return null;
		}
		
		// nCount is taken as the number of valid entries in pSingleRecord.
		int retCount = records.nCount;
		
		ArrayList<Pair<Calendar, Calendar>> result = new ArrayList<Pair<Calendar, Calendar>>();

		for (int i = 0; i < retCount; i++) {
			long begin = records.pSingleRecord[i].uBeginTime;
			long end = records.pSingleRecord[i].uEndTime;
			
			// Record times are in seconds and multiplied in long arithmetic to get milliseconds,
			// for example 1 becomes 1000.
			Calendar bc = Millis2Calendar(begin * 1000);
			Calendar ec = Millis2Calendar(end * 1000);
			Pair<Calendar, Calendar> pair = new Pair<Calendar, Calendar>(bc, ec);

			result.add(pair);
		}
		
		if (retCount > 0) {
			// Uses the end of the first pair; getTime gives a new Date, so the Calendar in the
			// list is not changed.
			Date date = result.get(0).second.getTime();
			
			// The deprecated setters clear the time to 00:00:00 local time, but milliseconds are
			// left as they were.
			date.setHours(0);
			date.setMinutes(0);
			date.setSeconds(0);
			PlaybackWinCell.getInstance().setStartDate(date);
		}
		return result;
	}

	@Override
	public void setData(Object obj) {
		mVo = (DssPlayBackVo) obj;
	}

	@Override
	public Object getData() {
		return mVo;
	}
	
	private Calendar Millis2Calendar(long millis){
		Calendar caledar = Calendar.getInstance();
		caledar.setTimeInMillis(millis);
		return caledar;
	}
}
