package com.mm.dss.groupTree.entity;

/**
 * A device of the organisation tree; its children are ChannelNodes.
 */
public class DeviceNode extends GroupTreeNode {
    private final DeviceInfo deviceInfo;

    public DeviceNode(DeviceInfo deviceInfo) {
        super(deviceInfo.getId(), deviceInfo.getName());
        this.deviceInfo = deviceInfo;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * Null when no channel of the device holds a bit of right.
     */
    @Override
    public GroupListItem generateGroupListItemAndFilter(long right) {
        for (GroupTreeNode child : getChildren()) {
            if (((ChannelNode) child).getChannelInfo().checkRight(right)) {
                return super.generateGroupListItemAndFilter(right);
            }
        }
        return null;
    }

    @Override
    protected GroupListItem createListItem() {
        GroupListItem item = new GroupListItem(2);
        item.setId(deviceInfo.getId());
        item.setName(deviceInfo.getName());
        item.setDeviceInfo(deviceInfo);
        return item;
    }
}
