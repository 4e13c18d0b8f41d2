package com.mm.dss.webservice.entity;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A channel on the GIS map: type 3 is a car, any other a camera; state 1 is online; mapX is the
 * longitude and mapY the latitude.
 */
public class ChannelEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String channelId;
	private String name;
	private int type;
	private double mapX;
	private double mapY;
	private int state;

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public double getMapX() {
		return mapX;
	}

	public void setMapX(double mapX) {
		this.mapX = mapX;
	}

	public double getMapY() {
		return mapY;
	}

	public void setMapY(double mapY) {
		this.mapY = mapY;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	/** Reads the channel from a JSON object of the service's answer; gives this entity. */
	public ChannelEntity convertEntityFromObject(JSONObject json) {
		channelId = json.optString("channelId");
		name = json.optString("name");
		type = json.optInt("type");
		mapX = json.optDouble("mapX");
		mapY = json.optDouble("mapY");
		state = json.optInt("state");
		return this;
	}
}
