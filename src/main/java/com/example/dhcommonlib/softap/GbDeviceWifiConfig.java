package com.example.dhcommonlib.softap;

import com.company.NetSDK.INetSDK;

/**
 * Devices that take their Wi-Fi without a login, addressed by serial number; found as the others.
 */
public class GbDeviceWifiConfig extends DhDeviceWifiConfig {

	@Override
	public int configWifi(LanDeviceInfo device, SoftApWifiInfo wifiInfo, int timeOut) {
		boolean bRet = INetSDK.SetWlanConfigBySerial(device.getSerialNo(), wifiInfo.getSsid(),
				wifiInfo.getPasswrod(), wifiInfo.getEncryptionType(), timeOut);
		return bRet ? 0 : 2;
	}
}
