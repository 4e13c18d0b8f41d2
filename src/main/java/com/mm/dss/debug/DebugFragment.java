/*
 * Supplies a view built in code: a single TextView showing the home_menu_debug string. It uses
 * neither the inflater, the container nor a layout file.
 */
package com.mm.dss.debug;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.dss.common.baseclass.BaseFragment;
import com.mm.dss.mobile.R;

/**
 * The debug section of the left menu, hidden by LeftMenuFragment.
 */
public class DebugFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(getActivity());
        view.setText(R.string.home_menu_debug);
        return view;
    }
}
