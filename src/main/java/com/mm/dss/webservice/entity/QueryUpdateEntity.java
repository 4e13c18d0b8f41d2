/*
 * Serializes a user id and a list of channel entries into the JSON object sent in an update query.
 * A caller fills both through the setters, then calls convertJsonObject.
 */
package com.mm.dss.webservice.entity;

import android.util.Log;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryUpdateEntity implements IConvertBetweenEntityAndJson, Serializable{
	private static final long serialVersionUID = 1L;
	private String userId = ""; // 用户名
	private List<SimpleChannelEntity> channelList = null;// 监控点详细信息

	public List<SimpleChannelEntity> getChannelList() {
		return channelList;
	}

	public void setChannelList(List<SimpleChannelEntity> channelList) {
		this.channelList = channelList;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	@Override
	public JSONObject convertJsonObject() throws JSONException {
		JSONObject json = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		// With a null list the result is an empty object, because userId is written only inside
		// this branch. An empty list gives an empty channelList array plus userId.
		if (channelList != null) {
			for (int i = 0; i < channelList.size(); i++) {
				JSONObject channelJson = new JSONObject();
				SimpleChannelEntity channel = channelList.get(i);
				// channelClass is always sent as JSON null whatever the entry holds, while the
				// other six keys copy the entry's getters.
				channelJson.put("channelClass", JSONObject.NULL);
				channelJson.put("channelNum", channel.getChannelNum());
				channelJson.put("deviceCode", channel.getDeviceCode());
				channelJson.put("mapX", channel.getMapX());
				channelJson.put("mapY", channel.getMapY());
				channelJson.put("mapId", channel.getMapId());
				channelJson.put("unitSeq", channel.getUnitSeq());
				jsonArray.put(channelJson);
			}
			json.put("channelList", jsonArray);
			json.put("userId", userId);
			Log.e(getClass().getSimpleName(), json.toString(4));
		}
		return json;
	}

	@Override
	public Object convertEntityFromObject(JSONObject jsonObject) {
		return null;
	}
}
