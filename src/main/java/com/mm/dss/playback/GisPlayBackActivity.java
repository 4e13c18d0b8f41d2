package com.mm.dss.playback;

import android.os.Bundle;
import android.widget.Toast;

import com.mm.dss.application.EventId;
import com.mm.dss.common.baseclass.IEventHandler;

import roboguice.activity.RoboFragmentActivity;

/**
 * Playback of a channel chosen on the map: shows GisPlayBackFragment with the extras ("vo", a
 * DssPlayBackVo with its records) it was started with.
 */
public class GisPlayBackActivity extends RoboFragmentActivity implements IEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, GisPlayBackFragment.crateGisInstance(getIntent().getExtras())).commit();
		}
	}

	@Override
	public void handleFragmentEvent(int msgId, Bundle data) {
		// A toast of "str"; the other events concern the home screen.
		if (msgId == EventId.EVENT_SHOW_TOAST) {
			Toast.makeText(this, data.getString("str"), Toast.LENGTH_SHORT).show();
		}
	}
}
