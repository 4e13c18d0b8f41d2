/*
 * Stand-in for the Play services maps API (not served as a jar): a fragment showing a plain map
 * view; getMap is null until its view exists.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.MapLayout;

public class SupportMapFragment extends Fragment {

    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MapLayout view = new MapLayout(getActivity());
        map = new GoogleMap(view);
        return view;
    }

    public GoogleMap getMap() {
        return map;
    }
}
