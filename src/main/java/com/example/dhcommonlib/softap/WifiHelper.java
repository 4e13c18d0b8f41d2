/*
 * Wraps one WifiManager to scan, switch Wi-Fi on or off, build, add, look up, connect and remove
 * saved networks. getInstance keeps a single shared instance, so the WifiManager passed on the
 * first call is the one every later caller uses. A connect path takes a ScanResult's capabilities
 * string through getWifiCipherType, builds a WifiConfiguration with CreateWifiConfig and hands it
 * to addNewWifi, which records the new id in mNewId. An already saved network can instead be found
 * with getWifiConfiguration and connected with enableWifiByConfig. getWifiList returns whatever
 * results the platform holds from earlier scans, so startScan is called first.
 */
package com.example.dhcommonlib.softap;

import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;
import java.util.Locale;

public class WifiHelper {

	public static enum WifiCipherType {
		WIFICIPHER_NOPASS, WIFICIPHER_WEP, WIFICIPHER_WPA
	};

	/**
	 * Created lazily by the first getInstance call and then reused for the life of the process.
	 */
	private static WifiHelper wifiHelper = null;
	private WifiManager mWifiManager;

	/**
	 * Set by addNewWifi to whatever addNetwork returned, so it holds -1 after a failed add.
	 */
	public int mNewId = -1; // 最近一次添加的网络的ID

	private WifiHelper(WifiManager wifiManager) {
		mWifiManager = wifiManager;
	}

	/**
	 * The wifiManager argument only takes effect on the first call; later calls return the stored
	 * instance unchanged.
	 */
	public static WifiHelper getInstance(WifiManager wifiManager) {
		if (wifiHelper == null)
			wifiHelper = new WifiHelper(wifiManager);
		return wifiHelper;
	}

	public List<ScanResult> getWifiList() {
		List<ScanResult> wifiList = mWifiManager.getScanResults();
		return wifiList;
	}

	/** 打开wifi */
	public void openWifi() {
		if (!mWifiManager.isWifiEnabled()) {
			mWifiManager.setWifiEnabled(true);
		}
	}

	/** 关闭wifi */
	public void closeWifi() {
		if (mWifiManager.isWifiEnabled()) {
			mWifiManager.setWifiEnabled(false);
		}
	}

	// 判断wifi类型
	public static WifiCipherType getWifiCipherType(String capabilities) {
		// Defaults to no password when capabilities is null or names neither scheme. Upper-casing
		// makes the match case-insensitive, and WEP is tested first, so a string naming both is
		// WEP. Any string containing "WPA", such as "[WPA2-PSK-CCMP][ESS]", counts as WPA.
		WifiCipherType type = WifiCipherType.WIFICIPHER_NOPASS;
		if (capabilities != null) {
			capabilities = capabilities.toUpperCase(Locale.US);
			if (capabilities.indexOf("WEP") != -1)
				type = WifiCipherType.WIFICIPHER_WEP;
			else if (capabilities.indexOf("WPA") != -1)
				type = WifiCipherType.WIFICIPHER_WPA;
		}
		return type;
	}

	// 生成新的WiFi配置 - 连接wifi。
	public WifiConfiguration CreateWifiConfig(String SSID, String Password,
			WifiCipherType type) {
		WifiConfiguration config = new WifiConfiguration();
		config.allowedAuthAlgorithms.clear();
		config.allowedGroupCiphers.clear();
		config.allowedKeyManagement.clear();
		config.allowedPairwiseCiphers.clear();
		config.allowedProtocols.clear();

		// WifiConfiguration expects a quoted SSID, so "Home" becomes "\"Home\"" while an already
		// quoted value is kept as is; a null SSID throws NullPointerException here.
		if (SSID.startsWith("\"") && SSID.endsWith("\"")) {
		} else {
			SSID = "\"" + SSID + "\""; // SSID需要加上双引号
		}

		config.SSID = SSID;

		switch (type) {
		case WIFICIPHER_NOPASS: // 无密码
			// Open network: the only key-management bit set is NONE.
			config.wepKeys[0] = "\"\"";
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			config.wepTxKeyIndex = 0;
			break;
		case WIFICIPHER_WEP: // WEP加密
			// WEP: the password is quoted as an ASCII key in slot 0, with shared-key
			// authentication and all four group ciphers allowed.
			config.wepKeys[0] = "\"" + Password + "\"";
			config.hiddenSSID = true;
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			config.wepTxKeyIndex = 0;
			break;
		case WIFICIPHER_WPA:
			// WPA: only the quoted pre-shared key and hiddenSSID are set; the cleared bit sets
			// stay empty.
			config.preSharedKey = "\"" + Password + "\""; // 配置WPA密码
			config.hiddenSSID = true;
			break;
		default:
			// Not reached for the three enum values; a null type throws NullPointerException at
			// the switch instead.
			return null;
		}
		return config;
	}

