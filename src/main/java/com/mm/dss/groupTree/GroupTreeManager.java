/*
 * Holds the shared device-and-channel tree that a background GroupTreeGetTask loads, plus indexes
 * of device and channel nodes by id and a list of POS channels that carry selection flags.
 * startGroupListGetTask clears the old tree and starts the task. It tells every registered
 * listener that a reload began and, through the task's success listener, that it ended, then
 * registers three DPSDK callbacks. Those callbacks push device and NVR channel status changes into
 * the indexed nodes, and trigger a full reload when the platform reports that devices or channels
 * changed. The task field doubles as the marker for a reload in progress.
 */
package com.mm.dss.groupTree;

import android.util.Log;

import com.dh.DpsdkCore.Enc_Channel_Info_Ex_t;
import com.dh.DpsdkCore.Get_Channel_Info_Ex_t;
import com.dh.DpsdkCore.IDpsdkCore;
import com.dh.DpsdkCore.Return_Value_Info_t;
import com.dh.DpsdkCore.fDPSDKDevStatusCallback;
import com.dh.DpsdkCore.fDPSDKDeviceChangeCallback;
import com.dh.DpsdkCore.fDPSDKNVRChnlStatusCallback;
import com.mm.dss.application.DssApplication;
import com.mm.dss.exception.IDpsdkCoreException;
import com.mm.dss.groupTree.entity.ChannelInfoExt;
import com.mm.dss.groupTree.entity.ChannelNode;
import com.mm.dss.groupTree.entity.DeviceNode;
import com.mm.dss.groupTree.entity.GroupTreeNode;
import com.mm.dss.groupTree.task.GroupTreeGetTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * manager class for device and channel data
 */
public class GroupTreeManager {
    private static final String TAG = "GroupTreeManager";
    private GroupTreeNode rootNode = null;

    private static GroupTreeManager instance;
    /**
     * Non-null while a reload is running. The task's success listener resets it to null, and the
     * device change callback checks it to skip starting a second reload.
     */
    private GroupTreeGetTask task = null;
    /**
     * Only read and written through isFinish and setFinish; nothing else in this class changes it.
     */
    private boolean isFinish = false;
    /**
     * Every iteration or change of this list happens inside synchronized (notificationListeners),
     * so registering and dispatching from different threads do not interleave.
     */
    private List<INotificationListener> notificationListeners = null;

    /**
     * Keyed by device id. updateDevStatus and getDeviceById look devices up here, and
     * startGroupListGetTask empties it before each reload.
     */
    private HashMap<String, DeviceNode> deviceNodeIndex = null;
    /**
     * Keyed by channel id. The two channel getters lock on this map instance itself.
     */
    private HashMap<String, ChannelNode> channelNodeIndex = null;
    private ArrayList<ChannelInfoExt> posChannelList = new ArrayList<ChannelInfoExt>();

    public GroupTreeManager() {
        deviceNodeIndex = new HashMap<String, DeviceNode>();
        channelNodeIndex = new HashMap<String, ChannelNode>();
        notificationListeners = new ArrayList<INotificationListener>();
    }

    /**
     * Synchronized so that concurrent first calls still create exactly one instance. After
     * clearInstance, the next call builds a fresh manager with empty indexes and no listeners.
     */
    public synchronized static GroupTreeManager getInstance() {
        if (instance == null) {
            instance = new GroupTreeManager();
        }

        return instance;
    }

    /**
     * @param rootNode the rootNode to set
     */
    public void setRootNode(GroupTreeNode rootNode) {
        this.rootNode = rootNode;
    }

    /**
     * @param deviceNodeIndex the deviceNodeIndex to set
     */
    public void setDeviceIndex(HashMap<String, DeviceNode> deviceNodeIndex) {
        this.deviceNodeIndex = deviceNodeIndex;
    }

    /**
     * @return the channelIndex
     */
    public HashMap<String, ChannelNode> getChannelNodeIndex() {
        return channelNodeIndex;
    }

    /**
     * @param channelNodeIndex the channelIndex to set
     */
    public void setChannelIndex(HashMap<String, ChannelNode> channelNodeIndex) {
        this.channelNodeIndex = channelNodeIndex;
    }

    public ArrayList<ChannelInfoExt> getPosChannelList() {
        return posChannelList;
    }

