/*
 * Shows a map channel's name, id, online state and map position as one formatted text, built from
 * the ChannelEntity passed in the intent; title id 0 closes the screen.
 */
package com.mm.dss.gis;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.mm.dss.mobile.R;
import com.mm.dss.view.CommonTitle;
import com.mm.dss.webservice.entity.ChannelEntity;

/**
 * Details of a channel picked on the map, from the "ChannelEntity" extra.
 */
public class EmapCameraInfoActivity extends Activity implements CommonTitle.OnTitleClickListener {
	protected ChannelEntity mChannelEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.emap_info_activity);
		((CommonTitle) findViewById(R.id.title)).setOnTitleClickListener(this);
		// Must be set before getInfo runs on the next line; subclasses' getInfo also read it.
		mChannelEntity = (ChannelEntity) getIntent().getSerializableExtra("ChannelEntity");
		((TextView) findViewById(R.id.emap_info_txt)).setText(getInfo());
	}

	protected String getInfo() {
		return getString(R.string.emap_info, mChannelEntity.getName(), mChannelEntity.getChannelId(),
				getString(mChannelEntity.getState() == 1 ? R.string.emap_online : R.string.emap_offline),
				mChannelEntity.getMapX(), mChannelEntity.getMapY());
	}

	@Override
	public void onCommonTitleClick(int id) {
		if (id == 0) {
			finish();
		}
	}
}
