package com.mm.dss.gis.gratingmap;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mm.dss.application.EventId;
import com.mm.dss.common.baseclass.BaseFragment;
import com.mm.dss.groupTree.GroupTreeManager;
import com.mm.dss.groupTree.entity.ChannelInfoExt;
import com.mm.dss.live.GisLivePreviewActivity;
import com.mm.dss.mobile.R;
import com.mm.dss.view.CommonTitle;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The platform's raster map in the GIS section: the map's area with its channel points (x, y on a
 * picture of width x height, scaled to the area), each showing its name and an online or offline
 * camera icon; tapping a point opens its live view.
 */
public class GratingMapFragment extends BaseFragment implements CommonTitle.OnTitleClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.grating_map_fragment, null);
		CommonTitle title = (CommonTitle) view.findViewById(R.id.title);
		title.setOnTitleClickListener(this);
		final JSONObject map = GratingMapManager.getInstance().getRasterMap();
		title.setTitle(map.optString("name"));
		final FrameLayout area = (FrameLayout) view.findViewById(R.id.grating_map_area);
		final JSONArray points = map.optJSONArray("points");
		for (int i = 0; i < points.length(); i++) {
			final JSONObject point = points.optJSONObject(i);
			TextView pointView = new TextView(getActivity());
			pointView.setText(point.optString("name"));
			pointView.setCompoundDrawablesWithIntrinsicBounds(0, point.optInt("state") == 1
					? R.drawable.map_body_previewpoint_n : R.drawable.map_body_previewpoint_d, 0, 0);
			pointView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openLive(point.optString("channelId"));
				}
			});
			area.addView(pointView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		area.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
					int oldRight, int oldBottom) {
				// each point's icon centre on its place of the picture, scaled to the area
				for (int i = 0; i < points.length(); i++) {
					View child = area.getChildAt(i);
					JSONObject point = points.optJSONObject(i);
					child.setTranslationX((float) (point.optDouble("x") * area.getWidth() / map.optDouble("width")
							- child.getWidth() / 2));
					child.setTranslationY((float) (point.optDouble("y") * area.getHeight() / map.optDouble("height")
							- child.getHeight() / 2));
				}
			}
		});
		return view;
	}

	private void openLive(String channelId) {
		ChannelInfoExt channel = GroupTreeManager.getInstance().getChannelInfoByChannelId(channelId);
		if (channel != null) {
			ArrayList<ChannelInfoExt> channels = new ArrayList<ChannelInfoExt>();
			channels.add(channel);
			Intent intent = new Intent(getActivity(), GisLivePreviewActivity.class);
			intent.putExtra("ChannelInfo", channels);
			startActivity(intent);
		}
	}

	@Override
	public void onCommonTitleClick(int id) {
		// 0: the left icon opens the menu, as in the other sections
		if (id == 0) {
			sendToActivity(EventId.EVENT_SHOW_MENU, null);
		}
	}
}
