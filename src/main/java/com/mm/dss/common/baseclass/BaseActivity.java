package com.mm.dss.common.baseclass;

import android.os.Bundle;
import android.widget.Toast;

import roboguice.activity.RoboFragmentActivity;

/**
 * DSS mobile <br>
 * Activity 的基类: hosts BaseFragments and RoboGuice tasks; shows the toasts its fragments send
 * (event 2, text under "str")<br>
 */
public class BaseActivity extends RoboFragmentActivity implements IEventHandler {

	@Override
	public void handleFragmentEvent(int msgId, Bundle data) {
		if (msgId == 2) {
			Toast.makeText(this, data.getString("str"), Toast.LENGTH_SHORT).show();
		}
	}
}
