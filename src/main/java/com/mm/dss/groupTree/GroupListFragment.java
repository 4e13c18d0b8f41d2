/*
 * Shows the hosting GroupListBaseActivity's shared channel adapter and routes the title and
 * play-button clicks. onCreateView only inflates the layout, finds the views and wires the click
 * handlers. The adapter is attached in onActivityCreated, which Android calls once the activity
 * has been created. A listener must be set before then, because that is the only point where the
 * play button's visibility is decided.
 */
package com.mm.dss.groupTree;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.mm.dss.common.baseclass.BaseFragment;
import com.mm.dss.mobile.R;
import com.mm.dss.view.CommonTitle;

/**
 * The channel list of a GroupListBaseActivity, showing the activity's groupListAdapter. The title's
 * left icon closes the screen and its right icon opens the channel search. The play button shows
 * in multiple selection once a listener is set.
 */
public class GroupListFragment extends BaseFragment implements CommonTitle.OnTitleClickListener,
        View.OnClickListener {
    /**
     * Read in onActivityCreated to decide whether the play button shows, so setting it later does
     * not reveal the button.
     */
    private IOnPlayBtnClickListener listener;
    private ListView mListView;
    private Button mPlayBtn;

    public interface IOnPlayBtnClickListener {
        void onPlayBtnClick();
    }

    public void setListener(IOnPlayBtnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.group_list_fragment, container, false);
        ((CommonTitle) rootView.findViewById(R.id.title)).setOnTitleClickListener(this);
        mListView = (ListView) rootView.findViewById(R.id.group_list_lv);
        mPlayBtn = (Button) rootView.findViewById(R.id.group_list_play_btn);
        mPlayBtn.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The hosting activity must be a GroupListBaseActivity, or this cast throws; the list
        // shows that activity's adapter, not a copy of it.
        GroupListBaseAdapter adapter = ((GroupListBaseActivity) getActivity()).groupListAdapter;
        mListView.setAdapter(adapter);
        // The button shows only when both hold: with a listener and a single-selection mode it is
        // GONE, and with no listener it is GONE in any mode.
        mPlayBtn.setVisibility(listener != null && adapter.getMode().isMultipleSelected() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCommonTitleClick(int id) {
        // Id 0 is the title's left icon and id 1 its right icon; any other id is ignored.
        if (id == 0) {
            getActivity().finish();
        } else if (id == 1) {
            ((GroupListBaseActivity) getActivity()).showSearchChannelFragment();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks arrive only while the button is visible, which required a listener in
        // onActivityCreated.
        listener.onPlayBtnClick();
    }
}
