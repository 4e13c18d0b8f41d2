package com.mm.dss.goolgeMap;

import android.os.Bundle;

import com.mm.dss.gis.EmapCameraInfoActivity;
import com.mm.dss.groupTree.entity.ChannelInfoExt;
import com.mm.dss.mobile.R;
import com.mm.dss.view.CommonTitle;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Details of a car picked on the map: the channel's details, its last GPS report (speed and heading)
 * and the car's channels from the "ChannelInfoExts" extra.
 */
public class EmapCarInfoActivity extends EmapCameraInfoActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((CommonTitle) findViewById(R.id.title)).setText(R.string.emap_car_title);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected String getInfo() {
		StringBuilder channels = new StringBuilder();
		for (ChannelInfoExt channel : (List<ChannelInfoExt>) getIntent().getSerializableExtra("ChannelInfoExts")) {
			channels.append("\n").append(channel.getSzName());
		}
		DeviceGpsInfo gps = DeviceGpsInfoManager.getInstance().getDeviceGpsInfoBySzid(mChannelEntity.getChannelId());
		DecimalFormat d = new DecimalFormat("#");
		return super.getInfo() + getString(R.string.emap_car_info, gps == null ? "-" : d.format(gps.getSpeed()),
				gps == null ? "-" : d.format(gps.getAngle()), channels);
	}
}
