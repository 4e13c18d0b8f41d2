package com.mm.dss.groupTree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The window ranges ("1 - 4", ...) of a zero-channel split, one row each.
 */
public class ZeroChannelSelectDialogAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<String> names;

    public ZeroChannelSelectDialogAdapter(Context context, List<String> names) {
        inflater = LayoutInflater.from(context);
        this.names = names;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(names.get(position));
        return convertView;
    }
}
