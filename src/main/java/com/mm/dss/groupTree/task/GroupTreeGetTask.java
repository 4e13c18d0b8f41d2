/*
 * Runs `call` on a background thread with two DPSDK calls: the first reports the size of the group
 * text and the second fills a buffer of that size. `readGroup` then walks the JSON recursively,
 * building nodes and filling the three collections the task owns. `onSuccess` and `onException`
 * compare `GroupTreeManager.getTask()` with this task before acting, so the manager must hold the
 * task as its current one for its result to count. A DPSDK failure stores its code in `error`
 * before throwing, so `onException` can pass it on, while any other exception leaves `error` at
 * -1.
 */
package com.mm.dss.groupTree.task;

import android.content.Context;

import com.dh.DpsdkCore.IDpsdkCore;
import com.dh.DpsdkCore.Return_Value_Info_t;
import com.mm.dss.exception.IDpsdkCoreException;
import com.mm.dss.groupTree.GroupTreeManager;
import com.mm.dss.groupTree.entity.ChannelInfoExt;
import com.mm.dss.groupTree.entity.ChannelNode;
import com.mm.dss.groupTree.entity.DeviceInfo;
import com.mm.dss.groupTree.entity.DeviceNode;
import com.mm.dss.groupTree.entity.GroupTreeNode;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import roboguice.util.RoboAsyncTask;

/**
 * Loads the organisation tree from DPSDK: the groups and devices as JSON text
 * {code, name, devices:[{id, name, type, status, zeroChannel?, pos?}], groups:[...]}, then each
 * device's channels through GroupTreeManager.getChannelsByDeviceId. On the main thread it hands
 * GroupTreeManager the root, both indexes and the channels of POS devices, marks the load finished
 * and tells the listener. A load that GroupTreeManager no longer holds as its task (a newer load
 * replaced it) hands over nothing.
 */
public class GroupTreeGetTask extends RoboAsyncTask<Boolean> {
    /**
     * 30 * 1000 = 30000, passed as the timeout argument of both DPSDK calls in `call`.
     */
    private static final int TIME_OUT = 30 * 1000;

    private IOnSuccessListener listener;
    /**
     * Stays -1 unless a DPSDK call returns non-zero, so a JSON or channel-lookup failure reaches
     * the listener as -1.
     */
    private int error = -1;
    private GroupTreeNode root;
    /**
     * Filled by `readGroup` during `call` and handed to `GroupTreeManager` in `onSuccess`; keyed
     * by device id, so a repeated id keeps the last `DeviceNode` put.
     */
    private final HashMap<String, DeviceNode> deviceIndex = new HashMap<String, DeviceNode>();
    /**
     * Keyed by channel szId across all devices; a repeated id keeps the last `ChannelNode` put.
     */
    private final HashMap<String, ChannelNode> channelIndex = new HashMap<String, ChannelNode>();
    /**
     * Channels of devices whose JSON has pos true, in the order the tree is walked.
     */
    private final ArrayList<ChannelInfoExt> posChannelList = new ArrayList<ChannelInfoExt>();

    public interface IOnSuccessListener {
        /**
         * @param result true when the tree was loaded
         * @param error  the DPSDK error code of a failed load (-1 when not a DPSDK error)
         */
        void onSuccess(boolean result, int error);
    }

    public GroupTreeGetTask(Context context) {
        super(context);
    }

    public void setListener(IOnSuccessListener listener) {
        this.listener = listener;
    }

    @Override
    public Boolean call() throws Exception {
        GroupTreeManager manager = GroupTreeManager.getInstance();
        int handle = manager.getnPDLLHandle();
        Return_Value_Info_t length = new Return_Value_Info_t();
        // `length.nReturnValue` receives the byte length of the group text, and any non-zero
        // return ends the load.
        int ret = IDpsdkCore.DPSDK_LoadDGroupInfo(handle, length, TIME_OUT);
        if (ret != 0) {
            error = ret;
            throw new IDpsdkCoreException("DPSDK_LoadDGroupInfo: " + ret, ret);
        }
        // The buffer is sized from the first call's answer, and the second call fills it.
        byte[] buffer = new byte[length.nReturnValue];
        ret = IDpsdkCore.DPSDK_GetDGroupStr(handle, buffer, length.nReturnValue, TIME_OUT);
        if (ret != 0) {
            error = ret;
            throw new IDpsdkCoreException("DPSDK_GetDGroupStr: " + ret, ret);
        }
        // `String.trim` drops leading and trailing characters at or below U+0020, NUL included,
        // before parsing; `readGroup` fills the indexes as a side effect.
        root = readGroup(new JSONObject(new String(buffer, "UTF-8").trim()), manager);
        return true;
    }

    /**
     * Builds one group depth first: child groups are read and added before the group's own
     * devices, so subgroups come first in each node. A missing groups or devices array is skipped,
     * but a device without id makes `getString` throw, ending the whole load in `onException`.
     */
    private GroupTreeNode readGroup(JSONObject json, GroupTreeManager manager) throws Exception {
        GroupTreeNode group = new GroupTreeNode(json.optString("code"), json.optString("name"));
        JSONArray groups = json.optJSONArray("groups");
        for (int i = 0; groups != null && i < groups.length(); i++) {
            group.add(readGroup(groups.getJSONObject(i), manager));
        }
        JSONArray devices = json.optJSONArray("devices");
        for (int i = 0; devices != null && i < devices.length(); i++) {
            JSONObject device = devices.getJSONObject(i);
            DeviceInfo info = new DeviceInfo();
            info.setId(device.getString("id"));
            info.setName(device.optString("name"));
            info.setStatus(device.optInt("status"));
            // A true zeroChannel becomes 1; false or absent becomes 0.
            info.setZeroEncode(device.optBoolean("zeroChannel") ? 1 : 0);
            DeviceNode deviceNode = new DeviceNode(info);
            // Each channel is stamped with its device's status, id and name before it is wrapped,
            // so a channel node carries the device state as of this load.
            for (ChannelInfoExt channel : manager.getChannelsByDeviceId(info.getId())) {
                channel.setState(info.getStatus());
                channel.setDeviceId(info.getId());
                channel.setDeviceName(info.getName());
                ChannelNode channelNode = new ChannelNode(channel);
                deviceNode.add(channelNode);
                channelIndex.put(channel.getSzId(), channelNode);
                // pos is read per channel but gives the same answer for every channel of the
                // device; a device without the key counts as not POS.
                if (device.optBoolean("pos")) {
                    posChannelList.add(channel);
                }
            }
            deviceIndex.put(info.getId(), deviceNode);
            group.add(deviceNode);
        }
        return group;
    }

    @Override
    protected void onSuccess(Boolean result) {
        GroupTreeManager manager = GroupTreeManager.getInstance();
        // A load replaced by a newer one returns here, so its tree never overwrites the newer one
        // and its listener is not called.
        if (manager.getTask() != this) {
            return;
        }
        manager.setRootNode(root);
        manager.setDeviceIndex(deviceIndex);
        manager.setChannelIndex(channelIndex);
        manager.setPosChannelList(posChannelList);
        // The finish flag is set only after the root, both indexes and the POS list have been
        // handed over.
        manager.setFinish(true);
        if (listener != null) {
            // Success reports 0 rather than the field, which is still -1 on this path.
            listener.onSuccess(true, 0);
        }
    }

    @Override
    protected void onException(Exception e) {
        e.printStackTrace();
        // Same stale-task check as `onSuccess`; the stack trace is printed in either case.
        if (GroupTreeManager.getInstance().getTask() == this && listener != null) {
            listener.onSuccess(false, error);
        }
    }
}
