/*
 * Stand-in for the platform SDK (DPSDK), SDK and platform together: it answers from the platform
 * file (platform.PlatformData) and DPSDK_Create starts the platform's HTTP side
 * (platform.PlatformServer). Handles are ints; 0 is success, other results are the codes below.
 * Callbacks run on a thread of their own, as the SDK calls them.
 */
package com.dh.DpsdkCore;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import platform.PlatformData;
import platform.PlatformServer;

/**
 * Each handle from DPSDK_Create keys one Session in a static map. DPSDK_Login only opens and
 * closes a socket to test that the address answers. It then checks the name and password against
 * the platform data's users. Most later calls need a logged-in session. Some results are cached in
 * the session and read by a second call: DPSDK_LoadDGroupInfo must come before DPSDK_GetDGroupStr,
 * and DPSDK_QueryRecord before DPSDK_GetRecordInfo. The login status callback runs on a fresh
 * thread without waiting. The report methods wait for their callbacks to finish before they
 * return.
 */
public class IDpsdkCore {

    /** Unknown handle, not logged in, nothing loaded or a buffer too small. */
    public static final int DPSDK_RET_ERROR = 1;
    /** The server did not answer in time. */
    public static final int DPSDK_RET_TIMEOUT = 1010;
    /** Nothing answers at the server's address. */
    public static final int DPSDK_RET_CONNECT_FAILED = 1011;
    /** Unknown user or wrong password. */
    public static final int DPSDK_RET_PASSWORD_ERROR = 1012;
    /** Unknown device or camera. */
    public static final int DPSDK_RET_NOT_FOUND = 1013;

    /** The state of one created SDK instance. */
    private static class Session {
        String user;
        byte[] groupText;
        List<JSONObject> records;
        fDPSDKStatusCallback status;
        fDPSDKAlarmCallback alarm;
        final CopyOnWriteArrayList<fDPSDKDevStatusCallback> devStatus = new CopyOnWriteArrayList<fDPSDKDevStatusCallback>();
    }

    private static final Map<Integer, Session> sessions = new ConcurrentHashMap<Integer, Session>();
    private static int lastHandle;

    public static synchronized int DPSDK_Create(int nType, Return_Value_Info_t nPDLLHandle) {
        PlatformServer.start();
        nPDLLHandle.nReturnValue = ++lastHandle;
        sessions.put(lastHandle, new Session());
        return 0;
    }

    public static int DPSDK_Destroy(int nPDLLHandle) {
        return sessions.remove(nPDLLHandle) == null ? DPSDK_RET_ERROR : 0;
    }

