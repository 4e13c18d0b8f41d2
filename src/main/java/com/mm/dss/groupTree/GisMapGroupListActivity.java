package com.mm.dss.groupTree;

import android.content.Intent;

import com.mm.dss.groupTree.entity.ChannelInfo;
import com.mm.dss.groupTree.entity.ChannelInfoExt;
import com.mm.dss.groupTree.entity.GroupListItem;
import com.mm.dss.groupTree.entity.GroupTreeNode;

/**
 * Channel picker for the map: the channels with the live or the playback right; the picked
 * channel goes back as "selected_channel" with RESULT_OK, and the map moves to it.
 */
public class GisMapGroupListActivity extends GroupListBaseActivity implements IOnSingleSelectItemClickListener {

	@Override
	protected GroupListFragment createGroupListFragment() {
		GroupListFragment groupListFragment = super.createGroupListFragment();
		groupListAdapter.setMode(new AdapterMode());
		groupListAdapter.setOnSingleSelectItemClickListener(this);
		return groupListFragment;
	}

	@Override
	public void onSingleSelected(ChannelInfoExt channelInfoExt) {
		super.onSingleSelected(channelInfoExt);
		returnChannel(channelInfoExt);
	}

	@Override
	public void onSingleSelectItemClick(GroupListItem groupListItem, int position) {
		// only channel rows (types 3 and 5) are clickable in this mode
		returnChannel(groupListItem.getChannelInfo());
	}

	private void returnChannel(ChannelInfo channelInfo) {
		Intent intent = new Intent();
		intent.putExtra("selected_channel", channelInfo);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected GroupListItem createGroupListData() {
		GroupTreeNode rootNode = GroupTreeManager.getInstance().getRootNode();
		if (rootNode == null) {
			return null;
		}
		GroupListItem groupListItem = new GroupListItem();
		GroupListItem tempItem = generateFavoritesListItem();
		tempItem.setParent(groupListItem);
		groupListItem.add(tempItem);
		// live (1) or playback (2) right, as the map's markers need
		tempItem = rootNode.generateGroupListItemAndFilter(3L);
		if (tempItem != null) {
			groupListItem.add(tempItem.getChildren());
		}
		return groupListItem;
	}
}
