package com.mm.dss.groupTree;

/**
 * A group-like row was expanded or collapsed.
 */
public interface IOnItemExpandStateChangeListener {
    void onItemExpandStateChange(int position, boolean isExpanded);
}
