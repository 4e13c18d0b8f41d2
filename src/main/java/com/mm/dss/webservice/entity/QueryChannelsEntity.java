package com.mm.dss.webservice.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GIS query: the channels inside a longitude (mapX) and latitude (mapY) box, at most pageSize of
 * them; a null type asks for every type.
 */
public class QueryChannelsEntity {
	private int pageSize;
	private double minMapX;
	private double maxMapX;
	private double minMapY;
	private double maxMapY;
	private Integer type;

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setMinMapX(double minMapX) {
		this.minMapX = minMapX;
	}

	public void setMaxMapX(double maxMapX) {
		this.maxMapX = maxMapX;
	}

	public void setMinMapY(double minMapY) {
		this.minMapY = minMapY;
	}

	public void setMaxMapY(double maxMapY) {
		this.maxMapY = maxMapY;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	/** The query as the JSON document sent to the service. */
	public JSONObject convertJsonObject() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("pageSize", pageSize);
		json.put("minMapX", minMapX);
		json.put("maxMapX", maxMapX);
		json.put("minMapY", minMapY);
		json.put("maxMapY", maxMapY);
		// put with null leaves the key out
		json.put("type", type);
		return json;
	}
}
