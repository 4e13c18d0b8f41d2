package com.mm.dss.groupTree;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import com.mm.dss.common.baseclass.BaseHandler;
import com.mm.dss.common.baseclass.IMessageHandler;
import com.mm.dss.favorites.data.FavoritesChannel;
import com.mm.dss.favorites.data.FavoritesDataService;
import com.mm.dss.groupTree.entity.ChannelInfoExt;
import com.mm.dss.groupTree.entity.GroupListItem;
import com.mm.dss.mobile.R;

import java.util.ArrayList;
import java.util.List;

import roboguice.activity.RoboFragmentActivity;

/**
 * Base of the channel list screens. It shows the list (the GroupListFragment that
 * createGroupListFragment makes together with groupListAdapter) and, from the list's search icon,
 * the channel search (createSearchChannelFragment) in its place; Back or a search pick returns to
 * the list. The rows come from createGroupListData and are built again whenever the organisation
 * tree has (re)loaded; while it loads a progress shows. A device status change redraws the rows.
 * Subclasses set the adapter mode and listeners and decide what a pick does (onSingleSelected,
 * onMultipleSelectItemClick, onCheckBoxClick, onPlayBtnClick). handlerMessage handles this class's
 * messages (below 1000) on the main thread; subclasses pass theirs on to it through super.
 */
public abstract class GroupListBaseActivity extends RoboFragmentActivity implements IOnCheckBoxClick,
        IOnMultipleSelectItemClickListener, IOnSearchChannelListener, GroupListFragment.IOnPlayBtnClickListener,
        GroupTreeManager.INotificationListener, IMessageHandler {
    private static final int MSG_RELOAD_START = 1;
    private static final int MSG_RELOAD_FINISH = 2;
    private static final int MSG_UPDATE = 3;
    private static boolean created = false;

    protected GroupListBaseAdapter groupListAdapter;
    private BaseHandler mHandler;
    private ProgressDialog mProgressDialog;

    /**
     * True while a channel list screen exists, so that a second one is not opened.
     */
    public static boolean isCreated() {
        return created;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        created = true;
        setContentView(R.layout.group_list_activity);
        mHandler = new BaseHandler(this);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.group_list_content, createGroupListFragment()).commit();
        GroupTreeManager.getInstance().registerNotificationListener(this);
        showGroupList();
    }

    @Override
    protected void onDestroy() {
        GroupTreeManager.getInstance().unregisterNotificationListener(this);
        dismissLoadingProgress();
        created = false;
        super.onDestroy();
    }

    /**
     * Makes groupListAdapter (default mode, check boxes handled by onCheckBoxClick) and the list
     * fragment showing it.
     */
    protected GroupListFragment createGroupListFragment() {
        groupListAdapter = new GroupListBaseAdapter(this);
        groupListAdapter.setOnCheckBoxClickListener(this);
        return new GroupListFragment();
    }

    /**
     * The search with the default mode; subclasses give their own mode.
     */
    protected SearchChannelFragment createSearchChannelFragment() {
        return SearchChannelFragment.newInstance(new SearchChannelsAdapter(this), this);
    }

    /**
     * The root row of the list, or null while the organisation tree is not loaded.
     */
    protected abstract GroupListItem createGroupListData();

    void showSearchChannelFragment() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.group_list_content, createSearchChannelFragment()).addToBackStack(null).commit();
    }

    /**
     * Shows the rows from createGroupListData, first level only. Without a loaded tree it shows the
     * progress instead, and starts a load when none runs.
     */
    private void showGroupList() {
        GroupListItem root = createGroupListData();
        if (root == null) {
            showLoadingProgress(R.string.loading);
            if (GroupTreeManager.getInstance().getTask() == null) {
                GroupTreeManager.getInstance().startGroupListGetTask();
            }
            return;
        }
        groupListAdapter.clearData();
        groupListAdapter.initData(root);
        groupListAdapter.setExpandLevel(1);
    }

    /**
     * The favourites row (type 4): a folder row (type 4) for each favourites folder, holding a row
     * (type 5) for each of its channels that the loaded tree has.
     */
    protected GroupListItem generateFavoritesListItem() {
        GroupListItem favorites = new GroupListItem(4);
        favorites.setName(getString(R.string.home_menu_favorites));
        FavoritesDataService service = FavoritesDataService.getInstance();
        for (String folderName : service.getFolders()) {
            GroupListItem folder = new GroupListItem(4);
            folder.setName(folderName);
            folder.setParent(favorites);
            favorites.add(folder);
            for (FavoritesChannel favoritesChannel : service.getChannels(folderName)) {
                ChannelInfoExt channel = GroupTreeManager.getInstance()
                        .getChannelInfoByChannelId(favoritesChannel.getChannelId());
                if (channel != null) {
                    GroupListItem item = GroupListItem.channelItem(5, channel);
                    item.setParent(folder);
                    folder.add(item);
                }
            }
        }
        return favorites;
    }

    /**
     * A channel picked in the search: closes the search.
     */
    @Override
    public void onSingleSelected(ChannelInfoExt channelInfoExt) {
        getSupportFragmentManager().popBackStack();
    }

    /**
     * Channels checked in the search: checks them in the list.
     */
    @Override
    public void onMultipleSelected(List<ChannelInfoExt> channelInfoExts) {
        List<String> ids = new ArrayList<String>();
        for (ChannelInfoExt channelInfoExt : channelInfoExts) {
            ids.add(channelInfoExt.getSzId());
        }
        groupListAdapter.setItemSelected(ids);
        groupListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCheckBoxClick(GroupListItem groupListItem, boolean isChecked, int position) {
        groupListAdapter.setItemSelected(groupListItem, isChecked);
        groupListAdapter.notifyDataSetChanged();
    }

    /**
     * Does nothing here; a subclass checks the rows it wants checked.
     */
    @Override
    public void onMultipleSelectItemClick(GroupListItem groupListItem, boolean isChecked, int position) {
    }

    /**
     * Does nothing here; the play button shows only for a subclass that sets itself as listener.
     */
    @Override
    public void onPlayBtnClick() {
    }

    @Override
    public void onReloadStart() {
        mHandler.sendEmptyMessage(MSG_RELOAD_START);
    }

    @Override
    public void onReloadFinish(boolean success, int errCode) {
        mHandler.obtainMessage(MSG_RELOAD_FINISH, success ? 1 : 0, errCode).sendToTarget();
    }

    @Override
    public void onUpdate() {
        mHandler.sendEmptyMessage(MSG_UPDATE);
    }

    @Override
    public void handlerMessage(Message msg) {
        switch (msg.what) {
            case MSG_RELOAD_START:
                showLoadingProgress(R.string.loading);
                break;
            case MSG_RELOAD_FINISH:
                dismissLoadingProgress();
                if (msg.arg1 == 1) {
                    showGroupList();
                } else {
                    showToast(R.string.group_list_load_failed);
                }
                break;
            case MSG_UPDATE:
                groupListAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    protected void showLoadingProgress(int resId) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        mProgressDialog.setMessage(getString(resId));
        mProgressDialog.show();
    }

    protected void dismissLoadingProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    protected void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }
}
