/*
 * searchLanDevice repeats SDK LAN searches until a serial number matches, the deadline passes, or
 * stop sets mIsStop. configWifi logs in with USER and PASSWORD, sets the WLAN, then logs out. The
 * two methods share only mIsStop, so configWifi accepts any LanDeviceInfo.
 */
package com.example.dhcommonlib.softap;

import android.os.SystemClock;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_DEVICE_INFO;
import com.example.dhcommonlib.log.LogHelper;

/**
 * Devices that take their Wi-Fi after a login with the factory account of the soft-AP mode.
 */
public class DhDeviceWifiConfig implements IDeviceWifiConfig {

	private static final String USER = "admin";
	private static final String PASSWORD = "admin";
	private static final int SEARCH_WAIT = 1000;

	/**
	 * volatile so that stop called from another thread is seen by the loop. The flag is never
	 * reset, so after stop every search returns null at once.
	 */
	protected volatile boolean mIsStop = false;

	@Override
	public LanDeviceInfo searchLanDevice(String deviceCode, int timeOut) {
		// Wall-clock deadline, checked only after a round, so even timeOut 0 runs one search
		// before returning null.
		long end = System.currentTimeMillis() + timeOut;
		while (!mIsStop) {
			for (NET_DEVICE_INFO info : INetSDK.SearchDevices(SEARCH_WAIT)) {
				if (deviceCode.equals(info.szSerialNo)) {
					LogHelper.debug("lan device " + info.szIP + ":" + info.nPort);
					return new LanDeviceInfo(info.szIP, info.nPort, info.szSerialNo);
				}
			}
			if (System.currentTimeMillis() >= end) {
				break;
			}
			SystemClock.sleep(500);
		}
		return null;
	}

	@Override
	public int configWifi(LanDeviceInfo device, SoftApWifiInfo wifiInfo, int timeOut) {
		long loginId = INetSDK.LoginEx(device.getIp(), device.getPort(), USER, PASSWORD);
		// A zero login id returns 1 without setting the WLAN or logging out.
		if (loginId == 0) {
			return 1;
		}
		boolean bRet = INetSDK.SetWlanConfig(loginId, wifiInfo.getSsid(), wifiInfo.getPasswrod(),
				wifiInfo.getEncryptionType(), timeOut);
		// Runs on both outcomes, closing the session opened above.
		INetSDK.Logout(loginId);
		return bRet ? 0 : 2;
	}

	@Override
	public void stop() {
		mIsStop = true;
	}
}
