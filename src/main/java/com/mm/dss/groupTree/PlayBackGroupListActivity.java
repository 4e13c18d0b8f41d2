/*
 * Lets the user pick a channel from the group tree or from a search, choose a playback time, and
 * check that recordings exist before returning the choice to the caller. Either selection callback
 * stores the channel in mChannelInfoExt and opens GroupListHelper's time popup. When the time is
 * chosen, a MSG_SET_TIME message reaches handlerMessage, which builds a DssPlayBackVo and starts a
 * QueryRecordTask. onQueryRecord then either shows a toast or returns the vo as the activity
 * result and finishes. mQueryRecordTask allows only one query at a time.
 */
package com.mm.dss.groupTree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.widget.RelativeLayout;

import com.mm.dss.entity.DssPlayBackVo;
import com.mm.dss.groupTree.entity.ChannelInfoExt;
import com.mm.dss.groupTree.entity.GroupListItem;
import com.mm.dss.groupTree.entity.GroupTreeNode;
import com.mm.dss.mobile.R;
import com.mm.dss.playback.task.QueryRecordTask;

import java.util.GregorianCalendar;

public class PlayBackGroupListActivity extends GroupListBaseActivity implements QueryRecordTask.QueryRecordListener,
        IOnSingleSelectItemClickListener {
    /**
     * The channel picked most recently; handleClickPlayback does nothing while this is null.
     */
    private ChannelInfoExt mChannelInfoExt = null;
    private GroupListHelper mGroupListHelper = null;
    /**
     * Non-null only while a query runs; onQueryRecord resets it so the next pick can query.
     */
    private QueryRecordTask mQueryRecordTask;
    /**
     * The request of the running query, kept so onQueryRecord can put it into the result intent.
     */
    private DssPlayBackVo mPlayBackVo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both selection callbacks use this helper to open the time popup, so it must exist before
        // any item can be tapped.
        mGroupListHelper = new GroupListHelper(this);
    }

    @Override
    protected GroupListFragment createGroupListFragment() {
        GroupListFragment groupListFragment = super.createGroupListFragment();
        AdapterMode mode = new AdapterMode(72);
        groupListAdapter.setMode(mode);
        // Taps on tree items are routed to onSingleSelectItemClick in this class.
        groupListAdapter.setOnSingleSelectItemClickListener(this);
        return groupListFragment;
    }

    @Override
    protected SearchChannelFragment createSearchChannelFragment() {
        SearchChannelsAdapter adapter = new SearchChannelsAdapter(this);
        AdapterMode mode = new AdapterMode(8);
        adapter.setMode(mode);
        // With this activity as listener, a channel picked in search arrives at onSingleSelected.
        SearchChannelFragment searchChannelFragment = SearchChannelFragment.newInstance(adapter, this);
        return searchChannelFragment;
    }

    @Override
    public void handlerMessage(Message msg) {
        super.handlerMessage(msg);
        switch (msg.what) {
            // 回放时间选择完成
            case GroupListHelper.MSG_SET_TIME:
                // The message's obj holds the chosen date and arg1 holds the source index; both
                // are passed on unchanged.
                handleClickPlayback(msg.obj, msg.arg1);
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing until a channel has been picked. date must be a GregorianCalendar or the cast
     * throws. sourceIndex 0 and 1 use the platform's records, and 2 and 3 the device's. Even values
     * use stream type 1 and odd values use type 2. Any other value leaves source and stream type unset.
     */
    private void handleClickPlayback(Object date, int sourceIndex) {
        if(mChannelInfoExt != null){
            showLoadingProgress(R.string.querying);
            DssPlayBackVo vo = new DssPlayBackVo();
            vo.setName(mChannelInfoExt.getSzName());
            vo.setCameraId(mChannelInfoExt.getSzId());
            vo.setDate((GregorianCalendar) date);
            // 根据选择项设置录像来源和码流类型
            switch (sourceIndex) {
                case 0:
                    vo.setRecordSource(DssPlayBackVo.SOURCE_PLATFORM);
                    vo.setStreamType(1);
                    break;
                case 1:
                    vo.setRecordSource(DssPlayBackVo.SOURCE_PLATFORM);
                    vo.setStreamType(2);
                    break;
                case 2:
                    vo.setRecordSource(DssPlayBackVo.SOURCE_DEVICE);
                    vo.setStreamType(1);
                    break;
                case 3:
                    vo.setRecordSource(DssPlayBackVo.SOURCE_DEVICE);
                    vo.setStreamType(2);
                    break;
            }
            vo.setRequestMode(DssPlayBackVo.REQUEST_MODE_PLAYBACK);
            // If a query is already running, the newly built vo is dropped and the earlier query
            // keeps its own vo.
            if (mQueryRecordTask == null) {
                mPlayBackVo = vo;
                mQueryRecordTask = new QueryRecordTask(mPlayBackVo, this);
                mQueryRecordTask.execute();
            }
        }
    }


    @Override
    public void onQueryRecord(int nRet, int totalCount) {
        // Cleared before any branch, so a new query can start whatever the outcome was.
        mQueryRecordTask = null;
        Log.i("RemotePlayBackFragment", "QueryRecord Failed--> error code is " + nRet);
        dismissLoadingProgress();
        if (nRet != 0) {
            // 1010 表示查询超时
            if (nRet == 1010) {
                showToast(R.string.playback_query_overtime);
            } else {
                showToast(R.string.playback_query_failed);
            }
        } else {
            // A successful query with no records keeps the activity open, so the user can choose
            // another channel or time.
            if (totalCount == 0) {
                showToast(R.string.playback_query_success_no_record);
            } else {
                Intent mIntent=new Intent();
                // The caller reads the request back under the key "vo".
                mIntent.putExtra("vo", mPlayBackVo);
                setResult(Activity.RESULT_OK, mIntent);
                finish();
            }
        }
    }

    @Override
    public void onSingleSelected(ChannelInfoExt channelInfoExt) {
        super.onSingleSelected(channelInfoExt);
        mChannelInfoExt = channelInfoExt;
        mGroupListHelper.openSetTimePopupWindow((RelativeLayout) findViewById(R.id.group_list_rlt));
    }

    @Override
    public void onSingleSelectItemClick(GroupListItem groupListItem, int position) {
        // 只处理通道类型的节点
        if (groupListItem.getType() == 3
                || groupListItem.getType() == 5) {
            // Channels without right 2L get a toast and no time popup.
            if (!groupListItem.hasRight(2L)) {
                showToast(R.string.search_channel_no_playback_right);
                return;
            }
            mChannelInfoExt = groupListItem.getChannelInfo();
            mGroupListHelper.openSetTimePopupWindow((RelativeLayout) findViewById(R.id.group_list_rlt));
        }
    }

    @Override
    protected GroupListItem createGroupListData() {
        // Stays null when GroupTreeManager has no root node yet.
        GroupListItem groupListItem = null;
        GroupTreeNode rootNode = GroupTreeManager.getInstance().getRootNode();
        if (rootNode != null) {
            groupListItem = new GroupListItem();
            GroupListItem tempItem = generateFavoritesListItem();
            tempItem.setParent(groupListItem);
            groupListItem.add(tempItem);
            if (rootNode != null) {
                // 只保留有回放权限的节点
                tempItem = rootNode.generateGroupListItemAndFilter(2L);
                if (tempItem != null) {
                    // Only the filtered root's children are added, so top-level groups sit beside
                    // the favorites item under one new unnamed root.
                    groupListItem.add(tempItem.getChildren());
                }
            }
        }
        return groupListItem;
    }
}
