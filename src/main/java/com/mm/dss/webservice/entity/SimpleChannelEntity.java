/*
 * An immutable value object for one channel's place on one map. The constructor fixes the device
 * code, unit and channel numbers, map id and the map coordinates, and only getters follow. Because
 * it is Serializable, it can be written out with standard Java serialization.
 */
package com.mm.dss.webservice.entity;

import java.io.Serializable;

/**
 * A channel and its place on a map, as QueryUpdateEntity sends it.
 */
public class SimpleChannelEntity implements Serializable {
	/**
	 * Fixed at 1, so old serialized forms still read after fields change unless this is raised.
	 */
	private static final long serialVersionUID = 1L;
	private String deviceCode; // 设备编码
	private int unitSeq; // 单元序号
	private int channelNum; // 通道序号
	private String mapId; // 地图ID
	private double mapX; // 经度
	private double mapY; // 纬度

	public SimpleChannelEntity(String deviceCode, int unitSeq, int channelNum, String mapId, double mapX, double mapY) {
		this.deviceCode = deviceCode;
		this.unitSeq = unitSeq;
		this.channelNum = channelNum;
		this.mapId = mapId;
		this.mapX = mapX;
		this.mapY = mapY;
	}

	public String getDeviceCode() {
		return deviceCode;
	}

	public int getUnitSeq() {
		return unitSeq;
	}

	public int getChannelNum() {
		return channelNum;
	}

	public String getMapId() {
		return mapId;
	}

	public double getMapX() {
		return mapX;
	}

	public double getMapY() {
		return mapY;
	}
}