    /**
     * Builds a new list holding only the entries whose selected flag is set, in their original
     * order. For example, three channels with only the second selected give a one-element list.
     * The stored list itself is not changed.
     */
    public ArrayList<ChannelInfoExt> getSelectedPosChannelList() {
        ArrayList<ChannelInfoExt> posSelectedChannelList = new ArrayList<ChannelInfoExt>();
        for (ChannelInfoExt channelInfoExt : posChannelList) {
            if (channelInfoExt.isSelected()) {
                posSelectedChannelList.add(channelInfoExt);
            }
        }
        return posSelectedChannelList;
    }

    public void setPosChannelList(ArrayList<ChannelInfoExt> posChannelList) {
        this.posChannelList = posChannelList;
    }

    /**
     * start get group list task
     */
    public void startGroupListGetTask() {
        // From here on, getRootNode and the index lookups return null until new data is set.
        rootNode = null;
        deviceNodeIndex.clear();
        channelNodeIndex.clear();
        // A previous load is cancelled with interruption. Any exception thrown by cancel is
        // swallowed, so a new load always starts.
        if (task != null) {
            try {
                task.cancel(true);
            } catch (Exception e) {
            }
        }

        task = new GroupTreeGetTask(DssApplication.get());

        //inform listener reload started
        synchronized (notificationListeners) {
            for (INotificationListener notificationListener : notificationListeners) {
                notificationListener.onReloadStart();
            }
        }

        // Runs when the task reports completion. Every listener receives the result flag and error
        // code, and then task is cleared, which lets the device change callback start reloads
        // again.
        GroupTreeGetTask.IOnSuccessListener listener = new GroupTreeGetTask.IOnSuccessListener() {
            public void onSuccess(boolean result, int error) {
                synchronized (notificationListeners) {
                    for (INotificationListener notificationListener : notificationListeners) {
                        notificationListener.onReloadFinish(result, error);
                    }

                }
                task = null;
            }
        };

        task.setListener(listener);
        task.execute();

        // The three SDK callbacks are registered again on every reload, each against the current
        // handle from getnPDLLHandle.
        this.initCallback();
    }

    /**
     * add notification listener
     *
     * @param notificationListener notification listener to be added
     */
    public void registerNotificationListener(INotificationListener notificationListener) {
        synchronized (notificationListeners) {
            if (!notificationListeners.contains(notificationListener)) {
                notificationListeners.add(notificationListener);
            }
        }
    }

    /**
     * remove notification listener
     *
     * @param notificationListener notification listener to be removed
     */
    public void unregisterNotificationListener(INotificationListener notificationListener) {
        synchronized (notificationListeners) {
            if (notificationListeners.contains(notificationListener)) {
                notificationListeners.remove(notificationListener);
            }
        }
    }

    /**
     * device add/delete/edit callback
     */
    fDPSDKDeviceChangeCallback fDevCallback = new fDPSDKDeviceChangeCallback() {

        @Override
        public void invoke(int nPDLLHandle, int nChangeType, byte[] szDeviceId, byte[] szDepCode, byte[] szNewOrgCode) {
            // Forwards unchanged to dPSDKDeviceChangeCallback, which decides whether to reload.
            dPSDKDeviceChangeCallback(nPDLLHandle, nChangeType, szDeviceId, szDepCode, szNewOrgCode);
        }
    };

    fDPSDKDevStatusCallback fDevStatusCallback = new fDPSDKDevStatusCallback() {
        @Override
        public void invoke(int handle, byte[] changeID, int nStatus) {
            // The raw id bytes are decoded with the platform charset and trimmed of padding before
            // the index lookup. Every listener gets onUpdate afterwards, even when the id matched
            // no device.
            String deviceId = new String(changeID).trim();
            //更新设备树中的状态
            updateDevStatus(deviceId, nStatus, rootNode);
            //通知监听者更新列表
            synchronized (notificationListeners) {
                for (INotificationListener notificationListener : notificationListeners) {
                    notificationListener.onUpdate();
                }
            }
        }
    };

    fDPSDKNVRChnlStatusCallback nvrChnlStatusCallback = new fDPSDKNVRChnlStatusCallback() {
        @Override
        public void invoke(int handle, byte[] changeID, int nStatus) {
            // NVR status is applied to the single channel node with that id, and no listener is
            // notified.
            updateNVRDevStatus(changeID, nStatus);
        }
    };

