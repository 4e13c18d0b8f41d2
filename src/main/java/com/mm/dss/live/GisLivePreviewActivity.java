package com.mm.dss.live;

import android.app.Activity;
import android.os.Bundle;

import com.mm.dss.groupTree.entity.ChannelInfoExt;
import com.mm.dss.mobile.R;
import com.mm.dss.view.CommonTitle;
import com.mm.uc.PlayWindow;

import java.util.ArrayList;

/**
 * Live video from the map (GoolgeMapFragment.gotoLive): the channels handed over as "ChannelInfo",
 * those of the marker's device, play in the cells of the play window. Back closes it.
 */
public class GisLivePreviewActivity extends Activity implements CommonTitle.OnTitleClickListener {

	private PlayWindow mPlayWin;
	private int mCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gis_live_preview_activity);
		((CommonTitle) findViewById(R.id.title)).setOnTitleClickListener(this);
		mPlayWin = (PlayWindow) findViewById(R.id.live_play_window);
		@SuppressWarnings("unchecked")
		ArrayList<ChannelInfoExt> channels = (ArrayList<ChannelInfoExt>) getIntent().getSerializableExtra("ChannelInfo");
		if (channels != null) {
			for (ChannelInfoExt channel : channels) {
				mPlayWin.addCamera(mCount, LivePreviewManager.createCamera(channel));
				mPlayWin.playAsync(mCount++);
			}
		}
	}

	@Override
	protected void onDestroy() {
		for (int i = mCount - 1; i >= 0; i--) {
			mPlayWin.removeCamera(i);
		}
		super.onDestroy();
	}

	@Override
	public void onCommonTitleClick(int id) {
		if (id == 0) {
			finish();
		}
	}
}
