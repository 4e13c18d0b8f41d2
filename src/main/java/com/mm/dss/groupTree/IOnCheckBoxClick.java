package com.mm.dss.groupTree;

import com.mm.dss.groupTree.entity.GroupListItem;

/**
 * A row's check box was clicked; isChecked is the state it asks for.
 */
public interface IOnCheckBoxClick {
    void onCheckBoxClick(GroupListItem groupListItem, boolean isChecked, int position);
}
