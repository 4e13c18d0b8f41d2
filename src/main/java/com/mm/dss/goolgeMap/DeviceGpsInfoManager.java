package com.mm.dss.goolgeMap;

import java.util.HashMap;

/**
 * The known positions of the map's channels by szid: from the GIS service, and for cars from their
 * GPS alarms.
 */
public class DeviceGpsInfoManager {
	private static DeviceGpsInfoManager instance;
	private final HashMap<String, DeviceGpsInfo> map = new HashMap<String, DeviceGpsInfo>();

	public static synchronized DeviceGpsInfoManager getInstance() {
		if (instance == null) {
			instance = new DeviceGpsInfoManager();
		}
		return instance;
	}

	public synchronized void addGpsInfo(DeviceGpsInfo info) {
		map.put(info.getSzid(), info);
	}

	/**
	 * true when the report is to be dropped: a position off the globe or at 0,0 (no fix), or the
	 * same position, heading and speed as the one already held.
	 */
	public synchronized boolean isFilter(DeviceGpsInfo info) {
		double lat = info.getLatidude();
		double lng = info.getLongitude();
		if (Math.abs(lat) > 90 || Math.abs(lng) > 180 || (lat == 0 && lng == 0)) {
			return true;
		}
		DeviceGpsInfo old = map.get(info.getSzid());
		return old != null && old.getLatidude() == lat && old.getLongitude() == lng
				&& old.getAngle() == info.getAngle() && old.getSpeed() == info.getSpeed();
	}

	/** Sets the status of a held channel; false when the channel is not held. */
	public synchronized boolean updateStatus(String szid, int status) {
		DeviceGpsInfo info = map.get(szid);
		if (info == null) {
			return false;
		}
		info.setStatus(status);
		return true;
	}

	public synchronized DeviceGpsInfo getDeviceGpsInfoBySzid(String szid) {
		return map.get(szid);
	}

	public HashMap<String, DeviceGpsInfo> getMap() {
		return map;
	}

	public synchronized void clearData() {
		map.clear();
	}
}
