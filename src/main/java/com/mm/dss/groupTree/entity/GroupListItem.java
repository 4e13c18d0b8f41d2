package com.mm.dss.groupTree.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of a channel list. Types: 0 the invisible root, 1 group, 2 device, 3 channel,
 * 4 favourites folder, 5 channel in a favourites folder, 6 "return to root". Devices and channels
 * keep the tree's DeviceInfo / ChannelInfoExt, so a status change in the tree shows at the next
 * redraw. The level is the depth below the root.
 */
public class GroupListItem {
    private final int type;
    private String id;
    private String name;
    private GroupListItem parent;
    private final List<GroupListItem> children = new ArrayList<GroupListItem>();
    private boolean checked;
    private boolean expanded;
    private ChannelInfoExt channelInfo;
    private DeviceInfo deviceInfo;

    public GroupListItem() {
        this(0);
    }

    public GroupListItem(int type) {
        this.type = type;
    }

    /**
     * A channel row (type 3, or 5 in a favourites folder) for the channel.
     */
    public static GroupListItem channelItem(int type, ChannelInfoExt channelInfo) {
        GroupListItem item = new GroupListItem(type);
        item.setId(channelInfo.getSzId());
        item.setName(channelInfo.getSzName());
        item.channelInfo = channelInfo;
        return item;
    }

    public int getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getText() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public GroupListItem getParent() {
        return parent;
    }

    public void setParent(GroupListItem parent) {
        this.parent = parent;
    }

    public List<GroupListItem> getChildren() {
        return children;
    }

    public void add(GroupListItem child) {
        children.add(child);
    }

    public void add(List<GroupListItem> items) {
        children.addAll(items);
    }

    public void remove(GroupListItem child) {
        children.remove(child);
    }

    public int getLevel() {
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    public boolean isSelected() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public ChannelInfoExt getChannelInfo() {
        return channelInfo;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    /**
     * A device or channel whose status is not 1 (online); other rows are never offline.
     */
    public boolean isOffline() {
        if (deviceInfo != null) {
            return deviceInfo.getStatus() != 1;
        }
        return channelInfo != null && channelInfo.getState() != 1;
    }

    public boolean hasRight(long flag) {
        return channelInfo != null && channelInfo.checkRight(flag);
    }

    public int getZeroEncode() {
        return deviceInfo == null ? 0 : deviceInfo.getZeroEncode();
    }
}
