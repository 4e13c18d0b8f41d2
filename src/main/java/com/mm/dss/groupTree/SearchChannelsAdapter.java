/*
 * Holds the channels from the latest search and, separately, the checked subset, which survives
 * row recycling. setItemList appends, so callers run clearData first to replace a result, and then
 * notifyDataSetChanged to redraw the list. getView binds each row and attaches a click handler.
 * The handler rechecks isEnable, toggles the channel in the checked list when in multiple
 * selection, and then reports the click. isEnable reads the current mode on every call, so setMode
 * changes which rows are enabled from the next redraw on.
 */
package com.mm.dss.groupTree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mm.dss.groupTree.entity.ChannelInfoExt;
import com.mm.dss.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The channels a search found. A channel the mode disables (offline, or without the right the
 * list is for) is grey and ignores clicks; in multiple selection a click checks or unchecks the
 * channel, and getSearchList gives the checked ones.
 */
public class SearchChannelsAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final Context context;
    private final List<ChannelInfoExt> items = new ArrayList<ChannelInfoExt>();
    /**
     * Neither ChannelInfo nor ChannelInfoExt overrides equals, so contains and remove match by
     * object identity. Only the same ChannelInfoExt instances that were handed to setItemList
     * count as checked.
     */
    private final List<ChannelInfoExt> checked = new ArrayList<ChannelInfoExt>();
    /**
     * Used until setMode replaces it.
     */
    private AdapterMode mode = new AdapterMode();
    private IOnSearchChannelsClick listener;

    public interface IOnSearchChannelsClick {
        /**
         * @param isChecked true when this click checked the channel (always in single selection)
         */
        void onSearchChannelsClick(ChannelInfoExt channelInfoExt, boolean isChecked, AdapterMode mode);
    }

    public SearchChannelsAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setMode(AdapterMode mode) {
        this.mode = mode;
    }

    public AdapterMode getMode() {
        return mode;
    }

    public void setListner(IOnSearchChannelsClick listener) {
        this.listener = listener;
    }

    public void clearData() {
        items.clear();
        checked.clear();
    }

    /**
     * Appends without redrawing, so the caller must call notifyDataSetChanged.
     */
    public void setItemList(List<ChannelInfoExt> channelInfoExts) {
        items.addAll(channelInfoExts);
    }

    /**
     * A copy in the order the channels were checked; later clicks do not change it.
     */
    public List<ChannelInfoExt> getSearchList() {
        return new ArrayList<ChannelInfoExt>(checked);
    }

    /**
     * Each mode flag disables a channel only while that flag is set. With the offline flag set, a
     * channel in state 0 is disabled. With the live-preview flag set, a channel whose rights are 2
     * fails checkRight(1) and is disabled.
     */
    private boolean isEnable(ChannelInfoExt channel) {
        return !(mode.isDisableOfflineNode() && channel.getState() != 1)
                && !(mode.isDisableNoLivePreviewRightNode() && !channel.checkRight(1L))
                && !(mode.isDisableNoPlayBackRightNode() && !channel.checkRight(2L));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids are not stable across new search results.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is rebound in full below, so every view state is set again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.search_channel_item, parent, false);
        }
        final ChannelInfoExt channel = items.get(position);
        TextView name = (TextView) convertView.findViewById(R.id.search_channel_name);
        CheckBox check = (CheckBox) convertView.findViewById(R.id.search_channel_chb);
        name.setText(channel.getSzName());
        name.setTextColor(context.getResources().getColorStateList(
                isEnable(channel) ? R.color.common_group_name_color : R.color.common_device_name_color));
        // INVISIBLE rather than GONE, so that names in disabled and enabled rows stay aligned.
        check.setVisibility(mode.isMultipleSelected() && isEnable(channel) ? View.VISIBLE : View.INVISIBLE);
        // Set on every bind, because a recycled row may still show the previous channel's check.
        check.setChecked(checked.contains(channel));
        // A new handler on each bind, capturing the channel now shown at this position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isEnable(channel)) {
                    return;
                }
                // Stays true in single selection, where a click only picks the channel.
                boolean isChecked = true;
                if (mode.isMultipleSelected()) {
                    // remove returns true when the channel was checked, so this click unchecks it
                    // (false). Otherwise it becomes checked (true) and is added.
                    isChecked = !checked.remove(channel);
                    if (isChecked) {
                        checked.add(channel);
                    }
                    // Redraws the rows so the check box matches the checked list.
                    notifyDataSetChanged();
                }
                if (listener != null) {
                    listener.onSearchChannelsClick(channel, isChecked, mode);
                }
            }
        });
        return convertView;
    }
}
