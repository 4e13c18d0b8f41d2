/*
 * Lets the user pick channels for live preview from the group tree, either one at a time or as a
 * multiple selection, as chosen by the "choose_one" intent extra. Picks are recorded in
 * GroupListManager. The activity then finishes with a result code that tells the caller how to
 * play them: RESULT_FIRST_USER with the channel for a single pick, RESULT_OK for a multiple
 * selection, and 2 with zero-channel extras for a zero-channel pick. The tree shown comes from
 * GroupTreeManager's root node, headed by a favorites item.
 */
package com.mm.dss.groupTree;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import com.mm.dss.groupTree.entity.ChannelInfoExt;
import com.mm.dss.groupTree.entity.GroupListItem;
import com.mm.dss.groupTree.entity.GroupTreeNode;
import com.mm.dss.mobile.R;

import java.util.ArrayList;
import java.util.List;

//现场预览,绑定通道分组树 界面
public class LivePreviewGroupListActivity extends GroupListBaseActivity
        implements IOnSingleSelectItemClickListener, IOnZeroChannelSelectClickListener {
    /**
     * False by default, so an intent without the extra opens multiple selection.
     */
    private boolean chooseOne = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            // chooseOne is set before super.onCreate, so the fragment factories below see the
            // right mode if the base class builds them during creation.
            chooseOne = intent.getBooleanExtra("choose_one", false);
        }

        super.onCreate(savedInstanceState);

    }

    /**
     * @see GroupListBaseActivity#createGroupListFragment()
     */
    protected GroupListFragment createGroupListFragment() {
        // The base fragment is reused with this activity as its listener. The adapter gets single
        // mode and the single-select listener when chooseOne is set, otherwise multiple mode and
        // the multiple-select listener. The zero-channel listener is attached in both modes.
        GroupListFragment fragment = super.createGroupListFragment();
        fragment.setListener(this);

        // set group list adapter multiple or single item seleted listener
        AdapterMode mode;
        if (chooseOne) {
            mode = new AdapterMode(22);
            groupListAdapter.setOnSingleSelectItemClickListener(this);
        } else {
            mode = new AdapterMode(23);
            groupListAdapter.setOnMultipleSelectItemClickListener(this);
        }
        groupListAdapter.setMode(mode);

        groupListAdapter
                .setOnZeroChannelSelectClickListener(this);
        return fragment;
    }

    /**
     * @see GroupListBaseActivity#createSearchChannelFragment()
     */
    protected SearchChannelFragment createSearchChannelFragment() {
        // Search results get their own adapter, whose mode mirrors the tree: 6 for single
        // selection, 7 for multiple.
        SearchChannelsAdapter adapter = new SearchChannelsAdapter(this);
        AdapterMode mode;
        if (!chooseOne)
            mode = new AdapterMode(7);
        else
            mode = new AdapterMode(6);
        adapter.setMode(mode);
        SearchChannelFragment fragment = SearchChannelFragment
                .newInstance(adapter, this);
        return fragment;
    }

    /**
     * @see IOnMultipleSelectItemClickListener#onMultipleSelectItemClick(GroupListItem,
     * boolean,int)
     */
    public void onMultipleSelectItemClick(
            GroupListItem groupListItem, boolean isChecked,
            int position) {

        // Base handling runs first. Only items of type 3 or 5, the types that carry channel info
        // in onSingleSelectItemClick, are then forwarded to onCheckBoxClick.
        super.onMultipleSelectItemClick(groupListItem,
                isChecked, position);

        if (groupListItem.getType() == 3
                || groupListItem.getType() == 5) {
            onCheckBoxClick(groupListItem, isChecked, position);
        }
    }

    @Override
    public void onSingleSelected(ChannelInfoExt channelInfoExt) {
        super.onSingleSelected(channelInfoExt);

        // A channel already recorded as selected only shows a dialog, and the activity stays open.
        if (GroupListManager.getInstance().isSelectedChannel(channelInfoExt)) {
            int resId = R.string.select_channel_already_open;

            new AlertDialog.Builder(LivePreviewGroupListActivity.this)
                    .setTitle(R.string.common_msg_title)
                    .setMessage(resId)
                    .setCancelable(false)
                    .setPositiveButton(R.string.common_confirm, null).show();
        } else {

            // Otherwise the channel is recorded as a one-element list and returned with
            // RESULT_FIRST_USER under "selected_channel".
            List<ChannelInfoExt> selectList = new ArrayList<ChannelInfoExt>();
            selectList.add(channelInfoExt);
            //设置即将要播放的通道
            GroupListManager.getInstance().addChannelList(selectList);
            Intent mIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putBoolean("from_grouplist", true);
            bundle.putBoolean("need_play", true);
            bundle.putSerializable("selected_channel",channelInfoExt);
            mIntent.putExtras(bundle);
            setResult(RESULT_FIRST_USER, mIntent);
            finish();
        }

    }

    /**
     * @see IOnSingleSelectItemClickListener#onSingleSelectItemClick(GroupListItem,
     * int)
     */
    @Override
    public void onSingleSelectItemClick(GroupListItem groupListItem,
                                        int position) {

        /* 判断这个通道是否添加过 */
        if (GroupListManager.getInstance().isSelectedChannel(groupListItem)) {
            int resId = R.string.select_channel_already_open;

            new AlertDialog.Builder(LivePreviewGroupListActivity.this)
                    .setTitle(R.string.common_msg_title)
                    .setMessage(resId)
                    .setCancelable(false)
                    .setPositiveButton(R.string.common_confirm, null).show();
        } else {
            ChannelInfoExt channelInfoExt = null;
            // Types 5 and 3 record the item's channel. Any other type adds nothing, and the result
            // still goes out with a null "selected_channel".
            if (groupListItem.getType() == 5) {
                channelInfoExt = groupListItem.getChannelInfo();
                GroupListManager.getInstance().addChannel(groupListItem.getChannelInfo());
            } else if (groupListItem.getType() == 3) {
                channelInfoExt = groupListItem.getChannelInfo();
                GroupListManager.getInstance().addChannel(groupListItem.getChannelInfo());

            }
            Intent mIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putBoolean("from_grouplist", true);
            bundle.putBoolean("need_play", true);
            bundle.putSerializable("selected_channel", channelInfoExt);
            mIntent.putExtras(bundle);
            setResult(RESULT_FIRST_USER, mIntent);
            finish();
        }

    }

    public void onPlayBtnClick() {
        List<GroupListItem> selectNnodes = groupListAdapter
                .getSeletedNodes();
        // The adapter's selected nodes replace the manager's channel list before it is counted.
        GroupListManager.getInstance().setChannelList(selectNnodes);

        List<ChannelInfoExt> channelInfoExtList = GroupListManager
                .getInstance().getChannelList();

        // An empty selection, or more than 32 channels, shows a toast and keeps the activity open.
        // For example, 33 picks are refused while 32 are accepted and returned with RESULT_OK.
        if (channelInfoExtList.size() == 0) {
            showToast(R.string.select_channel_tv);
        } else if (channelInfoExtList.size() > 32) {
            showToast(R.string.select_channel_limit_tv);
        } else {
            Intent mIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putBoolean("from_grouplist", true);
            bundle.putBoolean("need_play", true);
            mIntent.putExtras(bundle);
            setResult(RESULT_OK, mIntent);
            finish();
        }

    }

    /**
     * @see IOnZeroChannelSelectClickListener#onZeroChannelSelectClick(GroupListItem,
     * int, int)
     */
    @Override
    public void onZeroChannelSelectClick(GroupListItem groupListItem,
                                         int startIndex, int separateNum) {
        String id = groupListItem.getId();
        String name = groupListItem.getName();
        int type = groupListItem.getType();

        ChannelInfoExt saveInfo = new ChannelInfoExt();
        // The id combines the device id and the start index; device "A" with startIndex 4 gives
        // "A_4".
        saveInfo.setSzId(groupListItem.getId()
                + "_" + startIndex);
        saveInfo.setDeviceId(id);
        saveInfo.setDeviceName(name);
        saveInfo.setStartIndex(startIndex);
        saveInfo.setSeparateNum(separateNum);

        // In single mode, a repeated zero-channel pick shows the already-open dialog and returns
        // without setting a result. In multiple mode, addZeroChannelWithClean is used and no
        // duplicate check is made here.
        if (chooseOne) {
            if (GroupListManager.getInstance().isSelectedChannel(saveInfo)) {
                int resId = R.string.select_channel_already_open;

                new AlertDialog.Builder(
                        LivePreviewGroupListActivity.this)
                        .setTitle(R.string.common_msg_title)
                        .setMessage(resId)
                        .setCancelable(false)
                        .setPositiveButton(R.string.common_confirm, null)
                        .show();

                return;
            }
            GroupListManager.getInstance().addChannel(saveInfo);
        } else {
            GroupListManager.getInstance().addZeroChannelWithClean(saveInfo);
        }

        // Result code 2 marks a zero-channel pick. The extras carry the device id, name, start
        // index, split count, item type and chooseOne.
        Intent mIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_grouplist", true);
        // 需要主动去调用播放的
        bundle.putBoolean("need_play", true);
        bundle.putString("zero_channel_id", id);
        bundle.putString("zero_channel_name", name);
        bundle.putInt("zero_channel_start_index", startIndex);
        bundle.putInt("zero_channel_separatenum", separateNum);
        bundle.putInt("zero_channel_device_type", type);
        bundle.putBoolean("choose_one", chooseOne);
        mIntent.putExtras(bundle);
        setResult(2, mIntent);
        finish();

    }

    /**
     * @see GroupListBaseActivity#createGroupListData()
     */
    protected GroupListItem createGroupListData() {
        // Returns null when no tree has been loaded. Otherwise a new root item holds the favorites
        // item first, followed by the children of the permission-filtered tree, or only favorites
        // if filtering yields null.
        GroupTreeNode root = GroupTreeManager.getInstance().getRootNode();
        GroupListItem item;
        if (root != null) {
            item = new GroupListItem();
            GroupListItem favoritesItem = generateFavoritesListItem();
            favoritesItem.setParent(item);
            item.add(favoritesItem);

            if (root != null) {
                // GroupListItem:根据传入的权限过滤掉没有权限的设备设备信息
                GroupListItem groupItem = root.generateGroupListItemAndFilter(1L);

                if (groupItem != null) {
                    item.add(groupItem.getChildren());
                }
            }
        } else {
            item = null;
        }
        return item;
    }

}