    /** Connects to ip:port, checks the user; once in, reports online. */
    public static int DPSDK_Login(final int nPDLLHandle, Login_Info_t info, int nTimeout) {
        final Session s = sessions.get(nPDLLHandle);
        if (s == null) {
            return DPSDK_RET_ERROR;
        }
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(str(info.szIp), info.nPort), nTimeout);
        } catch (SocketTimeoutException e) {
            return DPSDK_RET_TIMEOUT;
        } catch (IOException | IllegalArgumentException e) {
            return DPSDK_RET_CONNECT_FAILED;
        }
        String name = str(info.szUsername);
        JSONObject user = user(name);
        if (user == null || !user.optString("password").equals(str(info.szPassword))) {
            return DPSDK_RET_PASSWORD_ERROR;
        }
        s.user = name;
        onSdkThread(false, new Runnable() {
            public void run() {
                if (s.status != null) {
                    s.status.invoke(nPDLLHandle, 1);
                }
            }
        });
        return 0;
    }

    public static int DPSDK_Logout(int nPDLLHandle, int nTimeout) {
        Session s = logged(nPDLLHandle);
        if (s == null) {
            return DPSDK_RET_ERROR;
        }
        s.user = null;
        return 0;
    }

    /** Changes the logged-in user's password in the platform data, if the old one is right. */
    public static int DPSDK_ModifyPassword(int nPDLLHandle, String oldPassword, String newPassword, int nTimeout) {
        Session s = logged(nPDLLHandle);
        if (s == null) {
            return DPSDK_RET_ERROR;
        }
        JSONObject user = user(s.user);
        if (user == null || !user.optString("password").equals(oldPassword)) {
            return DPSDK_RET_PASSWORD_ERROR;
        }
        put(user, "password", newPassword);
        return 0;
    }

    public static int DPSDK_GetMapAddrInfo(int nPDLLHandle, Config_Emap_Addr_Info_t info, int nTimeout) {
        if (logged(nPDLLHandle) == null) {
            return DPSDK_RET_ERROR;
        }
        JSONObject web = data().optJSONObject("webServer");
        info.szIP = Arrays.copyOf(bytes(web.optString("ip")), info.szIP.length);
        info.nPort = web.optInt("port");
        return 0;
    }

    public static int DPSDK_SetCompressType(int nPDLLHandle, int nCompressType) {
        return sessions.containsKey(nPDLLHandle) ? 0 : DPSDK_RET_ERROR;
    }

    public static int DPSDK_SetDPSDKStatusCallback(int nPDLLHandle, fDPSDKStatusCallback cb) {
        Session s = sessions.get(nPDLLHandle);
        if (s == null) {
            return DPSDK_RET_ERROR;
        }
        s.status = cb;
        return 0;
    }

    /** The platform file pushes no JSON messages, so this callback is never called. */
    public static int DPSDK_SetGeneralJsonTransportCallback(int nPDLLHandle, fDPSDKGeneralJsonTransportCallback cb) {
        return sessions.containsKey(nPDLLHandle) ? 0 : DPSDK_RET_ERROR;
    }

    public static int DPSDK_SetDPSDKAlarmCallback(int nPDLLHandle, fDPSDKAlarmCallback cb) {
        Session s = sessions.get(nPDLLHandle);
        if (s == null) {
            return DPSDK_RET_ERROR;
        }
        s.alarm = cb;
        return 0;
    }

    /** Both the application and the tree listen for device status, so each callback is kept. */
    public static int DPSDK_SetDPSDKDeviceStatusCallback(int nPDLLHandle, fDPSDKDevStatusCallback cb) {
        Session s = sessions.get(nPDLLHandle);
        if (s == null) {
            return DPSDK_RET_ERROR;
        }
        s.devStatus.addIfAbsent(cb);
        return 0;
    }

    /** The platform's tree never changes, so this callback is never called. */
    public static int DPSDK_SetDPSDKDeviceChangeCallback(int nPDLLHandle, fDPSDKDeviceChangeCallback cb) {
        return sessions.containsKey(nPDLLHandle) ? 0 : DPSDK_RET_ERROR;
    }

    /** The platform reports device status only (reportDeviceStatus), so this callback is never called. */
    public static int DPSDK_SetDPSDKNVRChnlStatusCallback(int nPDLLHandle, fDPSDKNVRChnlStatusCallback cb) {
        return sessions.containsKey(nPDLLHandle) ? 0 : DPSDK_RET_ERROR;
    }

    /** Takes the organisation tree (groups and devices, no channels); gives its length in bytes. */
    public static int DPSDK_LoadDGroupInfo(int nPDLLHandle, Return_Value_Info_t nGroupLen, int nTimeout) {
        Session s = logged(nPDLLHandle);
        if (s == null) {
            return DPSDK_RET_ERROR;
        }
        JSONObject root = parse(data().optJSONObject("root").toString());
        List<JSONObject> devices = new ArrayList<JSONObject>();
        devices(root, devices);
        for (JSONObject device : devices) {
            device.remove("channels");
        }
        s.groupText = root.toString().getBytes(StandardCharsets.UTF_8);
        nGroupLen.nReturnValue = s.groupText.length;
        return 0;
    }

    public static int DPSDK_GetDGroupStr(int nPDLLHandle, byte[] szGroupBuf, int nGroupLen, int nTimeout) {
        Session s = logged(nPDLLHandle);
        if (s == null || s.groupText == null || nGroupLen < s.groupText.length || szGroupBuf.length < s.groupText.length) {
            return DPSDK_RET_ERROR;
        }
        System.arraycopy(s.groupText, 0, szGroupBuf, 0, s.groupText.length);
        return 0;
    }

    public static int DPSDK_GetEncChannelCount(int nPDLLHandle, byte[] szDeviceId, Return_Value_Info_t nCount) {
        if (logged(nPDLLHandle) == null) {
            return DPSDK_RET_ERROR;
        }
        JSONObject device = device(str(szDeviceId));
        if (device == null) {
            return DPSDK_RET_NOT_FOUND;
        }
        JSONArray channels = device.optJSONArray("channels");
        nCount.nReturnValue = channels == null ? 0 : channels.length();
        return 0;
    }

    public static int DPSDK_GetChannelInfoEx(int nPDLLHandle, Get_Channel_Info_Ex_t info) {
        if (logged(nPDLLHandle) == null) {
            return DPSDK_RET_ERROR;
        }
        JSONObject device = device(str(info.szDeviceId));
        if (device == null) {
            return DPSDK_RET_NOT_FOUND;
        }
        JSONArray channels = device.optJSONArray("channels");
        for (int i = 0; channels != null && i < channels.length() && i < info.pEncChannelnfo.length; i++) {
            JSONObject c = channels.optJSONObject(i);
            Enc_Channel_Info_Ex_t e = new Enc_Channel_Info_Ex_t();
            e.szId = bytes(c.optString("id"));
            e.szName = bytes(c.optString("name"));
            if (c.has("latitude") && c.has("longitude")) {
                e.szLatitude = bytes(String.valueOf(c.optDouble("latitude")));
                e.szLongitude = bytes(String.valueOf(c.optDouble("longitude")));
            }
            e.nCameraType = c.optInt("cameraType");
            e.nRight = c.optInt("right");
            info.pEncChannelnfo[i] = e;
        }
        return 0;
    }

    /** Counts the camera's records of the source and type that overlap the span. */
    public static int DPSDK_QueryRecord(int nPDLLHandle, Query_Record_Info_t query, Return_Value_Info_t nRecordCount, int nTimeout) {
        Session s = logged(nPDLLHandle);
        if (s == null) {
            return DPSDK_RET_ERROR;
        }
        String camera = str(query.szCameraId);
        JSONObject channel = channel(camera);
        if (channel == null) {
            return DPSDK_RET_NOT_FOUND;
        }
        List<JSONObject> found = new ArrayList<JSONObject>();
        JSONArray records = channel.optJSONArray("records");
        for (int i = 0; records != null && i < records.length(); i++) {
            JSONObject r = records.optJSONObject(i);
            if (r.optInt("source") == query.nSource && r.optInt("type") == query.nRecordType
                    && seconds(r.optString("begin")) < query.uEndTime && seconds(r.optString("end")) > query.uBeginTime) {
                found.add(r);
            }
        }
        s.records = found;
        nRecordCount.nReturnValue = found.size();
        return 0;
    }

    /** Gives the records of the last query, as many as the info has room for. */
    public static int DPSDK_GetRecordInfo(int nPDLLHandle, Record_Info_t info) {
        Session s = logged(nPDLLHandle);
        if (s == null || s.records == null) {
            return DPSDK_RET_ERROR;
        }
        int n = Math.min(s.records.size(), info.pSingleRecord.length);
        for (int i = 0; i < n; i++) {
            JSONObject r = s.records.get(i);
            Single_Record_Info_t one = new Single_Record_Info_t();
            one.uBeginTime = seconds(r.optString("begin"));
            one.uEndTime = seconds(r.optString("end"));
            one.nFileIndex = i;
            info.pSingleRecord[i] = one;
        }
        info.nRetCount = n;
        return 0;
    }

    /**
     * Platform side (platform.PlatformEvents): sets a device's status in the platform data and
     * calls the device-status callbacks of every logged-in handle. False for an unknown device.
     */
    public static boolean reportDeviceStatus(final String deviceId, final int status) {
        JSONObject device = device(deviceId);
        if (device == null) {
            return false;
        }
        put(device, "status", status);
        onSdkThread(true, new Runnable() {
            public void run() {
                for (Map.Entry<Integer, Session> e : sessions.entrySet()) {
                    if (e.getValue().user != null) {
                        for (fDPSDKDevStatusCallback cb : e.getValue().devStatus) {
                            cb.invoke(e.getKey(), bytes(deviceId), status);
                        }
                    }
                }
            }
        });
        return true;
    }

    /** Platform side (platform.PlatformEvents): sends the file's GPS alarms to every logged-in handle. */
    public static void reportGpsAlarms() {
        onSdkThread(true, new Runnable() {
            public void run() {
                for (Map.Entry<Integer, Session> e : sessions.entrySet()) {
                    if (e.getValue().user != null) {
                        sendGpsAlarms(e.getKey(), e.getValue());
                    }
                }
            }
        });
    }

    private static void sendGpsAlarms(int handle, Session s) {
        JSONArray alarms = data().optJSONArray("gpsAlarms");
        for (int i = 0; s.alarm != null && alarms != null && i < alarms.length(); i++) {
            JSONObject a = alarms.optJSONObject(i);
            String camera = a.optString("channel");
            JSONObject channel = channel(camera);
            JSONObject device = device(camera.split("\\$")[0]);
            s.alarm.invoke(handle, bytes(String.valueOf(i + 1)), device == null ? 0 : device.optInt("type"), bytes(camera),
                    bytes(a.optString("device")), bytes(channel == null ? "" : channel.optString("name")), new byte[0],
                    bytes(a.optString("message")), 8, 1, 0, System.currentTimeMillis() / 1000, new byte[0], 0, new byte[0], 0);
        }
    }

    /** Runs r on a thread of its own; with wait, returns once it is done. */
    private static void onSdkThread(boolean wait, Runnable r) {
        Thread t = new Thread(r, "dpsdk-callback");
        t.start();
        try {
            if (wait) {
                t.join();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static Session logged(int handle) {
        Session s = sessions.get(handle);
        return s == null || s.user == null ? null : s;
    }

    private static JSONObject data() {
        return PlatformData.get().json();
    }

    private static JSONObject user(String name) {
        JSONArray users = data().optJSONArray("users");
        for (int i = 0; users != null && i < users.length(); i++) {
            if (users.optJSONObject(i).optString("name").equals(name)) {
                return users.optJSONObject(i);
            }
        }
        return null;
    }

    private static void devices(JSONObject group, List<JSONObject> out) {
        JSONArray devices = group.optJSONArray("devices");
        for (int i = 0; devices != null && i < devices.length(); i++) {
            out.add(devices.optJSONObject(i));
        }
        JSONArray groups = group.optJSONArray("groups");
        for (int i = 0; groups != null && i < groups.length(); i++) {
            devices(groups.optJSONObject(i), out);
        }
    }

    private static JSONObject device(String id) {
        List<JSONObject> devices = new ArrayList<JSONObject>();
        devices(data().optJSONObject("root"), devices);
        for (JSONObject device : devices) {
            if (device.optString("id").equals(id)) {
                return device;
            }
        }
        return null;
    }

    private static JSONObject channel(String id) {
        JSONObject device = device(id.split("\\$")[0]);
        JSONArray channels = device == null ? null : device.optJSONArray("channels");
        for (int i = 0; channels != null && i < channels.length(); i++) {
            if (channels.optJSONObject(i).optString("id").equals(id)) {
                return channels.optJSONObject(i);
            }
        }
        return null;
    }

    /** "yyyy-MM-dd HH:mm:ss" local time to seconds. */
    private static long seconds(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime() / 1000;
        } catch (ParseException e) {
            throw new IllegalStateException("platform file: bad time " + time, e);
        }
    }

    private static JSONObject parse(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void put(JSONObject o, String key, Object value) {
        try {
            o.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The text of a NUL-padded buffer. */
    private static String str(byte[] b) {
        int n = 0;
        while (n < b.length && b[n] != 0) {
            n++;
        }
        return new String(b, 0, n, StandardCharsets.UTF_8);
    }

    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }
}
