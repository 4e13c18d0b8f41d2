package com.mm.dss.playback.manager;

import android.util.Pair;

import com.mm.Api.Camera;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 回放数据管理: what a playback screen plays (its vo), the camera built from it and the recorded
 * time slices for the time bar.
 */
public abstract class PlayBackManager {

	public abstract Camera getCamera();

	public abstract String getName();

	public abstract ArrayList<Pair<Calendar, Calendar>> getTimeSlices();

	public abstract void setData(Object obj);

	public abstract Object getData();
}
