package com.mm.dss.groupTree;

import com.mm.dss.groupTree.entity.ChannelInfoExt;
import com.mm.dss.groupTree.entity.GroupListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The channels chosen in the live preview channel list, for the live preview to play. Channels are
 * the same when their ids are; a zero-channel split has the id "deviceId_startIndex".
 */
public class GroupListManager {
    private static GroupListManager instance;
    private final List<ChannelInfoExt> channelList = new ArrayList<ChannelInfoExt>();

    public static synchronized GroupListManager getInstance() {
        if (instance == null) {
            instance = new GroupListManager();
        }
        return instance;
    }

    public static synchronized void clearInstance() {
        instance = null;
    }

    public synchronized List<ChannelInfoExt> getChannelList() {
        return new ArrayList<ChannelInfoExt>(channelList);
    }

    public synchronized void addChannel(ChannelInfoExt channelInfoExt) {
        channelList.add(channelInfoExt);
    }

    public synchronized void addChannelList(List<ChannelInfoExt> channelInfoExts) {
        channelList.addAll(channelInfoExts);
    }

    /**
     * The chosen channel rows replace everything chosen before.
     */
    public synchronized void setChannelList(List<GroupListItem> items) {
        channelList.clear();
        for (GroupListItem item : items) {
            channelList.add(item.getChannelInfo());
        }
    }

    /**
     * A zero-channel split replaces everything chosen before.
     */
    public synchronized void addZeroChannelWithClean(ChannelInfoExt channelInfoExt) {
        channelList.clear();
        channelList.add(channelInfoExt);
    }

    public boolean isSelectedChannel(ChannelInfoExt channelInfoExt) {
        return isSelected(channelInfoExt.getSzId());
    }

    public boolean isSelectedChannel(GroupListItem item) {
        return isSelected(item.getId());
    }

    private synchronized boolean isSelected(String id) {
        for (ChannelInfoExt channel : channelList) {
            if (channel.getSzId().equals(id)) {
                return true;
            }
        }
        return false;
    }
}