    private void dPSDKDeviceChangeCallback(int nPDLLHandle, int nChangeType,
                                           byte[] szDeviceId, byte[] szDepCode, byte[] szNewOrgCode) {
        String deviceId = String.valueOf(szDeviceId).trim();
        String depCode = String.valueOf(szDepCode).trim();
        String newOrgCode = String.valueOf(szNewOrgCode).trim();

        // Change types 1 through 6 all lead to a full tree reload; any other type is ignored.
        switch (nChangeType) {
            // 设备或通道的增加、修改、删除、移动
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                //如果正在请求，则不处理
                if (task != null) {
                    break;
                }

                // Listeners get onReloadStart here and again inside startGroupListGetTask, so each
                // one sees it twice for a single reload.
                synchronized (notificationListeners) {
                    for (INotificationListener notificationListener : notificationListeners) {
                        notificationListener.onReloadStart();
                    }
                }

                startGroupListGetTask();
                break;
        }
    }

    /**
     * Only the device found in deviceNodeIndex under changeID is touched. A null id, a null
     * curNode, an unknown id or a device without info leaves everything unchanged. Otherwise the
     * device status and the state of each child channel are all set to the same nStatus.
     */
    public void updateDevStatus(String changeID, int nStatus, GroupTreeNode curNode) {
        if (changeID != null && curNode != null && deviceNodeIndex != null) {
            //更改设备树中设备的状态
            DeviceNode devNode = deviceNodeIndex.get(changeID);
            if (devNode != null && devNode.getDeviceInfo() != null) {
                //设备上下线时候，设备本身更新一次
                devNode.getDeviceInfo().setStatus(nStatus);
                //更改设备树中通道的状态
                List<GroupTreeNode> childNodes = devNode.getChildren();
                if (childNodes != null) {
                    for (GroupTreeNode groupTreeNode : childNodes) {
                        //每个子节点都是通道节点
                        ChannelNode channelNode = (ChannelNode) groupTreeNode;
                        channelNode.getChannelInfo().setState(nStatus);
                    }
                }
            }
        }
    }

    /**
     * The id bytes are decoded with the platform charset and used as the channelNodeIndex key
     * without trimming. Ids with no matching node are ignored.
     */
    public void updateNVRDevStatus(byte[] nvrID, int nStatus) {
        if (nvrID != null && channelNodeIndex != null) {
            //更改设备树中通道的状态
            ChannelNode channelNode = channelNodeIndex.get(new String(nvrID));
            if (channelNode != null) {
                channelNode.getChannelInfo().setState(nStatus);
            }
        }
    }

    /**
     * Called at the end of every startGroupListGetTask. It can also be called on its own to attach
     * the callbacks without reloading.
     */
    public void initCallback() {
        IDpsdkCore.DPSDK_SetDPSDKDeviceChangeCallback(getnPDLLHandle(), fDevCallback);
        IDpsdkCore.DPSDK_SetDPSDKDeviceStatusCallback(getnPDLLHandle(), fDevStatusCallback);
        IDpsdkCore.DPSDK_SetDPSDKNVRChnlStatusCallback(getnPDLLHandle(), nvrChnlStatusCallback);
    }


    /**
     * Returns null when no node has this id. The read locks on the index map, like
     * getChannelNodeByChannelId does.
     */
    public ChannelInfoExt getChannelInfoByChannelId(String szId) {
        ChannelInfoExt channelInfo = null;
        synchronized (channelNodeIndex) {
            ChannelNode channelNode = channelNodeIndex.get(szId);
            if (channelNode != null) {
                channelInfo = channelNode.getChannelInfo();
            }
        }
        return channelInfo;
    }

    public ChannelNode getChannelNodeByChannelId(String szId) {
        synchronized (channelNodeIndex) {
            return channelNodeIndex.get(szId);
        }
    }

