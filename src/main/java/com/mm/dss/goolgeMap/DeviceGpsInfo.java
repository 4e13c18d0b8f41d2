package com.mm.dss.goolgeMap;

import java.io.Serializable;

/**
 * Where a channel is on the map: type 3 is a car, any other a camera; status 1 is online. Cars also
 * carry the heading (angle, degrees) and speed of their last GPS report.
 */
public class DeviceGpsInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String szid;
	private String name;
	private int type;
	private int status;
	private double longitude;
	private double latidude;
	private double angle;
	private double speed;

	public String getSzid() {
		return szid;
	}

	public void setSzid(String szid) {
		this.szid = szid;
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

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatidude() {
		return latidude;
	}

	public void setLatidude(double latidude) {
		this.latidude = latidude;
	}

	public double getAngle() {
		return angle;
	}

	public void setAngle(double angle) {
		this.angle = angle;
	}

	public double getSpeed() {
		return speed;
	}

	public void setSpeed(double speed) {
		this.speed = speed;
	}
}
