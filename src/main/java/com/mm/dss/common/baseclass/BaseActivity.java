package com.mm.dss.common.baseclass;

import android.os.Bundle;
import android.widget.Toast;

import com.mm.dss.application.EventId;

import roboguice.activity.RoboFragmentActivity;

/**
 * DSS mobile <br>
 * Activity 的基类: hosts BaseFragments and RoboGuice tasks; shows the toasts its fragments send
 * (EVENT_SHOW_TOAST, text under "str")<br>
 */
public class BaseActivity extends RoboFragmentActivity implements IEventHandler {

	@Override
	public void handleFragmentEvent(int msgId, Bundle data) {
		if (msgId == EventId.EVENT_SHOW_TOAST) {
			Toast.makeText(this, data.getString("str"), Toast.LENGTH_SHORT).show();
		}
	}
}
