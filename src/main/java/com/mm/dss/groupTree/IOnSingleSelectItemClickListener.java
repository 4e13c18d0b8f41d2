package com.mm.dss.groupTree;

import com.mm.dss.groupTree.entity.GroupListItem;

/**
 * An enabled channel row was clicked in a single-selection list.
 */
public interface IOnSingleSelectItemClickListener {
    void onSingleSelectItemClick(GroupListItem groupListItem, int position);
}
