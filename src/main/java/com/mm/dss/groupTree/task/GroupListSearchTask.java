/*
 * Searches the loaded organisation tree in the background, as RoboAsyncTask runs call off the UI
 * thread. Set the key value, and optionally the folder name, before execute. If a favourites
 * folder is given, its channel ids are gathered into a set first. The tree is then walked
 * depth-first, and each channel whose lower-cased name contains the lower-cased key, and whose id
 * is in the set when there is one, is collected. The result, or a failure, goes to the listener
 * through onSuccess or onException.
 */
package com.mm.dss.groupTree.task;

import android.content.Context;

import com.mm.dss.favorites.data.FavoritesChannel;
import com.mm.dss.favorites.data.FavoritesDataService;
import com.mm.dss.groupTree.GroupTreeManager;
import com.mm.dss.groupTree.entity.ChannelNode;
import com.mm.dss.groupTree.entity.ChannelInfoExt;
import com.mm.dss.groupTree.entity.GroupTreeNode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import roboguice.util.RoboAsyncTask;

/**
 * Finds the loaded tree's channels whose names hold the key value (any case), in tree order; with
 * a folder name, only the channels of that favourites folder. It may be executed again with
 * another key value.
 */
public class GroupListSearchTask extends RoboAsyncTask<List<ChannelInfoExt>> {
    private IOnSearchSuccessListener listener;
    private String keyValue;
    private String folderName;

    public interface IOnSearchSuccessListener {
        void onSearchSuccess(boolean success, List<ChannelInfoExt> channelInfoExts);
    }

    public GroupListSearchTask(Context context) {
        super(context);
    }

    public void setListener(IOnSearchSuccessListener listener) {
        this.listener = listener;
    }

    public void setKeyValue(String keyValue) {
        this.keyValue = keyValue;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    @Override
    public List<ChannelInfoExt> call() throws Exception {
        // Null means no folder filter; a folder without channels gives an empty set, which matches
        // nothing.
        Set<String> folderChannels = null;
        if (folderName != null) {
            folderChannels = new HashSet<String>();
            for (FavoritesChannel channel : FavoritesDataService.getInstance().getChannels(folderName)) {
                folderChannels.add(channel.getChannelId());
            }
        }
        List<ChannelInfoExt> found = new ArrayList<ChannelInfoExt>();
        // Both the key and each name are lower-cased with the default locale, so the match ignores
        // case. An empty key matches every channel, since every string contains the empty string.
        // A null key throws here and ends in onException.
        find(GroupTreeManager.getInstance().getRootNode(), keyValue.toLowerCase(Locale.getDefault()), folderChannels, found);
        return found;
    }

    /**
     * Channel nodes are the leaves; any other node is searched child by child, which keeps the
     * results in tree order. A null root yields an empty list.
     */
    private void find(GroupTreeNode node, String key, Set<String> folderChannels, List<ChannelInfoExt> found) {
        if (node instanceof ChannelNode) {
            ChannelInfoExt channel = ((ChannelNode) node).getChannelInfo();
            // For example, the key "gate" matches a channel named "Front Gate".
            if (channel.getSzName().toLowerCase(Locale.getDefault()).contains(key)
                    && (folderChannels == null || folderChannels.contains(channel.getSzId()))) {
                found.add(channel);
            }
        } else if (node != null) {
            for (GroupTreeNode child : node.getChildren()) {
                find(child, key, folderChannels, found);
            }
        }
    }

    @Override
    protected void onSuccess(List<ChannelInfoExt> channelInfoExts) {
        // Success may still carry an empty list when nothing matched.
        listener.onSearchSuccess(true, channelInfoExts);
    }

    @Override
    protected void onException(Exception e) {
        e.printStackTrace();
        // A failure is reported as false with a null list.
        listener.onSearchSuccess(false, null);
    }
}
