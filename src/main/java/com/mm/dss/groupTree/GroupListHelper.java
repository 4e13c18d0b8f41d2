package com.mm.dss.groupTree;

import android.app.Activity;
import android.os.Message;
import android.view.Gravity;
import android.view.View;

import com.mm.dss.common.baseclass.BaseHandler;
import com.mm.dss.common.baseclass.IMessageHandler;
import com.mm.dss.playback.picker.PlayBackDatePicker;

import java.util.GregorianCalendar;

/**
 * Playback time choice for a channel list: shows the date and source picker and hands the choice
 * to the activity's handlerMessage as message 1005, the date (GregorianCalendar) in obj and the
 * source index of the playback_source array in arg1.
 */
public class GroupListHelper implements PlayBackDatePicker.OnSetDateListener {
	public static final int MSG_SET_TIME = 1005;

	private Activity mActivity;
	private BaseHandler mHandler;
	private PlayBackDatePicker mPicker;

	/** activity must be an IMessageHandler. */
	public GroupListHelper(Activity activity) {
		mActivity = activity;
		mHandler = new BaseHandler((IMessageHandler) activity);
	}

	public void openSetTimePopupWindow(View parent) {
		mPicker = PlayBackDatePicker.createGroupListInstance(mActivity, this);
		mPicker.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onDateSelected(int year, int month, int day, int method, int channel) {
		mPicker.dismiss();
		// The day wheel's index is the day of month minus 1.
		Message msg = mHandler.obtainMessage(MSG_SET_TIME, method, 0, new GregorianCalendar(year, month, day + 1));
		mHandler.sendMessage(msg);
	}
}
