package com.example.dhcommonlib.softap;

/**
 * A device found on the LAN of its soft-AP hotspot.
 */
public class LanDeviceInfo {

	private String ip;
	private int port;
	private String serialNo;

	public LanDeviceInfo(String ip, int port, String serialNo) {
		this.ip = ip;
		this.port = port;
		this.serialNo = serialNo;
	}

	public String getIp() {
		return ip;
	}

	public int getPort() {
		return port;
	}

	public String getSerialNo() {
		return serialNo;
	}
}
