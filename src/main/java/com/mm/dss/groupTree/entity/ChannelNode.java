package com.mm.dss.groupTree.entity;

/**
 * A channel of the organisation tree, a leaf under its DeviceNode.
 */
public class ChannelNode extends GroupTreeNode {
    private final ChannelInfoExt channelInfo;

    public ChannelNode(ChannelInfoExt channelInfo) {
        super(channelInfo.getSzId(), channelInfo.getSzName());
        this.channelInfo = channelInfo;
    }

    public ChannelInfoExt getChannelInfo() {
        return channelInfo;
    }

    @Override
    protected GroupListItem createListItem() {
        return GroupListItem.channelItem(3, channelInfo);
    }
}
