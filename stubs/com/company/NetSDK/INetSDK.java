/*
 * Stand-in for the device network SDK (native in the real app). The devices on the LAN are the
 * "lanDevices" of the platform file (serialNo, ip, port, user, password). A search lists them, a
 * login checks a device's account, and a Wi-Fi setting is written into the device's entry as
 * "wifi" {ssid, password, security}; the device then leaves the network it was on, so its logins
 * end through the disconnect callback.
 */
package com.company.NetSDK;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import platform.PlatformData;

public class INetSDK {

    private static CB_fDisConnect sDisConnect;
    private static final Map<Long, JSONObject> sLogins = new HashMap<Long, JSONObject>();
    private static long sLastLoginId;

    public static synchronized boolean Init(CB_fDisConnect cbDisConnect) {
        sDisConnect = cbDisConnect;
        return true;
    }

    public static synchronized void Cleanup() {
        sLogins.clear();
        sDisConnect = null;
    }

    /** Every device answers at once here, so there is no connection to wait or retry for. */
    public static void SetConnectTime(int nWaitTime, int nTryTimes) {
    }

    public static synchronized NET_DEVICE_INFO[] SearchDevices(int nWaitTime) {
        JSONArray devices = devices();
        NET_DEVICE_INFO[] found = new NET_DEVICE_INFO[devices.length()];
        for (int i = 0; i < found.length; i++) {
            JSONObject d = devices.optJSONObject(i);
            found[i] = new NET_DEVICE_INFO();
            found[i].szSerialNo = d.optString("serialNo");
            found[i].szIP = d.optString("ip");
            found[i].nPort = d.optInt("port");
        }
        return found;
    }

    /** The login id, or 0 when no device is at ip:port or the account is wrong. */
    public static synchronized long LoginEx(String ip, int port, String user, String password) {
        JSONArray devices = devices();
        for (int i = 0; i < devices.length(); i++) {
            JSONObject d = devices.optJSONObject(i);
            if (d.optString("ip").equals(ip) && d.optInt("port") == port) {
                if (!d.optString("user").equals(user) || !d.optString("password").equals(password)) {
                    return 0;
                }
                sLogins.put(++sLastLoginId, d);
                return sLastLoginId;
            }
        }
        return 0;
    }

    public static synchronized boolean Logout(long lLoginID) {
        return sLogins.remove(lLoginID) != null;
    }

    public static synchronized boolean SetWlanConfig(long lLoginID, String ssid, String password, String security, int nWaitTime) {
        JSONObject d = sLogins.get(lLoginID);
        return d != null && setWlan(d, ssid, password, security);
    }

    /** Devices in soft-AP pairing take the setting from the LAN without a login, by serial number. */
    public static synchronized boolean SetWlanConfigBySerial(String serialNo, String ssid, String password, String security, int nWaitTime) {
        JSONArray devices = devices();
        for (int i = 0; i < devices.length(); i++) {
            JSONObject d = devices.optJSONObject(i);
            if (d.optString("serialNo").equals(serialNo)) {
                return setWlan(d, ssid, password, security);
            }
        }
        return false;
    }

    private static boolean setWlan(JSONObject device, String ssid, String password, String security) {
        if (ssid == null || ssid.length() == 0) {
            return false;
        }
        try {
            device.put("wifi", new JSONObject().put("ssid", ssid).put("password", password == null ? "" : password)
                    .put("security", security == null ? "" : security));
        } catch (JSONException e) {
            return false;
        }
        for (Long id : sLogins.keySet().toArray(new Long[0])) {
            if (sLogins.get(id) == device) {
                sLogins.remove(id);
                if (sDisConnect != null) {
                    sDisConnect.invoke(id, device.optString("ip"), device.optInt("port"));
                }
            }
        }
        return true;
    }

    private static JSONArray devices() {
        JSONArray devices = PlatformData.get().json().optJSONArray("lanDevices");
        return devices == null ? new JSONArray() : devices;
    }
}
