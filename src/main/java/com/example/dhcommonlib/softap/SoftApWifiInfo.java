/*
 * A plain holder of one scanned network, made of getters and setters with no checks. configWifi,
 * in both DhDeviceWifiConfig and GbDeviceWifiConfig, reads ssid, passwrod and encryptionType from
 * it to set the device's WLAN.
 */
package com.example.dhcommonlib.softap;

/**
 * One Wi-Fi network of a scan: the phone's own networks and the devices' soft-AP hotspots.
 */
public class SoftApWifiInfo {

	/** dh: the device takes its Wi-Fi after a login; gb: without one; unknow: not supported. */
	public static enum SoftAPPType {
		dh, gb, unknow
	};

	private String bbid;
	private String ssid;
	private int signal;
	/**
	 * Handed to the SDK as a string; this class does not check its form.
	 */
	private String encryptionType;
	private boolean hasPassword;
	/**
	 * Given as-is to the device by configWifi; a null passes straight on.
	 */
	private String passwrod;
	private boolean isDevice;
	private int deviceType;
	private String deviceSnCode;
	/**
	 * Null until setSoftAPType runs, which is distinct from the enum value unknow.
	 */
	private SoftAPPType softAPType;

	public String getBbid() {
		return bbid;
	}

	public void setBbid(String bbid) {
		this.bbid = bbid;
	}

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public void setSignal(int signal) {
		this.signal = signal;
	}

	public String getEncryptionType() {
		return encryptionType;
	}

	public void setEncryptionType(String encryptionType) {
		this.encryptionType = encryptionType;
	}

	public void setHasPassword(boolean hasPassword) {
		this.hasPassword = hasPassword;
	}

	public String getPasswrod() {
		return passwrod;
	}

	public void setPasswrod(String passwrod) {
		this.passwrod = passwrod;
	}

	public boolean isDevice() {
		return isDevice;
	}

	public void setDevice(boolean isDevice) {
		this.isDevice = isDevice;
	}

	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}

	public String getDeviceSnCode() {
		return deviceSnCode;
	}

	public void setDeviceSnCode(String deviceSnCode) {
		this.deviceSnCode = deviceSnCode;
	}

	public SoftAPPType getSoftAPType() {
		return softAPType;
	}

	public void setSoftAPType(SoftAPPType softAPType) {
		this.softAPType = softAPType;
	}
}