	// 添加一个网络并连接
	/**
	 * 步骤1：mWifiManager.addNetwork(config)添加网络，返回Id 步骤2：mWifiManager.enableNetwork(id, true)
	 * 第一个参数是添加后返回的网络id，第二个是是否断开其他网络
	 */
	public boolean addNewWifi(WifiConfiguration newConfig) {
		// addNetwork returns -1 on failure. Passing true to enableNetwork disables the other saved
		// networks so the device tries this one.
		int netID = mWifiManager.addNetwork(newConfig);
		mNewId = netID;
		boolean bRet = mWifiManager.enableNetwork(netID, true);
		return bRet;
	}

	// 获得当前连接的wifi信息
	public WifiInfo getCurrentWifiInfo() {

		WifiInfo wInfo = mWifiManager.getConnectionInfo();
		// 获取BSSID 如果你连接的不是一个AP，则返回null
		String bssidString = wInfo.getBSSID();
		// 获得hiddenSSID - 是否隐藏SSID号码
		boolean bHiddenSSID = wInfo.getHiddenSSID();
		// 获得ip地址
		int nIpAddr = wInfo.getIpAddress();
		// 获得网络速度
		int nLinkSpeedMPS = wInfo.getLinkSpeed();
		// 获得mac地址
		String macAdd = wInfo.getMacAddress();
		// 网络连接信号的强度
		int nRSSI = wInfo.getRssi();
		// 当前连接ssid号
		String curSSID = wInfo.getSSID();
		// 获得SupplicantState
		SupplicantState suppState = wInfo.getSupplicantState();

		// getDetailedStateOf : 通过识别SupplicantState和返回检测状态
		WifiInfo.getDetailedStateOf(suppState);

		return wInfo;

	}

	// 获取已经配置好的网络连接
	public WifiConfiguration getWifiConfiguration(String SSID) {
		List<WifiConfiguration> existingConfigs = mWifiManager
				.getConfiguredNetworks();
		if (existingConfigs != null) {
			for (WifiConfiguration existingConfig : existingConfigs) {
				// Saved SSIDs may be stored quoted or raw, so both forms are compared; the first
				// match wins, and null is returned when there is no list or no match.
				if (existingConfig.SSID.equals("\"" + SSID + "\""))
					return existingConfig;
				else if (existingConfig.SSID.equals(SSID))
					return existingConfig;
			}
		}
		return null;
	}

	// 使用一个之前获取到的配置连接网络。
	/**
	 * 如果有了config对象，就可以通过mWifiManager.enableNetwork(netID, true)连接，true表示断开其他网络。
	 */
	public boolean enableWifiByConfig(WifiConfiguration cfg) {
		// cfg.networkId must belong to a saved network, for example one returned by
		// getWifiConfiguration.
		boolean bRet = mWifiManager.enableNetwork(cfg.networkId, true);
		return bRet;
	}

	// 扫描wifi
	/**
	 * 第一步先扫描 第二步，再通过wifiManager.getScanResults()获得搜索结果。
	 */
	public boolean startScan() {
		boolean success = false;
		// Reports false instead of throwing when no WifiManager is held.
		if (this.mWifiManager != null)
			success = this.mWifiManager.startScan();
		return success;
	}

	// 获取wifi状态
	public int getWifiState() {
		return mWifiManager.getWifiState();
	}

	// 根据SSID移除已保存的wifi配置
	public void removeConfig(String nSSID) {

		WifiConfiguration existingConfig = getWifiConfiguration(nSSID);
		if (existingConfig != null) {
			// Only the first matching configuration is removed; saveConfiguration then persists
			// the change.
			mWifiManager.removeNetwork(existingConfig.networkId);
			mWifiManager.saveConfiguration();
		}
	}

	// 根据networkID 移除已保存的wifi配置
	public void removeConfigByNetID(int nID) {
		// Removes by id with no lookup, for example the mNewId recorded by addNewWifi.
		mWifiManager.removeNetwork(nID);
		mWifiManager.saveConfiguration();
	}

}
