package com.mm.dss.groupTree;

import com.mm.dss.groupTree.entity.ChannelInfoExt;

import java.util.List;

/**
 * What the channel search hands back: one channel (single selection) or the checked ones.
 */
public interface IOnSearchChannelListener {
    void onSingleSelected(ChannelInfoExt channelInfoExt);

    void onMultipleSelected(List<ChannelInfoExt> channelInfoExts);
}
