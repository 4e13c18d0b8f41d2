/*
 * Process-wide Android Application that loads the DPSDK native libraries when the class loads,
 * registers itself as the static instance and default uncaught-exception handler, and wires SDK
 * callbacks to the rest of the app. initApp builds the GPS alarm, device-status and JSON callbacks
 * first and then hands them to CreateDPSDKTask. Alarm and status callbacks turn SDK data into
 * Messages for gpsHandler, which filters and stores positions in DeviceGpsInfoManager and tells
 * the single registered OnGpsChangeListener. The fDPSDKStatusCallback method invoke reports the
 * server going online or offline with a toast, and exitApp or exitToLogin tear down the SDK
 * session and clear cached singletons.
 */
package com.mm.dss.application;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.business.common.CommonModuleProxy;
import com.android.business.user.UserModuleProxy;
import com.dh.DpsdkCore.IDpsdkCore;
import com.dh.DpsdkCore.Return_Value_Info_t;
import com.dh.DpsdkCore.fDPSDKAlarmCallback;
import com.dh.DpsdkCore.fDPSDKDevStatusCallback;
import com.dh.DpsdkCore.fDPSDKGeneralJsonTransportCallback;
import com.dh.DpsdkCore.fDPSDKStatusCallback;
import com.mm.dss.exception.IDpsdkCoreException;
import com.mm.dss.favorites.data.FavoritesDataService;
import com.mm.dss.gis.gratingmap.GratingMapManager;
import com.mm.dss.goolgeMap.DeviceGpsInfo;
import com.mm.dss.goolgeMap.DeviceGpsInfoManager;
import com.mm.dss.groupTree.GroupListManager;
import com.mm.dss.groupTree.GroupTreeManager;
import com.mm.dss.groupTree.entity.ChannelInfoExt;
import com.mm.dss.live.LivePreviewManager;
import com.mm.dss.login.SplashActivity;
import com.mm.dss.login.manager.UserAccountManager;
import com.mm.dss.login.task.CreateDPSDKTask;
import com.mm.dss.login.task.DPSDKTask;
import com.mm.dss.login.task.DestoryDPSDKTask;
import com.mm.dss.mobile.R;
import com.mm.dss.util.LogFile;
import com.mm.dss.util.MusicTool;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DssApplication extends Application implements Thread.UncaughtExceptionHandler, fDPSDKStatusCallback {

    /**
     * Set in onCreate and returned by get(); get() returns null before the platform has created
     * the Application.
     */
    private static DssApplication _instance = null;

    /**
     * Created in initGPSCallback; both the alarm and device-status callbacks post to it, so
     * neither may fire before that method has run.
     */
    private Handler gpsHandler = null;

    static {
        // Runs once when the class loads; loading stops at the first missing library, which is
        // only logged, so the app keeps starting and a later native IDpsdkCore call would throw
        // UnsatisfiedLinkError instead.
        try {
            System.loadLibrary("gnustl_shared");
            System.loadLibrary("dhDpsdkCore");
            System.loadLibrary("Log");
            System.loadLibrary("StreamPackage");
            System.loadLibrary("StreamParser");
            Log.i("native", "dhDpsdkCore load OK");
        } catch (UnsatisfiedLinkError ulink) {
            Log.e("native", "dhDpsdkCore load NG");
            ulink.printStackTrace();
        }
    }

    /**
     * Built while the Application is constructed on the main thread, so toasts requested from SDK
     * threads through showToast appear on the main thread; what 3002 carries a string resource id
     * in arg1, and returning false lets the default handleMessage run as well.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 3002) {
                int strMsgId = msg.arg1;
                Toast.makeText(getApplicationContext(), strMsgId, Toast.LENGTH_LONG).show();
            }
            return false;
        }
    });

    /**
     * Created on the first getReValue call and reused afterwards; its nReturnValue is passed as
     * the SDK handle in invoke.
     */
    private Return_Value_Info_t m_ReValue = null;
    /**
     * Resolved once at class load, under the external storage root.
     */
    private static final String LOG_PATH = Environment.getExternalStorageDirectory().getPath() + "/DMSSlog.txt";

    /**
     * False from onCreate until initApp has queued the SDK creation task, not until that task
     * finishes; read through isInited.
     */
    private boolean mApplicationInited;
    private Handler mHandler;
    private fDPSDKGeneralJsonTransportCallback callback;
    private fDPSDKAlarmCallback alarmCallback;
    private fDPSDKDevStatusCallback devStatusCallback;

    public interface OnGpsChangeListener {
        void onChanged(String szid);
    }

    /**
     * Clears before adding, so only the latest listener is kept and registering a second one
     * replaces the first.
     */
    public void registerGpsChangeListener(OnGpsChangeListener l) {
        mListeners.clear();
        mListeners.add(l);
    }

    public void unRegisterGpsChangeListener() {
        mListeners.clear();
    }

    /**
     * Runs on gpsHandler's thread for messages what 1 and 2; with no listener registered it only
     * writes a log line.
     */
    private void notifyGpsChanged(String szid) {
        Iterator<OnGpsChangeListener> it = mListeners.iterator();
        while (it.hasNext()) {
            it.next().onChanged(szid);
        }
        if (mListeners.isEmpty()) {
            LogFile.Log("whg", "mListeners.isEmpty");
        }
    }

    private List<OnGpsChangeListener> mListeners = new ArrayList<OnGpsChangeListener>();

    public static final String REFRESH_POS_MESSAGE_LIST = "refresh_pos_message_list";

    public static synchronized DssApplication get() {
        return _instance;
    }

    /**
     * SDK setup is deferred to initApp, which is why the init flag starts false here.
     */
    public void onCreate() {
        super.onCreate();
        _instance = this;
        Thread.setDefaultUncaughtExceptionHandler(this);
        MusicTool.get();
        mApplicationInited = false;
    }

    public Return_Value_Info_t getReValue() {
        if (null == m_ReValue) {
            m_ReValue = new Return_Value_Info_t();
        }

        return m_ReValue;
    }

    /**
     * PrintStream(File) truncates any existing file, so only the latest crash is kept, and a
     * FileNotFoundException skips the write without a trace. Any throwable other than
     * OutOfMemoryError then relaunches through restartApp, which ends this process.
     */
    public void uncaughtException(Thread thread, Throwable ex) {
        ex.printStackTrace();
        PrintStream printStream;
        try {
            File file = new File(LOG_PATH);
            printStream = new PrintStream(file);
            printStream.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            printStream.append("\n");
            ex.printStackTrace(printStream);
            printStream.close();
        } catch (FileNotFoundException e) {
        }
        if (!(ex instanceof OutOfMemoryError)) {
            restartApp();
        }
    }

    /**
     * Order matters: the three init methods fill callback, alarmCallback and devStatusCallback,
     * and CreateDPSDKTask receives those field values when constructed, so running them after the
     * task would pass null. The flag turns true once the task is queued.
     */
    public void initApp() {
        initGPSCallback();
        initDeviceStatusCallback();
        initJsonCallback();
        new CreateDPSDKTask(null, callback, alarmCallback, devStatusCallback).execute();
        initRestApi();
        mApplicationInited = true;
    }

    /**
     * A failure in either REST module is printed and swallowed, so initApp still marks the app as
     * initialised.
     */
    public void initRestApi() {
        try {
            CommonModuleProxy.getInstance().initEnvironment(this);
            UserModuleProxy.instance().init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isInited() {
        return mApplicationInited;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required because the start comes from an Application context
     * rather than an Activity; the process is then killed, so the splash screen comes up in a new
     * process.
     */
    public void restartApp() {
        Intent intent = new Intent(this, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Needs nothing from the callbacks. exitToLogin does, so initApp must have run before it.
     */
    public void exitApp() {
        new DestoryDPSDKTask(null).execute();
        clearAllDate();
    }

    public void exitToLogin() {
        new DPSDKTask(null, callback, alarmCallback, devStatusCallback).execute();
        clearAllDate();
    }

    /**
     * Drops the cached group tree, account, group list, favourites, live-preview, grating-map and
     * GPS data so the next session starts empty; shared by both exit paths.
     */
    private void clearAllDate() {
        GroupTreeManager.clearInstance();
        UserAccountManager.clearInstance();
        GroupListManager.clearInstance();
        // exit need clear
        FavoritesDataService.clearInstance();
        LivePreviewManager.clearAll();
        GratingMapManager.getInstance().clearAll();
        DeviceGpsInfoManager.getInstance().clearData();
    }

    /**
     * nStatus 1 means online and any other value offline. Online starts a separate thread that
     * sets compression type 1 on the session handle from getReValue and refetches the group list,
     * keeping that work off the SDK callback thread.
     */
    public void invoke(int nPDLLHandle, int nStatus) {
        if (nStatus == 1) {

            new Thread() {
                public void run() {
                    IDpsdkCore.DPSDK_SetCompressType(DssApplication.get().getReValue().nReturnValue, 1);
                    GroupTreeManager.getInstance().startGroupListGetTask();
                }
            }.start();
            showToast(R.string.common_network_online);
            LogFile.Log("whg", "CMS online");
        } else {
            showToast(R.string.common_network_offline);
            LogFile.Log("whg", "CMS offline");
        }
    }

    /**
     * Can be called from any thread: the message is handled by handler, which shows the toast on
     * the main thread.
     */
    public void showToast(int strMsgId) {
        Message msg = handler.obtainMessage(3002);
        msg.arg1 = strMsgId;
        handler.sendMessage(msg);
    }

    public int getDatabaseVersion() {
        return 1;
    }

    public String getDatabaseName() {
        return "dssclient";
    }

    /**
     * Bytes are decoded with the platform default charset and trimmed; a payload reading "null" or
     * failing to parse is dropped. Only method dms.AddPosInfo is forwarded, its params.PosData
     * string going to mHandler as message what 0.
     */
    public void initJsonCallback() {
        this.callback = new fDPSDKGeneralJsonTransportCallback() {
            @Override
            public void invoke(int nPDLLHandle, byte[] szJson) {
                Log.e("fDPSDKGeneralJsonTransportCallback", "call");
                String jsonStr = new String(szJson).trim();
                if (jsonStr != null && !jsonStr.equals("null")) {
                    JSONObject json = null;
                    if (null != jsonStr) {
                        try {
                            json = new JSONObject(jsonStr);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (null != json) {
                            Log.e("fDPSDKGeneralJsonTransportCallback", json.toString());
                            String method = json.optString("method");
                            if (method != null && method.equals("dms.AddPosInfo")) {
                                String posData = json.optJSONObject("params").optString("PosData");
                                mHandler.obtainMessage(0, posData).sendToTarget();
                            }
                        }
                    }
                }
            }
        };

        // Bound to the looper of the thread calling initApp, since no Looper is passed; the
        // callback above reads mHandler only when invoked, after this assignment.
        mHandler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0: {
                        break;
                    }
                }
            };
        };
    }

    public void initGPSCallback() {
        alarmCallback = new fDPSDKAlarmCallback() {
            @Override
            public void invoke(int nPDLLHandle, byte[] szAlarmId, int nDeviceType, byte[] szCameraId, byte[] szDeviceName, byte[] szChannelNameBytes, byte[] szCoding,
                               byte[] szMessage, int nAlarmType, int nEventType, int nLevel, long nTime, byte[] szAlarmData, int nAlarmDataLen, byte[] szAlarmPic,
                               int nAlarmPicDataLen) {

                // Only alarm type 8 is handled here; every other type returns at once, as does an
                // empty device name, device id or message, or a channel missing from
                // GroupTreeManager's tree.
                if (nAlarmType != 8) {
                    return;
                }
                String devName = new String(szDeviceName).trim();
                String szid = new String(szCameraId).trim();
                String szChannelName = new String(szChannelNameBytes).trim();
                String messageStr = new String(szMessage).trim();
                if (TextUtils.isEmpty(devName) || TextUtils.isEmpty(szid) || TextUtils.isEmpty(messageStr)) {
                    LogFile.Log("whg", "devName or szid or messageStr is empty");
                    return;
                }

                // The message is a run of key(value) fields with no separator, so splitting on ')'
                // leaves each key next to its value: "longitude(120.5)latidude(30.2)speed(40)"
                // gives "longitude(120.5", "latidude(30.2" and "speed(40". Fewer than two pieces
                // is rejected.
                String[] message = messageStr.split("\\)");
                if (message == null || message.length <= 1) {
                    LogFile.Log("whg", "message split error");
                    return;
                }

                DeviceGpsInfo carGpsInfo = new DeviceGpsInfo();
                ChannelInfoExt ext = GroupTreeManager.getInstance().getChannelInfoByChannelId(szid);
                if (ext == null) {
                    LogFile.Log("whg", "device not found,szid = " + szid);
                    return;
                }
                //检查是否有视频权限
                if (!ext.checkRight(3L)) {
                    LogFile.Log("whg", "no right" + szid);
                    return;
                }

                carGpsInfo.setStatus(ext.getState());
                carGpsInfo.setSzid(szid);
                carGpsInfo.setName(devName);
                carGpsInfo.setType(3);

                // A parse failure drops the whole message, so no half-parsed position is sent.
                try {
                    for (String str : message) {
                        if (str.isEmpty()) {
                            LogFile.Log("whg", "message is empty");
                            continue;
                        }
                        // The value starts right after the key prefix, so "speed(40" parses to
                        // 40.0; pieces with an unknown key are skipped, and fields absent from the
                        // message keep whatever DeviceGpsInfo holds by default.
                        if (str.startsWith("longitude(")) {
                            carGpsInfo.setLongitude(Double.parseDouble(str.substring("longitude(".length())));
                        } else if (str.startsWith("latidude(")) {
                            carGpsInfo.setLatidude(Double.parseDouble(str.substring("latidude(".length())));
                        } else if (str.startsWith("angle(")) {
                            carGpsInfo.setAngle(Double.parseDouble(str.substring("angle(".length())));
                        } else if (str.startsWith("speed(")) {
                            carGpsInfo.setSpeed(Double.parseDouble(str.substring("speed(".length())));
                        }
                    }
                } catch (Exception e) {
                    LogFile.Log("whg", "message parse error");
                    return;
                }

                // Storing and listener notification happen on gpsHandler's thread rather than on
                // the SDK callback thread.
                Message msg = new Message();
                msg.what = 1;
                msg.obj = carGpsInfo;
                gpsHandler.sendMessage(msg);
            }
        };

        // Like mHandler, bound to the looper of the thread calling initApp. what 1 stores a new
        // position unless DeviceGpsInfoManager filters it out and then notifies; what 2 carries
        // only a channel id whose stored status changed and just notifies.
        gpsHandler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    case 1: {
                        if (msg.obj == null) {
                            return;
                        }
                        DeviceGpsInfo info = (DeviceGpsInfo) msg.obj;
                        // Filter GPS information
                        if (!DeviceGpsInfoManager.getInstance().isFilter(info)) {
                            DeviceGpsInfoManager.getInstance().addGpsInfo(info);
                            notifyGpsChanged(info.getSzid());
                        } else {
                            LogFile.Log("whg", "isFilter return true");
                        }
                        break;
                    }
                    case 2: {
                        if (msg.obj == null) {
                            return;
                        }
                        String szid = (String) msg.obj;
                        notifyGpsChanged(szid);
                        break;
                    }
                }

            };
        };
    }

    // device status callback
    public void initDeviceStatusCallback() {
        // Looks up the device's channels and asks DeviceGpsInfoManager to update each one's
        // status; at the first channel whose update returns true it posts what 2 with that channel
        // id and stops, so one status event yields at most one notification. A device with no
        // known channels is ignored.
        devStatusCallback = new fDPSDKDevStatusCallback() {
            @Override
            public void invoke(int nPDLLHandle, byte[] szDeviceId, int nStatus) {

                try {
                    String devSzid = new String(szDeviceId).trim();
                    List<ChannelInfoExt> list = GroupTreeManager.getInstance().getChannelsByDeviceId(devSzid);
                    if (list == null || list.isEmpty()) {
                        return;
                    }
                    boolean ret = false;
                    for (ChannelInfoExt ext : list) {
                        ret = DeviceGpsInfoManager.getInstance().updateStatus(ext.getSzId(), nStatus);
                        if (ret) {
                            Message msg = new Message();
                            msg.what = 2;
                            msg.obj = ext.getSzId();
                            gpsHandler.sendMessage(msg);
                            break;
                        }
                    }
                } catch (IDpsdkCoreException e) {
                    e.printStackTrace();
                }
            }
        };
    }
}
