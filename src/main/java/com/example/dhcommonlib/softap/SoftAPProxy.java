/*
 * Pairs a device with a router through the device's own Wi-Fi hotspot and reports each step to the
 * caller as empty Handler messages with integer codes. initWifiManager has to run first. It
 * registers a receiver that records scan completion and the connected SSID, acquires a multicast
 * lock and initialises INetSDK. searchPhoneWifiList fills mPhoneWifiList with scan results split
 * into device hotspots and ordinary networks. start then joins the router to check the password,
 * joins the device hotspot, finds the device on the LAN and sends it the router settings. Every
 * step runs on its own thread and polls the volatile flags shared with stop(), and recoverNetwork
 * puts the phone back on the network it used before.
 */
package com.example.dhcommonlib.softap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.SystemClock;

import com.company.NetSDK.CB_fDisConnect;
import com.company.NetSDK.INetSDK;
import com.example.dhcommonlib.log.LogHelper;
import com.example.dhcommonlib.util.IPairPorxy;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SoftAPProxy implements IPairPorxy {

	/**
	 * Null until the first search, then replaced as a whole by each search; every read and write
	 * of its contents locks SoftAPProxy.class, so the lock is shared by all instances.
	 */
	private List<SoftApWifiInfo> mPhoneWifiList = null;
	/**
	 * Set by stop() and cleared when recoverNetwork, searchPhoneWifiList or start begins; every
	 * wait loop polls it.
	 */
	private volatile boolean mIsStop = false;
	/**
	 * Becomes true only when configWifi returns 0; hasReceiveSign polls it.
	 */
	private volatile boolean mIsConfig = false;
	/**
	 * Written by the searchDevice thread when a device is found; start waits for it to become
	 * non-null.
	 */
	private volatile LanDeviceInfo mLanDeviceInfo = null;
	/**
	 * Incremented by the searchDevice thread once searchLanDevice returns, found or not, so start
	 * can stop waiting on a failed search.
	 */
	private volatile int mSearchEndCount = 0;

	private android.net.wifi.WifiManager.MulticastLock multicastLock = null;

	public void initWifiManager(Context context) {
		mWifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		// The lock stays held until unInitWifiManager releases it.
		multicastLock = mWifiManager.createMulticastLock("multicast.test");
		multicastLock.acquire();
		mWifiHelper = WifiHelper.getInstance(mWifiManager);
		mContext = context;

		mNetworkConnectChangedReceiver = new NetworkConnectChangedReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);

		// Registered on the application context, and unInitWifiManager unregisters on that same
		// context; the two calls must match.
		mContext.getApplicationContext().registerReceiver(
				mNetworkConnectChangedReceiver, filter);
		// The disconnect callback ignores every event.
		INetSDK.Init(new CB_fDisConnect() {
			@Override
			public void invoke(long arg0, String arg1, int arg2) {
			}
		});
		// The first argument is 4 * 1000 = 4000 ms.
		INetSDK.SetConnectTime(4 * 1000, 3);
	}

	/**
	 * If initWifiManager never ran, mContext is null and unregistering is skipped, because there
	 * is no receiver to remove.
	 */
	public void unInitWifiManager() {
		INetSDK.Cleanup();
		if(mContext != null){
			mContext.getApplicationContext().unregisterReceiver(
					mNetworkConnectChangedReceiver);
		}
		if (multicastLock != null) {
			multicastLock.release();
			multicastLock = null;
		}
	}

	private NetworkConnectChangedReceiver mNetworkConnectChangedReceiver;

	class NetworkConnectChangedReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The scan loop in searchPhoneWifiList waits on this flag.
			if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent
					.getAction())) {
				// 修改变量，用来判断扫描成功事件
				mScanWifiFinish = true;
			} else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent
					.getAction())) {
				NetworkInfo netInfo = intent
						.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
				if (netInfo != null) {
					LogHelper.debug("========================");
					String typeName = netInfo.getTypeName();
					String extraInfo = netInfo.getExtraInfo();

					WifiInfo currentWifiInfo = mWifiHelper.getCurrentWifiInfo();
					String ssid = "";
					if (currentWifiInfo != null && currentWifiInfo.getSSID() != null) {
						ssid = currentWifiInfo.getSSID();
					}

					LogHelper.debug("ssid = " + ssid);

					// The SSID is recorded only when Wi-Fi is fully connected, not while it is
					// still connecting.
					if (typeName.equalsIgnoreCase("WIFI")
							&& netInfo.getState() == NetworkInfo.State.CONNECTED
							&& netInfo.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {

						// One side may carry quotes and the other not, so three forms are
						// accepted, and a null extraInfo is also accepted. Example: ssid
						// "\"Home\"" and extraInfo "Home" match the second clause, and mCurSsid
						// becomes Home.
						if ((extraInfo == null || ssid.equals(extraInfo))
								|| (ssid.equals("\"" + extraInfo + "\""))
								|| (extraInfo.equals("\"" + ssid + "\""))) {
							// Quotes are removed so checkWifiConnected can compare against
							// unquoted SSIDs.
							mCurSsid = ssid.replaceAll("\"", "");
							LogHelper.debug("connected wifi ssid " + mCurSsid);
						}

					}
				}

			}

		}

	}

	private Context mContext = null;
	private WifiHelper mWifiHelper = null;
	private WifiManager mWifiManager = null;
	/**
	 * False when the search had to turn Wi-Fi on; recoverNetwork then turns it off again instead
	 * of reconnecting.
	 */
	private boolean mOldWifiEnable = true;
	/**
	 * The network in use before the search; recoverNetwork reconnects to it and then clears it.
	 */
	private SoftApWifiInfo mOldWifiInfo = null;
	/**
	 * Network IDs added while checking the password; removeOldWifiConfig deletes them, skipping
	 * -1.
	 */
	private List<Integer> mNewIdList = new ArrayList<Integer>();
	/**
	 * Written only by the receiver; checkWifiConnected clears it and then waits for it to match.
	 */
	private volatile String mCurSsid = null;
	private volatile boolean mScanWifiFinish = false;

	/**
	 * Returns null when Wi-Fi is off or the current connection has no BSSID or SSID; the SSID is
	 * stored without quotes.
	 */
	private SoftApWifiInfo getCurConnectedWifi() {
		SoftApWifiInfo wifiInfo = null;
		if (mWifiHelper != null && mWifiHelper.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
			WifiInfo currentWifiInfo = mWifiHelper.getCurrentWifiInfo();
			if (currentWifiInfo != null && currentWifiInfo.getBSSID() != null && currentWifiInfo.getSSID() != null) {
				wifiInfo = new SoftApWifiInfo();
				wifiInfo.setBbid(currentWifiInfo.getBSSID());
				wifiInfo.setSsid(currentWifiInfo.getSSID().replaceAll("\"", ""));
			}
		}
		return wifiInfo;
	}

	/**
	 * Makes up to 5 connect attempts, each waiting up to 20 × 500 ms = 10 s for the receiver to
	 * report the target SSID, so about 50 s in the worst case. With bCreate set, the first attempt
	 * always builds a new configuration; later attempts reuse the saved one unless none exists. If
	 * addNewWifi or enableWifiByConfig reports failure, the next attempt starts at once. A null
	 * CreateWifiConfig result or stop() ends the loop with false.
	 */
	private boolean checkWifiConnected(SoftApWifiInfo newWifiInfo, boolean bCreate) {
		boolean bResult = false;
		WifiConfiguration wifiConfigInfo;
		boolean bConnect = false;

		// Cleared so an SSID recorded by an earlier connection cannot satisfy this wait.
		mCurSsid = null;
		int nConnectCount = 0;
		while (true) {
			if (nConnectCount >= 5 || mIsStop) {
				break;
			}
			wifiConfigInfo = mWifiHelper.getWifiConfiguration(newWifiInfo.getSsid());

			// 配置信息为空创建配置信息
			if ((nConnectCount == 0 && bCreate) || wifiConfigInfo == null) {
				wifiConfigInfo = mWifiHelper.CreateWifiConfig(newWifiInfo.getSsid(), newWifiInfo.getPasswrod(),
						WifiHelper.getWifiCipherType(newWifiInfo.getEncryptionType()));
				if (wifiConfigInfo == null) {
					break;
				}
				bConnect = mWifiHelper.addNewWifi(wifiConfigInfo);
				LogHelper.debug("addNewWifi " + mWifiHelper.mNewId);
				// Recorded so removeOldWifiConfig can delete the configuration later.
				mNewIdList.add(mWifiHelper.mNewId);

			} else {
				LogHelper.debug("enableWifiByConfig ");
				bConnect = mWifiHelper.enableWifiByConfig(wifiConfigInfo);
			}
			LogHelper.debug("bConnect is: " + bConnect);
			if (bConnect) {
				int nTemp = 0;
				while (true) {
					if (nTemp >= 20) {
						break;
					}
					// connected new wifi
					if (mCurSsid != null && mCurSsid.equals(newWifiInfo.getSsid())) {
						LogHelper.debug("connected new wifi " + mCurSsid);
						bResult = true;
						break;
					}
					SystemClock.sleep(500);
					nTemp++;
				}
				if (bResult) {
					break;
				}
			}
			nConnectCount++;
		}

		return bResult;
	}

	// 恢复网络
	public boolean recoverNetwork(Handler handle) {
		// A new run: an earlier stop() no longer applies.
		mIsStop = false;
		// Returns true at once; the result arrives as message 18 on success and 19 on failure,
		// with 8 sent first when nothing could be tried.
		final Handler handler = handle;
		Thread newthread = new Thread(new Runnable() {
			@Override
			public void run() {
				if (mWifiHelper == null) {
					handler.sendEmptyMessage(8);
					handler.sendEmptyMessage(19);
					LogHelper.e("mWifiHelper", (mWifiHelper == null) + "");
					return;
				}
				// Wi-Fi was on before the search: reconnect to the saved network, reusing its
				// stored configuration because bCreate is false.
				if (mOldWifiEnable) {
					if (mWifiHelper.getWifiState() != WifiManager.WIFI_STATE_ENABLED || mOldWifiInfo == null) {
						handler.sendEmptyMessage(8);
						handler.sendEmptyMessage(19);
						LogHelper.e("mOldWifiEnable", mOldWifiEnable + "");
						LogHelper.e("WifiState", mWifiHelper.getWifiState() + "");
						LogHelper.e("mOldWifiInfo", (mOldWifiInfo == null) + "");
						return;
					}
					boolean bSuccess = checkWifiConnected(mOldWifiInfo, false);
					LogHelper.e("bSuccess", bSuccess + "");
					if (!bSuccess) {

						handler.sendEmptyMessage(19);
						return;
					}
					mOldWifiInfo = null;
				} else {
					// Wi-Fi was off before the search, so it is switched off again.
					mWifiHelper.closeWifi();
				}
				// Reset so the next search starts from the default.
				mOldWifiEnable = true;

				handler.sendEmptyMessage(18);
			}
		});
		newthread.start();
		return true;
	}

	/**
	 * Deletes every configuration added during the password check and empties the list, so
	 * repeated runs do not pile up saved networks.
	 */
	private void removeOldWifiConfig() {
		for (Integer id : mNewIdList) {
			if (id != -1) {
				mWifiHelper.removeConfigByNetID(id);
			}
		}
		mNewIdList.clear();
	}

	/**
	 * Sends 8 if the helper is missing and 6 if Wi-Fi cannot be turned on. Otherwise it sends 7
	 * once for each scan result added, so an empty scan sends no message at all.
	 */
	public void searchPhoneWifiList(final String projectPrefix, Handler handle) {
		// A new run: an earlier stop() no longer applies.
		mIsStop = false;
		final Handler handler = handle;
		Thread newthread = new Thread(new Runnable() {
			@Override
			public void run() {
				if (mWifiHelper == null) {
					handler.sendEmptyMessage(8);
					LogHelper.debug("mWifiHelper is not init");
					return;
				}

				mOldWifiEnable = true;
				// Turning Wi-Fi on waits up to 40 × 500 ms = 20 s.
				if (mWifiHelper.getWifiState() != WifiManager.WIFI_STATE_ENABLED) {
					mOldWifiEnable = false;
					mWifiHelper.openWifi();
					int nRetWifi = 0;
					while (true) {
						if (mWifiHelper.getWifiState() == WifiManager.WIFI_STATE_ENABLED || nRetWifi >= 40) {
							break;
						}
						if (mIsStop) {
							break;
						}

						SystemClock.sleep(500);
						nRetWifi++;
					}
				}

				if (mIsStop) {
					LogHelper.debug("user stop");
					return;
				}
				// 最终要打开
				if (mWifiHelper.getWifiState() != WifiManager.WIFI_STATE_ENABLED) {
					handler.sendEmptyMessage(6);
					LogHelper.debug("wifi not enabled");
					return;
				}

				// Saved before joining any hotspot so recoverNetwork knows where to return.
				mOldWifiInfo = getCurConnectedWifi();
				// 扫描wifi
				int nNum = 0;
				// Cleared before startScan so only a broadcast after this point ends the wait.
				// After 120 × 500 ms = 60 s the loop gives up and reads whatever results exist.
				mScanWifiFinish = false;
				mWifiHelper.startScan();
				while (true) {
					if (mIsStop) {
						break;
					}

					if (mScanWifiFinish) {
						break;
					}

					if (nNum >= 120) {
						break;
					}

					SystemClock.sleep(500);
					nNum++;
				}

				// The new empty list is visible to getWifiList and getDeviceList while it is being
				// filled.
				synchronized (SoftAPProxy.class) {
					mPhoneWifiList = new ArrayList<SoftApWifiInfo>();
				}
				// 是否为设备热点
				Pattern p1 = Pattern.compile(reg);
				// 是否为带项目前缀的设备热点
				Pattern p2 = Pattern.compile(projectPrefix + "\\d{3}.*");

				// reg is checked first. p2 requires the prefix followed by three digits; the
				// prefix is placed into the regex unquoted. Example: with prefix "ABC", "ABC003XY"
				// matches p2.
				List<ScanResult> scanResults = mWifiHelper.getWifiList();
				for (ScanResult scanResult : scanResults) {
					SoftApWifiInfo wifiInfo = new SoftApWifiInfo();
					wifiInfo.setBbid(scanResult.BSSID);
					wifiInfo.setSsid(scanResult.SSID);
					wifiInfo.setSignal(scanResult.level);
					wifiInfo.setEncryptionType(scanResult.capabilities);
					wifiInfo.setHasPassword(WifiHelper.getWifiCipherType(scanResult.capabilities) != WifiHelper.WifiCipherType.WIFICIPHER_NOPASS);
					Matcher m1 = p1.matcher(scanResult.SSID);
					Matcher m2 = p2.matcher(scanResult.SSID);
					// SSIDs matching reg have at least two underscores. The serial code is the
					// text after the last one, and the model is the text between the first and the
					// last.
					if (m1.matches()) {
						wifiInfo.setDevice(true);
						int type = getAPDeviceType(scanResult.SSID);
						String sCode = null;
						int index_2 = scanResult.SSID.lastIndexOf("_");
						sCode = scanResult.SSID.substring(index_2 + 1, scanResult.SSID.length());
						wifiInfo.setDeviceType(type);
						wifiInfo.setDeviceSnCode(sCode);
						wifiInfo.setSoftAPType(SoftApWifiInfo.SoftAPPType.dh);
					} else if (m2.matches()) {
						wifiInfo.setDevice(true);
						int type;
						int prefixLength = 0;
						// Type_TC1 and Type_TC2 are both "003", so "003" gives type 1 and any
						// other three digits give type 2. Both branches take the code from after
						// prefix plus 3 characters. Example: prefix "ABC" and SSID "ABC003Q1" give
						// type 1 and code "Q1".
						String s = scanResult.SSID.substring(projectPrefix.length(), projectPrefix.length()+3);
						
						if (s.equals(Type_TC1) || s.equals(Type_TC2)) {
							type = 1;
						} else {
							type = 2;
						}
						LogHelper.debug("device type " + type);
						
						// 获取设备编号
						String sCode = null;
						if (type == 1) {
							// TC 设备
							sCode = scanResult.SSID.substring(projectPrefix.length() + 3, scanResult.SSID.length());
						} else {
							prefixLength = projectPrefix.length();
							sCode = scanResult.SSID.substring(prefixLength + 3, scanResult.SSID.length());
						}
						LogHelper.debug("device code " + sCode);
						wifiInfo.setDeviceType(type);
						wifiInfo.setDeviceSnCode(sCode);
						wifiInfo.setSoftAPType(getSoftApType(sCode));
					}
					synchronized (SoftAPProxy.class) {
						mPhoneWifiList.add(wifiInfo);
					}
					handler.sendEmptyMessage(7);
				}
			}
		});
		newthread.start();
	}

	/**
	 * Codes shorter than 22 characters give dh. A code of exactly 22 gives dh when characters 4–5
	 * are "01" and gb otherwise, and a longer code gives unknow. Example: a 22-character code
	 * "XXXX02…" gives gb.
	 */
	private SoftApWifiInfo.SoftAPPType getSoftApType(String sCode) {
		SoftApWifiInfo.SoftAPPType type;
		if (sCode.length() < 22) {
			LogHelper.debug("old device " + sCode);
			type = SoftApWifiInfo.SoftAPPType.dh;
		} else if (sCode.length() == 22) {
			if (sCode.substring(4, 6).equals("01")) {
				LogHelper.debug("new dh device " + sCode);
				type = SoftApWifiInfo.SoftAPPType.dh;
			} else {
				LogHelper.debug("gb device " + sCode);
				type = SoftApWifiInfo.SoftAPPType.gb;
			}
		} else {
			LogHelper.debug("unknow device softAp " + sCode);
			type = SoftApWifiInfo.SoftAPPType.unknow;
		}
		return type;
	}

	/**
	 * The whole SSID must match, not just its start.
	 */
	public static final String reg = "Dahua_.*_.*";
	public static final String Type_KW100W_CE = "001";
	public static final String Type_KW12W_CE = "002";
	public static final String Type_TC1 = "003";
	public static final String Type_TC2 = "003";

	/**
	 * Only the model "CE-C100" gives 1; everything else, "IPC-KW12W" included, keeps the default
	 * 2.
	 */
	private int getAPDeviceType(String sSSID) {
		int type = 2;

		int index_1 = sSSID.indexOf("_") + 1;
		int index_2 = sSSID.lastIndexOf("_");
		String sDevType = sSSID.substring(index_1, index_2);
		LogHelper.debug("old device type " + sDevType);
		if (sDevType.equals("CE-C100")) {
			type = 1;
		} else if (sDevType.equals("IPC-KW12W")) {

		}
		return type;
	}

	/**
	 * Returns a new list on each call, empty before any search, holding only entries not marked as
	 * devices.
	 */
	public List<SoftApWifiInfo> getWifiList() {
		List<SoftApWifiInfo> wifiList = new ArrayList<SoftApWifiInfo>();
		if (mPhoneWifiList != null) {
			synchronized (SoftAPProxy.class) {
				for (SoftApWifiInfo softApWifiInfo : mPhoneWifiList) {
					if (!softApWifiInfo.isDevice()) {
						wifiList.add(softApWifiInfo);
					}
				}
			}
		}
		return wifiList;
	}

	/**
	 * Same as getWifiList but keeps only the entries marked as devices.
	 */
	public List<SoftApWifiInfo> getDeviceList() {
		List<SoftApWifiInfo> deviceList = new ArrayList<SoftApWifiInfo>();
		if (mPhoneWifiList != null) {
			synchronized (SoftAPProxy.class) {
				for (SoftApWifiInfo softApWifiInfo : mPhoneWifiList) {
					if (softApWifiInfo.isDevice()) {
						deviceList.add(softApWifiInfo);
					}
				}
			}
		}
		return deviceList;
	}

	/**
	 * Messages: 9 wrong router password; 10 password accepted or none given; 13 device hotspot
	 * missing or not joinable; 14 hotspot joined; 11 device not found on the LAN; 12 found; 16
	 * configured; 15 device login failed; 17 unsupported type or configuration failed. The device
	 * hotspot is looked up in mPhoneWifiList, so searchPhoneWifiList must have run first.
	 */
	@Override
	public void start(final String bssid, final String ssid, final String password, final String security,
			final String deviceCode, final int timeOut, final Context context, Handler handle) {
		mIsStop = false;
		mIsConfig = false;
		mLanDeviceInfo = null;
		mNewIdList.clear();

		final Handler handler = handle;

		Thread searchthread = new Thread(new Runnable() {
			@Override
			public void run() {
				SoftApWifiInfo wifiInfo = null;
				if (mPhoneWifiList != null) {
					synchronized (SoftAPProxy.class) {
						// A scan entry with the same BSSID is reused, keeping its scanned
						// encryption type, and the password is set on that shared entry. Otherwise
						// one is built from the arguments.
						for (SoftApWifiInfo scanned : mPhoneWifiList) {
							if (scanned.getBbid().equals(bssid)) {
								wifiInfo = scanned;
								wifiInfo.setPasswrod(password);
								LogHelper.debug("wifiInfo from list");
								break;
							}
						}
					}
				}

				if (wifiInfo == null) {
					LogHelper.debug("create wifi info");
					wifiInfo = new SoftApWifiInfo();
					wifiInfo.setBbid(bssid);
					wifiInfo.setSsid(ssid);
					wifiInfo.setEncryptionType(security);
					wifiInfo.setPasswrod(password);
					wifiInfo.setSoftAPType(getSoftApType(deviceCode));
				}

				// The password is checked by actually joining the router. The configurations added
				// for this are removed whether or not it succeeds.
				if (password.length() > 0) {
					LogHelper.debug("checkWifiPassword");
					boolean bCheckWifi = checkWifiPassword(wifiInfo);
					removeOldWifiConfig();
					if (!bCheckWifi) {
						LogHelper.debug("checkWifiPassword failed");
						handler.sendEmptyMessage(9);
						return;
					} else {
						LogHelper.debug("checkWifiPassword success");
						handler.sendEmptyMessage(10);
					}
				} else {
					LogHelper.debug("no password");
					handler.sendEmptyMessage(10);
				}

				if (mIsStop) {
					LogHelper.debug("user stop");
					return;
				}

				SoftApWifiInfo wifiObj = null;
				// 查找设备热点
				if (mPhoneWifiList != null) {
					synchronized (SoftAPProxy.class) {
						for (SoftApWifiInfo scanned : mPhoneWifiList) {
							// The hotspot is matched by serial code, which only device entries
							// from the scan carry.
							if (scanned.getDeviceSnCode() != null && scanned.getDeviceSnCode().equals(deviceCode)) {
								wifiObj = scanned;
								LogHelper.debug("device wifi get");
								break;
							}
						}
					}
				}
				if (wifiObj == null) {
					LogHelper.debug("no device wifi");
					handler.sendEmptyMessage(13);
					return;
				}

				// bCreate is true, so a fresh configuration is added for the hotspot.
				if (!checkWifiConnected(wifiObj, true)) {
					LogHelper.debug("connect device wifi failed");
					handler.sendEmptyMessage(13);
					return;
				}
				LogHelper.debug("connect device wifi success");
				handler.sendEmptyMessage(14);

				IDeviceWifiConfig deviceWifiConfig;
				// 连接上设备热点，进入搜索设备

				mSearchEndCount = 0;
				// 搜索设备
				if (wifiObj.getSoftAPType() == SoftApWifiInfo.SoftAPPType.dh) {
					// dh and gb each have their own search and configuration protocol; unknow
					// falls through to 17.
					deviceWifiConfig = new DhDeviceWifiConfig();
					searchDevice(deviceWifiConfig, deviceCode, timeOut);
					LogHelper.debug("dh device config wifi");

				} else if (wifiObj.getSoftAPType() == SoftApWifiInfo.SoftAPPType.gb) {
					deviceWifiConfig = new GbDeviceWifiConfig();
					searchDevice(deviceWifiConfig, deviceCode, timeOut);
					LogHelper.debug("gb device config wifi");
				} else {
					LogHelper.debug("not support device wifi");
					handler.sendEmptyMessage(17);
					return;

				}

				// Polls every 100 ms. searchDevice sets mLanDeviceInfo before it increments
				// mSearchEndCount, so a found device is never missed when the loop ends on the
				// count.
				while (mSearchEndCount < 1 && !mIsStop && mLanDeviceInfo == null) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				if (mIsStop) {
					LogHelper.debug("user stop");
					deviceWifiConfig.stop();
					return;
				}

				if (mLanDeviceInfo == null) {
					LogHelper.debug("device search null");
					handler.sendEmptyMessage(11);
					return;
				} else {
					handler.sendEmptyMessage(12);
				}

				// The router settings in wifiInfo, not the hotspot, are sent to the device. Return
				// values other than 0, 1 or 2 send no message.
				int iRet = deviceWifiConfig.configWifi(mLanDeviceInfo, wifiInfo, timeOut);

				if (mIsStop) {
					LogHelper.debug("user stop");
					deviceWifiConfig.stop();
					return;
				}
				if (iRet == 0) {
					LogHelper.debug("config device wifi success");
					mIsConfig = true;
					handler.sendEmptyMessage(16);
				} else if (iRet == 1) {
					LogHelper.debug("config device wifi login failed");
					handler.sendEmptyMessage(15);
				} else if (iRet == 2) {
					LogHelper.debug("config device wifi  failed");
					handler.sendEmptyMessage(17);
				}
			}
		});
		searchthread.start();
	}

	private boolean checkWifiPassword(SoftApWifiInfo wifiInfo) {
		return checkWifiConnected(wifiInfo, true);
	}

	/**
	 * Runs the LAN search on its own thread so start can keep polling stop().
	 */
	private void searchDevice(final IDeviceWifiConfig deviceWifiConfig, final String deviceCode, final int timeOut) {

		Thread searchthread = new Thread(new Runnable() {
			@Override
			public void run() {
				LanDeviceInfo device = deviceWifiConfig.searchLanDevice(deviceCode, timeOut);
				if (device != null) {
					mLanDeviceInfo = device;
				}
				mSearchEndCount++;
			}
		});
		searchthread.start();
	}

	/**
	 * Only raises the flag; running loops notice it at their next poll and no thread is
	 * interrupted.
	 */
	@Override
	public void stop() {
		mIsStop = true;
	}

	/**
	 * Polls every 50 ms. It sends 4 as soon as configuration succeeds; once stop() is called
	 * without success it sends 5. It keeps running until one of these happens.
	 */
	@Override
	public void hasReceiveSign(String deviceCode, Handler handle) {
		Thread searchthread = new Thread(new Runnable() {
			@Override
			public void run() {

				while (!mIsStop) {
					if (mIsConfig) {
						handle.sendEmptyMessage(4);
						return;
					}
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				if (!mIsConfig) {
					handle.sendEmptyMessage(5);
				}

			}
		});
		searchthread.start();
	}
}
