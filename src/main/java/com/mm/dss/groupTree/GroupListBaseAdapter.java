/*
 * Turns a GroupListItem tree into a flat Android list that shows one focused node at a time,
 * together with its parent and children and an optional synthetic "return to root" row. initData
 * walks the tree once. It fills allsCache with every node below the root, and fills two indexes:
 * channels by id and favorites copies. alls holds the rows currently on screen; filterNode,
 * setExpandLevel and the two expand/collapse methods rebuild it, and the public entry points then
 * call notifyDataSetChanged. Selection state is stored on the items, and setItemSelected spreads
 * each change to parents, children and the paired channel or favorites copy. getView binds each
 * row and sends taps to selection listeners, to expand/collapse, or to a zero-channel range
 * dialog.
 */
package com.mm.dss.groupTree;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.dss.favorites.data.FavoritesChannel;
import com.mm.dss.groupTree.entity.GroupListItem;
import com.mm.dss.mobile.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupListBaseAdapter extends BaseAdapter {

	/**
	 * Every node reachable from the root except the root itself, in depth-first pre-order, so each
	 * node comes right before its descendants and index 0 is a direct child of the root.
	 */
	private final List<GroupListItem> allsCache = new ArrayList<GroupListItem>();
	/**
	 * Rows currently displayed, read by position in getCount and getView; it stays empty until
	 * setExpandLevel or an expand/collapse call fills it.
	 */
	private final List<GroupListItem> alls = new ArrayList<GroupListItem>();
	/**
	 * Type-3 channels keyed by id; if two channels share an id, the one visited later replaces the
	 * earlier.
	 */
	private final Map<String, GroupListItem> channelIndex = new HashMap<String, GroupListItem>();
	/**
	 * Type-5 favorites copies in tree order, searched linearly by id when a channel's selection
	 * changes.
	 */
	private final List<GroupListItem> favoritesChannelIndex = new ArrayList<GroupListItem>();
	private final Context con;
	private final LayoutInflater lif;
	private IOnCheckBoxClick onCheckBoxClick;
	private IOnMultipleSelectItemClickListener onMultipleSelectItemClickListener;
	private IOnSingleSelectItemClickListener onSingleSelectItemClickListener;
	private IOnItemExpandStateChangeListener onItemExpandStateChangeListener;
	private IOnZeroChannelSelectClickListener onZeroChannelSelectClickListener;
	/**
	 * Reused by showToast, so a new message updates the same Toast instance.
	 */
	private Toast mBaseToast = null;
	/**
	 * Set only by initData with a non-null root; the whole-tree selection methods and the
	 * ExpandOrCollapse return-to-root branch start from it.
	 */
	GroupListItem rootItem = null;
	/**
	 * Starts as a default AdapterMode; setMode can replace it.
	 */
	private AdapterMode mode = null;

	public void setOnCheckBoxClickListener(IOnCheckBoxClick checkBoxClickListener) {
		this.onCheckBoxClick = checkBoxClickListener;
	}

	public void setOnMultipleSelectItemClickListener(IOnMultipleSelectItemClickListener onItemClickListener) {
		this.onMultipleSelectItemClickListener = onItemClickListener;
	}

	public void setOnSingleSelectItemClickListener(IOnSingleSelectItemClickListener onSingleSelectItemClickListener) {
		this.onSingleSelectItemClickListener = onSingleSelectItemClickListener;
	}

	public void setOnItemExpandStateChangeListener(IOnItemExpandStateChangeListener onItemExpandStateChangeListener) {
		this.onItemExpandStateChangeListener = onItemExpandStateChangeListener;
	}

	public void setOnZeroChannelSelectClickListener(IOnZeroChannelSelectClickListener onZeroChannelSelectClickListener) {
		this.onZeroChannelSelectClickListener = onZeroChannelSelectClickListener;
	}

	public GroupListBaseAdapter(Context con) {
		this.con = con;
		lif = (LayoutInflater) this.con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mode = new AdapterMode();
	}

	/**
	 * A null root is ignored and the previous state is kept. Only the two indexes are cleared
	 * here, so call clearData before loading a new tree, or nodes from the old tree stay in
	 * allsCache.
	 */
	public void initData(GroupListItem root) {
		if (root != null) {
			rootItem = root;
			channelIndex.clear();
			favoritesChannelIndex.clear();
			addItem(rootItem);
		}
	}

	/**
	 * Recursive pre-order walk. The root has no parent and is left out of allsCache, but it is
	 * still indexed and its children are visited. getChildren must not return null here. Example:
	 * root → group A → channels c1, c2 gives allsCache [A, c1, c2].
	 */
	private void addItem(GroupListItem item) {
		if (item != null) {
			if (item.getParent() != null) {
				allsCache.add(item);
			}
			// 5: favorites channel, 3: channel
			if (item.getType() == 5) {
				favoritesChannelIndex.add(item);
			} else if (item.getType() == 3) {
				channelIndex.put(item.getId(), item);
			}
			for (int i = 0; i < item.getChildren().size(); i++) {
				addItem(item.getChildren().get(i));
			}
		}
	}

	public void setAllItemUnselected() {
		setItemUnselected(rootItem);
	}

	/**
	 * Detaches from the tree each indexed channel whose id matches a favorite; ids not in the
	 * index are skipped. channelIndex and allsCache still reference the detached items afterwards.
	 */
	public void filterChannels(List<FavoritesChannel> favoritesChannels) {
		for (FavoritesChannel favoritesChannel : favoritesChannels) {
			if (channelIndex.containsKey(favoritesChannel.getChannelId())) {
				GroupListItem channelItem = channelIndex.get(favoritesChannel.getChannelId());
				GroupListItem parentItem = channelItem.getParent();
				parentItem.remove(channelItem);
			}
		}
	}

	public void setItemSelected(List<String> channelIds) {
		setItemSelected(rootItem, channelIds);
	}

	/**
	 * Clears checks across the whole subtree directly, without the parent and favorites syncing
	 * that setItemSelected(node, boolean) does; a null child list is tolerated.
	 */
	public void setItemUnselected(GroupListItem root) {
		if (root != null) {
			if (root.isSelected()) {
				root.setChecked(false);
			}
			if (root.getChildren() != null) {
				for (int i = 0; i < root.getChildren().size(); i++) {
					setItemUnselected(root.getChildren().get(i));
				}
			}
		}
	}

	/**
	 * Checks each listed type-3 channel through the propagating setItemSelected, so parents and
	 * favorites copies follow. It only ever checks and never unchecks.
	 */
	private void setItemSelected(GroupListItem root, List<String> channelIds) {
		if (root != null) {
			if (root.getType() == 3) {
				if (channelIds.contains(root.getId())) {
					if (!root.isSelected()) {
						setItemSelected(root, true);
					}
				}
			}
			for (int i = 0; i < root.getChildren().size(); i++) {
				setItemSelected(root.getChildren().get(i), channelIds);
			}
		}

	}

	/**
	 * Affects only the rows now in alls, not the whole tree, and neither rebuilds alls nor
	 * refreshes the view.
	 */
	public void setAllUnExpanded() {
		for (int i = 0; i < alls.size(); i++) {
			if (alls.get(i).isExpanded()) {
				alls.get(i).setExpanded(false);
			}
		}
	}

	/**
	 * The early return when the state already matches is what ends the mutual recursion: a channel
	 * updates its favorites copy, the copy calls back for the channel, and that call returns at
	 * once.
	 */
	public void setItemSelected(GroupListItem node, boolean isChecked) {

		if (node.isSelected() == isChecked) {
			return;
		}
		node.setChecked(isChecked);
		// For a channel or favorites copy, checking marks the parent only once every sibling is
		// checked, while unchecking always clears the parent. Example: a device with c1 checked;
		// checking c2 makes all children selected, so the device becomes checked. The parent must
		// be non-null.
		if (node.getType() == 3 || node.getType() == 5) {
			if (isChecked) {
				boolean ret = true;
				List<GroupListItem> tempList = node.getParent().getChildren();
				for (int i = 0; i < tempList.size(); i++) {
					if (!tempList.get(i).isSelected()) {
						ret = false;
						break;
					}
				}
				if (ret) {
					node.getParent().setChecked(isChecked);
				}
			} else {
				node.getParent().setChecked(isChecked);
			}
			// keep a channel and its favorites copy in sync
			if (node.getType() == 5) {
				GroupListItem groupListItem = channelIndex.get(node.getId());
				if (groupListItem != null) {
					setItemSelected(groupListItem, isChecked);
				}
			} else {
				for (GroupListItem item : favoritesChannelIndex) {
					if (item.getId().equals(node.getId())) {
						setItemSelected(item, isChecked);
					}
				}
			}
		} else {
			// For any other node, only the direct children are set, through setChecked. Their own
			// children and this node's parent are left alone, but each child's favorites copies
			// are synced.
			for (int i = 0; i < node.getChildren().size(); i++) {
				GroupListItem childItem = node.getChildren().get(i);
				childItem.setChecked(isChecked);
				for (GroupListItem item : favoritesChannelIndex) {
					if (item.getId().equals(childItem.getId())) {
						setItemSelected(item, isChecked);
					}
				}
			}
		}
	}

	/**
	 * Scans the cache in tree order and keeps checked type-3 channels only, so favorites copies
	 * and the root are never returned.
	 */
	public List<GroupListItem> getSeletedNodes() {
		List<GroupListItem> nodes = new ArrayList<GroupListItem>();
		for (int i = 0; i < allsCache.size(); i++) {
			GroupListItem n = allsCache.get(i);
			if (n.isSelected() && n.getType() == 3) {
				nodes.add(n);
			}
		}
		return nodes;
	}

	/**
	 * Rebuilds alls around n after its expanded flag has been toggled.
	 */
	private void filterNode(GroupListItem n) {
		alls.clear();
		// Expanded: an optional return row, then the parent if its level is above 0, then n, then
		// its children reset to collapsed. Example: n at level 3 whose parent is at level 2 gives
		// [return, parent, n, children…].
		if (n.isExpanded()) {
			if (n.getLevel() >= 3) {
				// 6: "return to root" entry
				GroupListItem node = new GroupListItem(6);
				node.setExpanded(true);
				alls.add(node);
			}
			if (n.getParent() != null && n.getParent().getLevel() > 0) {
				alls.add(n.getParent());
			}
			alls.add(n);
			List<GroupListItem> tempList = n.getChildren();
			for (GroupListItem item : tempList) {
				item.setExpanded(false);
			}
			alls.addAll(tempList);
		} else if (!n.isExpanded()) {
			if (n.getParent() != null && n.getParent().getLevel() == 0) {
				alls.addAll(rootItem.getChildren());
			} else {
				if (n.getParent() != null && n.getParent().getParent() != null && n.getParent().getParent().getLevel() > 0) {
					if (n.getParent().getParent().getLevel() > 1) {
						GroupListItem node = new GroupListItem(6);
						node.setExpanded(true);
						alls.add(node);
					}
					alls.add(n.getParent().getParent());
				}
				if (n.getParent() != null && n.getParent().getLevel() > 0) {
					alls.add(n.getParent());
				}
				alls.addAll(n.getParent().getChildren());
			}
		}
	}

	/**
	 * Shows every cached node at or above the given level, collapsed, in depth-first order, so
	 * each child still follows its parent.
	 */
	public void setExpandLevel(int level) {
		alls.clear();
		for (int i = 0; i < allsCache.size(); i++) {
			GroupListItem n = allsCache.get(i);
			if (n != null && n.getLevel() <= level) {
				n.setExpanded(false);
				alls.add(n);
			}
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Returns false for out-of-range positions and for leaves that are not type 6, and true
	 * otherwise, including a null row, which skips the refresh.
	 */
	public boolean ExpandOrCollapse(int position) {
		if (position < alls.size()) {
			GroupListItem item = alls.get(position);
			if (item != null) {
				// The type-6 branch is reached only when isLeaf reports the return row as a leaf.
				// That branch collapses every cached node and shows the root's children.
				if (!item.isLeaf()) {
					item.setExpanded(!item.isExpanded());
					filterNode(item);
				} else if (item.getType() == 6) {
					alls.clear();
					for (int i = 0; i < allsCache.size(); i++) {
						GroupListItem node = allsCache.get(i);
						node.setExpanded(false);
					}
					alls.addAll(rootItem.getChildren());
				} else if (item.isLeaf()) {
					return false;
				}
				this.notifyDataSetChanged();
			}
			return true;
		}
		return false;
	}

	/**
	 * Same logic as ExpandOrCollapse, but without a result. It reaches the top level through the
	 * first cached node's parent, which is the root because of pre-order caching, so allsCache
	 * must not be empty.
	 */
	private void expandOrCollapseItem(int position) {
		if (position < alls.size()) {
			GroupListItem item = alls.get(position);
			if (item != null) {
				if (!item.isLeaf()) {
					item.setExpanded(!item.isExpanded());
					filterNode(item);
				} else if (item.getType() == 6) {
					alls.clear();
					for (int i = 0; i < allsCache.size(); i++) {
						GroupListItem node = allsCache.get(i);
						node.setExpanded(false);
					}
					alls.addAll(allsCache.get(0).getParent().getChildren());
				} else if (item.isLeaf()) {
					return;
				}
				this.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Positions past the end count as collapsed.
	 */
	public boolean getExpanded(int position) {
		boolean expanded;
		if (position >= alls.size()) {
			expanded = false;
		} else {
			GroupListItem n = alls.get(position);
			expanded = n.isExpanded();
		}
		return expanded;
	}

	/**
	 * Leaves rootItem and both indexes untouched and does not refresh the view.
	 */
	public void clearData() {
		alls.clear();
		allsCache.clear();
	}

	@Override
	public int getCount() {
		return alls.size();
	}

	/**
	 * Checks in order: offline nodes when the mode disables them, then live-preview right 1, then
	 * playback right 2. A channel needs the right itself. A device (type 2) passes only if at
	 * least one child has the right, so a device with no children is disabled. Other types pass
	 * the right checks. Example: with the live-preview check on, a device whose children hold only
	 * right 2 is disabled.
	 */
	protected boolean isEnable(GroupListItem item) {
		if (mode.isDisableOfflineNode() && item.isOffline()) {
			return false;
		}
		// right 1: live preview
		if (mode.isDisableNoLivePreviewRightNode()) {
			if (item.getType() == 3 || item.getType() == 5) {
				if (!item.hasRight(1L)) {
					return false;
				}
			} else if (item.getType() == 2) {
				boolean isAllChildrenNoLivePreviewRight = true;
				for (GroupListItem childItem : item.getChildren()) {
					if (childItem.hasRight(1L)) {
						isAllChildrenNoLivePreviewRight = false;
						break;
					}
				}
				if (isAllChildrenNoLivePreviewRight) {
					return false;
				}
			}
		}
		// right 2: playback
		if (mode.isDisableNoPlayBackRightNode()) {
			if (item.getType() == 3 || item.getType() == 5) {
				if (!item.hasRight(2L)) {
					return false;
				}
			} else if (item.getType() == 2) {
				boolean isAllChildrenNoPlayBackRight = true;
				for (GroupListItem childItem : item.getChildren()) {
					if (childItem.hasRight(2L)) {
						isAllChildrenNoPlayBackRight = false;
						break;
					}
				}
				if (isAllChildrenNoPlayBackRight) {
					return false;
				}
			}
		}
		return true;
	}

	@Override
	public Object getItem(int position) {
		if (position >= alls.size()) {
			return false;
		}
		return alls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private void setItemNodeIcon(ViewHolder holder, GroupListItem item) {
		int iconId = 0;
		// The type-6 return row falls to the default case, and its icon is replaced after the
		// switch.
		switch (item.getType()) {
		case 1:
		case 4:
			iconId = R.drawable.grouptree_group_selector;// 业务组 收藏夹图标
			break;
		case 2:
			// Offline devices in show-offline mode and disabled devices get the greyed icon.
			if (mode.isDisShowOfflineMode() && item.isOffline()) {
				iconId = R.drawable.list_body_device_d;
			} else if (!isEnable(item)) {
				iconId = R.drawable.list_body_device_d;
			} else {
				iconId = R.drawable.grouptree_device_selector;
			}
			break;
		case 3:
		case 5:
			if (mode.isDisShowOfflineMode() && item.isOffline()) {
				iconId = R.drawable.list_body_camera_d;// 被禁用通道图标
			} else if (!isEnable(item)) {
				iconId = R.drawable.list_body_camera_d;// 被禁用通道图标
			} else {
				iconId = R.drawable.grouptree_camera_selector;
			}
			break;
		default:
			iconId = R.drawable.grouptree_group_selector;// 业务组 收藏夹图标
			break;
		}
		holder.ivIcon.setBackgroundResource(iconId);
		if (item.getType() == 6) {
			holder.ivIcon.setBackgroundResource(R.drawable.grouptree_more_selector);
		}
	}

	/**
	 * A space is appended to every label.
	 */
	private void setItemText(ViewHolder holder, GroupListItem item) {
		if (item.getType() == 6) {
			holder.tvText.setText(con.getResources().getString(R.string.live_return_root) + " ");
		} else {
			holder.tvText.setText(item.getText() + " ");
		}
	}

	/**
	 * Grey when the item is offline and offline items are being shown, or when it is disabled;
	 * otherwise the group colour.
	 */
	private void setItemTextColor(ViewHolder holder, GroupListItem item) {
		if (mode.isDisShowOfflineMode() && item.isOffline()) {// 显示离线 并且是离线 为灰色
			holder.tvText.setTextColor(con.getResources().getColorStateList(R.color.common_device_name_color));
		} else if (!isEnable(item)) {
			holder.tvText.setTextColor(con.getResources().getColorStateList(R.color.common_device_name_color));
		} else {
			holder.tvText.setTextColor(con.getResources().getColorStateList(R.color.common_group_name_color));
		}
	}

	/**
	 * The arrow shows only on collapsed, non-leaf groups (1), favorite folders (4) and return rows
	 * (6); devices, channels and expanded rows never show it.
	 */
	private void setItemExpandIcon(ViewHolder holder, GroupListItem item) {
		holder.ivExEc.setImageResource(R.drawable.open_content_selector);
		if (item.getType() == 4 || item.getType() == 1 || item.getType() == 6) {
			if (!item.isExpanded()) {
				if (item.isLeaf()) {
					holder.ivExEc.setVisibility(View.GONE);
				} else {
					holder.ivExEc.setVisibility(View.VISIBLE);
				}
			} else {
				holder.ivExEc.setVisibility(View.GONE);
			}
		} else {
			holder.ivExEc.setVisibility(View.GONE);
		}
	}

	/**
	 * Later rules override earlier ones: disabled items hide the box, and single-select mode hides
	 * it on every row. INVISIBLE keeps the row layout aligned.
	 */
	private void setItemCheckBoxVisibility(ViewHolder holder, GroupListItem item) {
		if (item.getType() == 4 || item.getType() == 1 || item.getType() == 6) {
			holder.chbSelect.setVisibility(View.INVISIBLE);
		} else if (item.getType() == 2) {
			if (item.isLeaf()) {
				holder.chbSelect.setVisibility(View.INVISIBLE);
			} else {
				holder.chbSelect.setVisibility(View.VISIBLE);
			}
			if (!isEnable(item)) {
				holder.chbSelect.setVisibility(View.INVISIBLE);
			}

		} else {
			if (!isEnable(item)) {
				holder.chbSelect.setVisibility(View.INVISIBLE);
			} else {
				holder.chbSelect.setVisibility(View.VISIBLE);
			}
		}
		if (mode.isSingleSelected()) {
			holder.chbSelect.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Must run after setItemCheckBoxVisibility, because it reads the checkbox visibility to decide
	 * whether to draw the separator line. The icon appears only on enabled devices with zero
	 * encode 1 while zero-channel mode is on.
	 */
	private void setItemZeroIcon(ViewHolder holder, GroupListItem item) {
		if (item.getType() == 2) {
			if (item.getZeroEncode() == 1 && mode.isZeroChannelMode()) {
				holder.zeroIcon.setVisibility(View.VISIBLE);
				if (holder.chbSelect.getVisibility() == View.VISIBLE) {
					holder.zeroIconLine.setVisibility(View.VISIBLE);
				} else {
					holder.zeroIconLine.setVisibility(View.INVISIBLE);
				}
			} else {
				holder.zeroIcon.setVisibility(View.INVISIBLE);
				holder.zeroIconLine.setVisibility(View.INVISIBLE);
			}
			if (!isEnable(item)) {
				holder.zeroIcon.setVisibility(View.INVISIBLE);
				holder.zeroIconLine.setVisibility(View.INVISIBLE);
			}
		} else {
			holder.zeroIcon.setVisibility(View.INVISIBLE);
			holder.zeroIconLine.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * allLevel is one more than the level of the last row, usually the deepest one shown. Example:
	 * last row at level 4 gives 5, so an expanded level-2 row gets the device background and an
	 * expanded level-3 row gets the channel background. alls must not be empty.
	 */
	private void setItemBackgroundColor(ViewHolder holder, GroupListItem item) {
		int allLevel = alls.get(alls.size() - 1).getLevel() + 1;
		if (((item.getType() == 6) || (item.getLevel() == 1)) && item.isExpanded()) {
			holder.rltItem.setBackgroundResource(R.drawable.common_group_selector);
		} else if (((allLevel - item.getLevel()) == 3) && item.isExpanded()) {
			holder.rltItem.setBackgroundResource(R.drawable.common_device_selector);
		} else if (((allLevel - item.getLevel()) == 2) && item.isExpanded()) {
			holder.rltItem.setBackgroundResource(R.drawable.common_channel_selector);
		} else {
			holder.rltItem.setBackgroundResource(R.drawable.common_list_selector);
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = lif.inflate(R.layout.group_list_item, null);
			holder = new ViewHolder();
			holder.rltItem = (RelativeLayout) convertView.findViewById(R.id.group_item_rlt);
			holder.ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
			holder.tvText = (TextView) convertView.findViewById(R.id.tvText);
			holder.ivExEc = (ImageView) convertView.findViewById(R.id.ivExEc);
			holder.chbSelect = (CheckBox) convertView.findViewById(R.id.chbSelect);
			holder.zeroIcon = (ImageView) convertView.findViewById(R.id.zeroIcon);
			holder.zeroIconLine = (ImageView) convertView.findViewById(R.id.line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GroupListItem item = alls.get(position);

		if (item != null) {
			holder.rltItem.setTag(item);
			holder.chbSelect.setTag(item);
			holder.chbSelect.setChecked(item.isSelected());
			holder.zeroIcon.setTag(item);

			setItemNodeIcon(holder, item);
			setItemText(holder, item);
			setItemTextColor(holder, item);
			setItemExpandIcon(holder, item);
			setItemCheckBoxVisibility(holder, item);
			setItemBackgroundColor(holder, item);
			setItemZeroIcon(holder, item);
		}

		holder.rltItem.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GroupListItem item = (GroupListItem) v.getTag();
				boolean isClickable = false;
				// Channels and favorites copies are selectable, and devices are too in map-device
				// mode. Taps on disabled selectable items are ignored. Any other row expands or
				// collapses, and its new state is reported.
				if (mode.isMapDeviceMode()) {
					if (item.getType() == 3 || item.getType() == 5 || item.getType() == 2) {
						isClickable = true;
					}
				} else {
					if (item.getType() == 3 || item.getType() == 5) {
						isClickable = true;
					}
				}
				if (isClickable) {
					if (isEnable(item)) {
						if (mode.isMultipleSelected()) {
							if (onMultipleSelectItemClickListener != null) {
								// The adapter does not change the selection here; the listener
								// receives the toggled state and decides whether to apply it.
								onMultipleSelectItemClickListener.onMultipleSelectItemClick(item, !item.isSelected(), position);
							}
						} else {
							if (onSingleSelectItemClickListener != null) {
								onSingleSelectItemClickListener.onSingleSelectItemClick(item, position);
							}
						}
					}
				} else {
					expandOrCollapseItem(position);
					if (onItemExpandStateChangeListener != null) {
						onItemExpandStateChangeListener.onItemExpandStateChange(position, item.isExpanded());
					}
				}
			}

		});

		holder.chbSelect.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GroupListItem n = (GroupListItem) v.getTag();
				if (onCheckBoxClick != null) {
					// The desired new state is passed on, and the item itself is left unchanged.
					onCheckBoxClick.onCheckBoxClick(n, !n.isSelected(), position);
				}
			}
		});

		holder.zeroIcon.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GroupListItem n = (GroupListItem) v.getTag();
				if (n != null) {
					// More than 16 children uses blocks of 8; otherwise blocks of 4.
					if (n.getChildren() != null && n.getChildren().size() > 16) {
						showDialog(false, n);
					} else {
						showDialog(true, n);
					}
				}
			}
		});
		return convertView;
	}

	/**
	 * Replacing the mode does not refresh the visible rows.
	 */
	public void setMode(AdapterMode mode) {
		this.mode = mode;
	}

	public AdapterMode getMode() {
		return mode;
	}

	/**
	 * Caches one row's child views so recycled rows skip findViewById.
	 */
	public class ViewHolder {
		RelativeLayout rltItem;
		ImageView ivIcon;
		TextView tvText;
		ImageView ivExEc;
		CheckBox chbSelect;
		ImageView zeroIcon;
		ImageView zeroIconLine;
	}

	protected void showToast(String message) {
		if (mBaseToast == null) {
			mBaseToast = Toast.makeText(con, message, Toast.LENGTH_SHORT);
		} else {
			mBaseToast.setText(message);
		}
		mBaseToast.show();
	}

	/**
	 * Nothing is shown under 4 children. One label is made per full block, capped at 4 blocks,
	 * plus a final label ending at the last child when the count is not a whole number of blocks.
	 * Example: few with 6 children gives "1 - 4", "3 - 6"; not few with 20 gives "1 - 8", "9 -
	 * 16", "13 - 20".
	 */
	public void showDialog(boolean few, GroupListItem n) {
		final ArrayList<String> names = new ArrayList<String>();
		if (n.getChildren() != null && n.getChildren().size() >= 4) {
			final boolean isFew = few;
			final GroupListItem groupNode = n;
			if (few) {
				if (n.getChildren().size() > 3) {
					String itemText = (n.getChildren().size() - 3) + " - " + n.getChildren().size();
					if (n.getChildren().size() >= 4) {
						names.add("1 - 4");
					}
					if (n.getChildren().size() > 4 && n.getChildren().size() < 8) {
						names.add(itemText);
					}
					if (n.getChildren().size() >= 8) {
						names.add("5 - 8");
					}
					if (n.getChildren().size() > 8 && n.getChildren().size() < 12) {
						names.add(itemText);
					}
					if (n.getChildren().size() >= 12) {
						names.add("9 - 12");
					}
					if (n.getChildren().size() > 12 && n.getChildren().size() < 16) {
						names.add(itemText);
					}
					if (n.getChildren().size() >= 16) {
						names.add("13 - 16");
					}
				}
			} else {
				if (n.getChildren().size() > 7) {
					String itemText = (n.getChildren().size() - 7) + " - " + n.getChildren().size();
					if (n.getChildren().size() >= 8) {
						names.add("1 - 8");
					}
					if (n.getChildren().size() > 8 && n.getChildren().size() < 16) {
						names.add(itemText);
					}
					if (n.getChildren().size() >= 16) {
						names.add("9 - 16");
					}
					if (n.getChildren().size() > 16 && n.getChildren().size() < 24) {
						names.add(itemText);
					}
					if (n.getChildren().size() >= 24) {
						names.add("17 - 24");
					}
					if (n.getChildren().size() > 24 && n.getChildren().size() < 32) {
						names.add(itemText);
					}
					if (n.getChildren().size() >= 32) {
						names.add("25 - 32");
					}
				}
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(con);
			BaseAdapter adapter = new ZeroChannelSelectDialogAdapter(con, names);
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int which) {
					// startIndex is 1-based: which times the block size, plus 1. If the block
					// would run past the end, it is moved back so it ends at the last child.
					// Example: 6 children with which 1 gives 5, and since 5 + 4 > 6 it becomes 3,
					// matching the label "3 - 6".
					int separateNum;
					int startIndex;
					if (isFew) {
						separateNum = 4;
						startIndex = which * 4 + 1;
						if (startIndex + 4 > n.getChildren().size()) {
							startIndex = n.getChildren().size() - 3;
						}
					} else {
						separateNum = 8;
						startIndex = which * 8 + 1;
						if (startIndex + 8 > n.getChildren().size()) {
							startIndex = n.getChildren().size() - 7;
						}
					}
					if (onZeroChannelSelectClickListener != null) {
						onZeroChannelSelectClickListener.onZeroChannelSelectClick(groupNode, startIndex, separateNum);
					}
				}
			};
			builder.setAdapter(adapter, listener);
			builder.create();
			builder.show();
		}
	}

}
