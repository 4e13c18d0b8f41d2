package com.mm.dss.goolgeMap;

import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;

import com.mm.dss.groupTree.entity.ChannelInfoExt;
import com.mm.dss.playback.picker.PlayBackDatePicker;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Playback time choice for a device picked on the map: shows the date, source and channel picker
 * and posts message 1005 to the handler, the date (GregorianCalendar) in obj, the source index of
 * the playback_source array in arg1 and the channel's index in the list in arg2.
 */
public class GisMapHelper implements PlayBackDatePicker.OnSetDateListener {
	private Activity mActivity;
	private Handler mHandler;
	private PlayBackDatePicker mPicker;

	public GisMapHelper(Activity activity, Handler handler) {
		mActivity = activity;
		mHandler = handler;
	}

	public void openSetTimePopupWindow(View parent, List<ChannelInfoExt> channels) {
		List<String> names = new ArrayList<String>();
		for (ChannelInfoExt channel : channels) {
			names.add(channel.getSzName());
		}
		mPicker = PlayBackDatePicker.createGisInstance(mActivity, names, this);
		mPicker.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onDateSelected(int year, int month, int day, int method, int channel) {
		mPicker.dismiss();
		// The day wheel's index is the day of month minus 1.
		mHandler.obtainMessage(1005, method, channel, new GregorianCalendar(year, month, day + 1)).sendToTarget();
	}
}
