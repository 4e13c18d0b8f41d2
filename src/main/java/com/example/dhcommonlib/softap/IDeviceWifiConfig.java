package com.example.dhcommonlib.softap;

/**
 * Finds a device on the LAN and sets the Wi-Fi it joins, through the device SDK.
 */
public interface IDeviceWifiConfig {

	/**
	 * The device whose serial number is deviceCode, or null when none answers within timeOut ms or
	 * stop is called.
	 */
	public LanDeviceInfo searchLanDevice(String deviceCode, int timeOut);

	/**
	 * Returns 0 when the device took the network, 1 when it refused the login, 2 when it failed.
	 */
	public int configWifi(LanDeviceInfo device, SoftApWifiInfo wifiInfo, int timeOut);

	public void stop();
}