    /**
     * get list of channels belong to the device
     *
     * @param deviceId device id
     * @return list of channels belong to the device
     * @throws IDpsdkCoreException
     */
    public List<ChannelInfoExt> getChannelsByDeviceId(String deviceId) throws IDpsdkCoreException {
        // Makes two SDK calls. The first gets the device's channel count; only if that count is
        // non-zero does the second fetch channel info sized by it. Either call returning a
        // non-zero code throws IDpsdkCoreException carrying that code.
        Return_Value_Info_t rvInfo = new Return_Value_Info_t();
        Log.e(this.getClass().getSimpleName(), "deviceId: " + deviceId + "deviceId length:" + deviceId.length());
        int ret = IDpsdkCore.DPSDK_GetEncChannelCount(getnPDLLHandle(), deviceId.getBytes(), rvInfo);

        if (ret != 0) {
            throw new IDpsdkCoreException("DPSDK_GetEncChannelCount: " + ret + " count: " + rvInfo.nReturnValue, ret);
        }
        Log.e(this.getClass().getSimpleName(), "rvInfo: " + rvInfo.nReturnValue);
        List<ChannelInfoExt> channelList;
        // A zero count returns an empty list without making the second SDK call.
        if (rvInfo.nReturnValue == 0) {
            channelList = new ArrayList<ChannelInfoExt>();
        } else {
            channelList = new ArrayList<ChannelInfoExt>();
            Get_Channel_Info_Ex_t gcInfo = new Get_Channel_Info_Ex_t(
                    rvInfo.nReturnValue);
            // deviceId
            gcInfo.szDeviceId = deviceId.getBytes();
            // call Ex interface
            ret = IDpsdkCore.DPSDK_GetChannelInfoEx(getnPDLLHandle(), gcInfo);

            if (ret != 0) {
                throw new IDpsdkCoreException("DPSDK_GetChannelInfoEx_EXCEPTION: " + ret, ret);
            }

            Enc_Channel_Info_Ex_t[] ecInfo = gcInfo.pEncChannelnfo;
            // Null entries and entries whose trimmed id is empty are skipped. For example, a count
            // of 3 with one blank id yields two channels.
            for (int j = 0; j < ecInfo.length; j++) {
                // channel
                if (ecInfo[j] != null) {
                    ChannelInfoExt channelInfo = new ChannelInfoExt();
                    String name = new String(ecInfo[j].szName).trim();
                    String szId = new String(ecInfo[j].szId).trim();
                    if (szId.equals("")) {
                        continue;
                    }

                    byte[] lat = ecInfo[j].szLatitude;
                    // Coordinates are parsed from their byte text. An empty array skips parsing,
                    // and text that is not a number is logged and left unset, so the channel is
                    // still added either way.
                    if (lat != null && lat.length > 0) {
                        try {
                            channelInfo.setLatitude(Double.parseDouble(new String(lat)));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }

                    byte[] lon = ecInfo[j].szLongitude;
                    if (lon != null && lon.length > 0) {
                        try {
                            channelInfo.setLongitude(Double.parseDouble(new String(lon)));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }

                    channelInfo.setDevType(ecInfo[j].nCameraType);
                    channelInfo.setSzId(szId);
                    channelInfo.setSzName(name);
                    channelInfo.setRight(ecInfo[j].nRight);
                    channelList.add(channelInfo);
                }
            }

        }
        return channelList;
    }

    public GroupTreeNode getRootNode() {
        return rootNode;
    }

    /**
     * get device by device id
     *
     * @param id device id
     * @return device
     */
    public DeviceNode getDeviceById(String id) {
        // Returns null for unknown ids, and for every id while the index is empty after
        // startGroupListGetTask cleared it.
        return deviceNodeIndex.get(id);
    }

    /**
     * cancel the running group list task
     */
    public void clearAll() {
        // cancel(false) asks the task to stop without interrupting its thread. The task field is
        // not cleared here.
        if (task != null) {
            task.cancel(false);
        }
    }

    public boolean isFinish() {
        return isFinish;
    }

    /**
     * @param isFinish the isFinish to set
     */
    public void setFinish(boolean isFinish) {
        this.isFinish = isFinish;
    }

    /**
     * @return the task
     */
    public GroupTreeGetTask getTask() {
        return task;
    }

    /**
     * @param task the task to set
     */
    public void setTask(GroupTreeGetTask task) {
        this.task = task;
    }

    /**
     * get DpsdkCore Handle value
     *
     * @return DpsdkCore handle value
     */
    public int getnPDLLHandle() {
        // Reads the session handle from the return value kept by the application object; every SDK
        // call in this class uses it.
        return DssApplication.get().getReValue().nReturnValue;
    }

    /**
     * clear the instance data
     */
    public static void clearInstance() {
        // Cancels any running load with interruption and drops the singleton. Listeners registered
        // on the old instance are no longer reachable through getInstance.
        if (instance != null) {
            if (instance.task != null) {
                instance.task.cancel(true);
                instance.task = null;
            }
            instance = null;

            //gc
            System.gc();
        }
    }

    /**
     * onReloadStart and onReloadFinish bracket each tree load started by startGroupListGetTask.
     * onUpdate follows each device status callback.
     */
    public interface INotificationListener {

        /**
         * group list get operation started
         */
        public void onReloadStart();

        /**
         * group list get operation ended
         *
         * @param success if the operation succeed
         * @param errCode error code reported by the task
         */
        public void onReloadFinish(boolean success, int errCode);

        public void onUpdate();

    }
}
