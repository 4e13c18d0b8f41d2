/*
 * A thin host: playback and its controls live in the fragment, and the activity only turns
 * `EVENT_SHOW_TOAST` events into toasts, ignoring the rest.
 */
package com.mm.dss.localfile;

import android.os.Bundle;
import android.widget.Toast;

import com.mm.dss.application.EventId;
import com.mm.dss.common.baseclass.IEventHandler;
import com.mm.dss.playback.FilePlayBackFragment;

import roboguice.activity.RoboFragmentActivity;

/**
 * Plays a local recording: shows FilePlayBackFragment with the extras ("vo", a FilePlayBackVo) it
 * was started with.
 */
public class FilePlayBackActivity extends RoboFragmentActivity implements IEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only on a fresh start, because after recreation the fragment manager restores the
		// fragment and adding it again would stack a second one.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, FilePlayBackFragment.crateInstance(getIntent().getExtras())).commit();
		}
	}

	@Override
	public void handleFragmentEvent(int msgId, Bundle data) {
		if (msgId == EventId.EVENT_SHOW_TOAST) {
			// Expects data carrying a "str" entry.
			Toast.makeText(this, data.getString("str"), Toast.LENGTH_SHORT).show();
		}
	}
}
