package com.mm.dss.groupTree;

import com.mm.dss.groupTree.entity.GroupListItem;

/**
 * An enabled channel row was clicked in a multiple-selection list; isChecked is the state it asks
 * for.
 */
public interface IOnMultipleSelectItemClickListener {
    void onMultipleSelectItemClick(GroupListItem groupListItem, boolean isChecked, int position);
}
