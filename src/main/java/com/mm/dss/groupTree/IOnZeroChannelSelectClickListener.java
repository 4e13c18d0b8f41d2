package com.mm.dss.groupTree;

import com.mm.dss.groupTree.entity.GroupListItem;

/**
 * A zero-channel split of a device was chosen: windows from startIndex (1-based), separateNum of
 * them.
 */
public interface IOnZeroChannelSelectClickListener {
    void onZeroChannelSelectClick(GroupListItem groupListItem, int startIndex, int separateNum);
}
