/*
 * Remote playback variant that keeps RemotePlayBackFragment's record querying and playback. It
 * shows a back icon instead of a list icon, disables the device list, hides the close button, and
 * finishes the activity on back.
 */
package com.mm.dss.playback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mm.dss.mobile.R;
import com.mm.dss.view.CommonTitle;

public class GisPlayBackFragment extends RemotePlayBackFragment {
    @Override
	protected View inflateLayout(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.play_back_fragment, null);
		CommonTitle title = (CommonTitle) layout.findViewById(R.id.title);
		title.setLeftIcon(R.drawable.common_title_back);
		title.setText(R.string.play_back);
		return layout;
	}
    /**
     * This hides the parent's static factory, so calls through this class build a
     * GisPlayBackFragment while still returning the parent type.
     */
    public static RemotePlayBackFragment crateInstance(Bundle bundle) {
        return crateGisInstance(bundle);
    }

    public static GisPlayBackFragment crateGisInstance(Bundle data) {
        GisPlayBackFragment fragment = new GisPlayBackFragment();
        fragment.InputData = data;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate so that it overrides the true that
        // RemotePlayBackFragment.onCreate assigns.
        canGotoDeviceList = false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.hideCloseBtn();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCommonTitleClick(int id) {
        // Back closes the activity instead of sending EVENT_SHOW_MENU as the parent does.
        if (id == 0) {    // 返回
            getActivity().finish();
        }
    }
}
