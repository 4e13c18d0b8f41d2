package com.mm.dss.playback.manager;

import android.util.Pair;

import com.mm.Api.Camera;
import com.mm.Api.FileCamera;
import com.mm.dss.entity.FilePlayBackVo;
import com.mm.dss.playback.controlbar.PlaybackWinCell;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 本地录像回放: a recording saved on this device; its one slice is the span the file covers,
 * known once the play window has opened it.
 */
public class FilePlayBackManager extends PlayBackManager {
	private FilePlayBackVo mVo;

	@Override
	public Camera getCamera() {
		if (mVo == null) {
			return null;
		}
		FileCamera camera = new FileCamera();
		camera.setFilePath(mVo.getPath());
		return camera;
	}

	@Override
	public String getName() {
		return new File(mVo.getPath()).getName();
	}

	@Override
	public ArrayList<Pair<Calendar, Calendar>> getTimeSlices() {
		// Null until the span is known.
		if (mVo == null || mVo.getBegin() == null || mVo.getEnd() == null) {
			return null;
		}
		ArrayList<Pair<Calendar, Calendar>> result = new ArrayList<Pair<Calendar, Calendar>>();
		result.add(new Pair<Calendar, Calendar>(mVo.getBegin(), mVo.getEnd()));

		// The bar shows the day the recording begins, from midnight local time.
		Calendar day = (Calendar) mVo.getBegin().clone();
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		PlaybackWinCell.getInstance().setStartDate(day.getTime());
		return result;
	}

	@Override
	public void setData(Object obj) {
		mVo = (FilePlayBackVo) obj;
	}

	@Override
	public Object getData() {
		return mVo;
	}
}
