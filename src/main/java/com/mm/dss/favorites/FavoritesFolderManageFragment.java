/*
 * One screen works in two modes, and mPickFolder records which is active. In folder mode, mRows
 * holds one FavoritesChannel per adapter row in the same order, so a click position maps straight
 * to a folder or a channel. In pick mode, mPickAdapter shows the group tree. showPicker alone
 * switches modes and visibility. refreshFolders rebuilds mRows and the adapter together from
 * FavoritesDataService, and every dialog action that changes data ends by calling it.
 */
package com.mm.dss.favorites;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.mm.dss.application.EventId;
import com.mm.dss.common.baseclass.BaseFragment;
import com.mm.dss.favorites.data.FavoritesChannel;
import com.mm.dss.favorites.data.FavoritesDataService;
import com.mm.dss.groupTree.AdapterMode;
import com.mm.dss.groupTree.GroupListBaseAdapter;
import com.mm.dss.groupTree.GroupTreeManager;
import com.mm.dss.groupTree.IOnCheckBoxClick;
import com.mm.dss.groupTree.IOnMultipleSelectItemClickListener;
import com.mm.dss.groupTree.entity.ChannelInfoExt;
import com.mm.dss.groupTree.entity.GroupListItem;
import com.mm.dss.groupTree.entity.GroupTreeNode;
import com.mm.dss.mobile.R;
import com.mm.dss.view.CommonTitle;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourites section: the folders, each followed by its channels. The title's right icon makes
 * a folder; a folder row offers adding channels, renaming and deleting; a channel row offers taking
 * the channel out. Adding channels shows the organisation tree without the channels already in a
 * folder; the checked ones go into the folder on confirm, and the left icon or Back leaves the tree.
 */
