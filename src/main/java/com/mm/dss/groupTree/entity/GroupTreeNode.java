package com.mm.dss.groupTree.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of the organisation tree (the root is one too). Its children are groups and devices
 * (DeviceNode); a device's children are its channels (ChannelNode).
 */
public class GroupTreeNode {
    private final String id;
    private final String name;
    private final List<GroupTreeNode> children = new ArrayList<GroupTreeNode>();

    public GroupTreeNode(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public List<GroupTreeNode> getChildren() {
        return children;
    }

    public void add(GroupTreeNode child) {
        children.add(child);
    }

    /**
     * Builds the list items of this node and everything below it. A device none of whose channels
     * holds a bit of right is left out with its channels (DeviceNode returns null); groups stay,
     * and a kept device keeps its channels without the right, which the lists show disabled.
     */
    public GroupListItem generateGroupListItemAndFilter(long right) {
        GroupListItem item = createListItem();
        for (GroupTreeNode child : children) {
            GroupListItem childItem = child.generateGroupListItemAndFilter(right);
            if (childItem != null) {
                childItem.setParent(item);
                item.add(childItem);
            }
        }
        return item;
    }

    protected GroupListItem createListItem() {
        GroupListItem item = new GroupListItem(1);
        item.setId(id);
        item.setName(name);
        return item;
    }
}
