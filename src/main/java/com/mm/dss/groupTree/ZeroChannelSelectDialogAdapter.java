package com.mm.dss.groupTree;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The window ranges ("1 - 4", ...) of a zero-channel split, one row each.
 */
public class ZeroChannelSelectDialogAdapter extends ArrayAdapter<String> {

    public ZeroChannelSelectDialogAdapter(Context context, List<String> names) {
        super(context, android.R.layout.simple_list_item_1, names);
    }
}