public class FavoritesFolderManageFragment extends BaseFragment implements CommonTitle.OnTitleClickListener,
        AdapterView.OnItemClickListener, View.OnClickListener, IOnCheckBoxClick, IOnMultipleSelectItemClickListener {
    private CommonTitle mTitle;
    private ListView mFolderLv;
    private ListView mChannelLv;
    private Button mConfirmBtn;
    private ArrayAdapter<String> mFolderAdapter;
    /**
     * Built anew each time the picker opens, so checks from an earlier pick never carry over; it
     * is null until the first pick.
     */
    private GroupListBaseAdapter mPickAdapter;
    /**
     * One per folder list row; a folder's own row has no channel id.
     */
    private final List<FavoritesChannel> mRows = new ArrayList<FavoritesChannel>();
    /**
     * The folder channels are being picked for; null while the folders show.
     */
    private String mPickFolder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.favorites_folder_manage_fragment, container, false);
        mTitle = (CommonTitle) rootView.findViewById(R.id.title);
        mTitle.setOnTitleClickListener(this);
        mFolderLv = (ListView) rootView.findViewById(R.id.favorites_folder_lv);
        mFolderLv.setOnItemClickListener(this);
        mChannelLv = (ListView) rootView.findViewById(R.id.favorites_channel_lv);
        mConfirmBtn = (Button) rootView.findViewById(R.id.favorites_confirm_btn);
        mConfirmBtn.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created here, after the views exist; refreshFolders fills this adapter, so it cannot run
        // before this line.
        mFolderAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
        mFolderLv.setAdapter(mFolderAdapter);
        refreshFolders();
    }

    private void refreshFolders() {
        // Both lists are cleared and filled together. Their positions must stay aligned because
        // onItemClick indexes mRows by the adapter position.
        mRows.clear();
        mFolderAdapter.clear();
        FavoritesDataService service = FavoritesDataService.getInstance();
        for (String folderName : service.getFolders()) {
            // A null channel id marks a folder row, and onItemClick uses that to offer the folder
            // menu instead of removal.
            mRows.add(new FavoritesChannel(folderName, null));
            mFolderAdapter.add(folderName);
            for (FavoritesChannel channel : service.getChannels(folderName)) {
                // When the tree has no entry for the channel, the raw channel id is shown instead
                // of a name.
                ChannelInfoExt info = GroupTreeManager.getInstance().getChannelInfoByChannelId(channel.getChannelId());
                mRows.add(channel);
                // Four leading spaces indent a channel under its folder in the plain one-line
                // item.
                mFolderAdapter.add("    " + (info == null ? channel.getChannelId() : info.getSzName()));
            }
        }
    }

    @Override
    public void onCommonTitleClick(int id) {
        // Left icon: in pick mode it returns to the folders, otherwise it asks the activity to
        // show the menu.
        if (id == 0) {
            if (mPickFolder != null) {
                showPicker(null);
            } else {
                sendToActivity(EventId.EVENT_SHOW_MENU, null);
            }
        } else if (id == 1) {
            // Right icon: a null old name tells editFolderName to create a folder.
            editFolderName(null);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // final so the dialog callbacks below can still use them after this method has returned.
        final FavoritesChannel row = mRows.get(position);
        final FavoritesDataService service = FavoritesDataService.getInstance();
        if (row.getChannelId() == null) {
            String[] actions = {getString(R.string.favorites_add_channels), getString(R.string.favorites_rename),
                    getString(R.string.favorites_delete)};
            new AlertDialog.Builder(getActivity()).setTitle(row.getFolderName())
                    .setItems(actions, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // which is the index into actions: 0 adds channels, 1 renames, and any
                            // other value deletes.
                            if (which == 0) {
                                showPicker(row.getFolderName());
                            } else if (which == 1) {
                                editFolderName(row.getFolderName());
                            } else {
                                service.deleteFolder(row.getFolderName());
                                refreshFolders();
                            }
                        }
                    }).show();
        } else {
            new AlertDialog.Builder(getActivity()).setMessage(R.string.favorites_remove_channel)
                    .setPositiveButton(R.string.common_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the channel id is passed, not the folder, then the list is
                            // rebuilt.
                            service.removeChannel(row.getChannelId());
                            refreshFolders();
                        }
                    }).setNegativeButton(R.string.common_cancel, null).show();
        }
    }

    /**
     * Asks for a folder name: a new folder when oldName is null, else the folder's new name. An
     * empty name or one another folder has is refused with a toast.
     */
    private void editFolderName(final String oldName) {
        final EditText editText = new EditText(getActivity());
        // setText(null) leaves the field empty for a new folder; a rename starts from the current
        // name.
        editText.setText(oldName);
        new AlertDialog.Builder(getActivity())
                .setTitle(oldName == null ? R.string.favorites_new_folder : R.string.favorites_rename)
                .setView(editText)
                .setPositiveButton(R.string.common_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FavoritesDataService service = FavoritesDataService.getInstance();
                        // Trimmed, so a name of only spaces counts as empty and "  A " is saved as
                        // "A".
                        String name = editText.getText().toString().trim();
                        if (name.isEmpty()) {
                            showToast(R.string.favorites_folder_name_empty);
                        } else if (!(oldName == null ? service.addFolder(name) : service.renameFolder(oldName, name))) {
                            showToast(R.string.favorites_folder_exists);
                        } else {
                            refreshFolders();
                        }
                    }
                }).setNegativeButton(R.string.common_cancel, null).show();
    }

    /**
     * Shows the channel tree to pick channels for the folder, or the folders again when folderName
     * is null.
     */
    private void showPicker(String folderName) {
        // Set first, because onBackPressed, onCommonTitleClick and onClick all read it to know the
        // mode.
        mPickFolder = folderName;
        boolean picking = folderName != null;
        if (picking) {
            mPickAdapter = new GroupListBaseAdapter(getActivity());
            mPickAdapter.setMode(new AdapterMode(1));
            mPickAdapter.setOnCheckBoxClickListener(this);
            mPickAdapter.setOnMultipleSelectItemClickListener(this);
            GroupTreeNode root = GroupTreeManager.getInstance().getRootNode();
            // With no root node, initData is skipped and the picker shows whatever the fresh
            // adapter holds.
            if (root != null) {
                mPickAdapter.initData(root.generateGroupListItemAndFilter(3L));
            }
            mPickAdapter.filterChannels(FavoritesDataService.getInstance().getChannels(null));
            mPickAdapter.setExpandLevel(1);
            mChannelLv.setAdapter(mPickAdapter);
            mTitle.setTitle(folderName);
        } else {
            // Back in folder mode, the title returns to the favourites label.
            mTitle.setText(R.string.home_menu_favorites);
        }
        // One flag drives the left icon, the right icon, both lists and the confirm button, so the
        // two modes are never shown half and half.
        mTitle.setLeftIcon(picking ? R.drawable.common_title_back : R.drawable.common_title_list);
        mTitle.setRightVisible(picking ? View.GONE : View.VISIBLE);
        mFolderLv.setVisibility(picking ? View.GONE : View.VISIBLE);
        mChannelLv.setVisibility(picking ? View.VISIBLE : View.GONE);
        mConfirmBtn.setVisibility(picking ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Reached only from the confirm button, which is visible only in pick mode, so
        // mPickAdapter and mPickFolder are both set here. Each selected item is added to that
        // folder by its id.
        for (GroupListItem item : mPickAdapter.getSeletedNodes()) {
            FavoritesDataService.getInstance().addChannel(mPickFolder, item.getId());
        }
        // Leave pick mode before refreshing; showPicker(null) clears mPickFolder and shows the
        // folder list that refreshFolders rebuilds.
        showPicker(null);
        refreshFolders();
    }

    @Override
    public void onCheckBoxClick(GroupListItem groupListItem, boolean isChecked, int position) {
        // The adapter holds the selection; notifyDataSetChanged redraws the boxes to match it.
        mPickAdapter.setItemSelected(groupListItem, isChecked);
        mPickAdapter.notifyDataSetChanged();
    }

    @Override
    public void onMultipleSelectItemClick(GroupListItem groupListItem, boolean isChecked, int position) {
        // A tap on the row does exactly what a tap on its box does.
        onCheckBoxClick(groupListItem, isChecked, position);
    }

    @Override
    public boolean onBackPressed() {
        // Returns true only in pick mode, after going back to the folders; otherwise it returns
        // false and changes nothing.
        if (mPickFolder != null) {
            showPicker(null);
            return true;
        }
        return false;
    }
}
