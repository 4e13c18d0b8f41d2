package com.mm.dss.live;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mm.dss.application.EventId;
import com.mm.dss.common.baseclass.BaseFragment;
import com.mm.dss.groupTree.GroupListManager;
import com.mm.dss.groupTree.LivePreviewGroupListActivity;
import com.mm.dss.groupTree.entity.ChannelInfoExt;
import com.mm.dss.mobile.R;
import com.mm.dss.view.CommonTitle;
import com.mm.uc.IWindowListener;
import com.mm.uc.PlayWindow;

import java.util.List;

/**
 * Live preview, HomeActivity's first section: the channels chosen in LivePreviewGroupListActivity
 * play in the cells of the play window. The title's left icon opens the menu and the right one
 * the channel list (several channels); a tap on an empty cell opens it for one more channel. What
 * plays where is kept in LivePreviewManager, so the section shows it again when it comes back.
 */
public class LivePreviewFragment extends BaseFragment implements CommonTitle.OnTitleClickListener,
		IWindowListener, View.OnClickListener {

	private static final int REQUEST_CHANNELS = 1;

	private PlayWindow mPlayWin;
	/** cells given a camera so far */
	private int mShown;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.live_preview_fragment, null);
		((CommonTitle) v.findViewById(R.id.title)).setOnTitleClickListener(this);
		mPlayWin = (PlayWindow) v.findViewById(R.id.live_play_window);
		mPlayWin.setWindowListener(this);
		setOnClickListener(this, v.findViewById(R.id.live_play), v.findViewById(R.id.live_stop));
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		playAll();
	}

	@Override
	public void onDestroyView() {
		for (int i = mShown - 1; i >= 0; i--) {
			mPlayWin.removeCamera(i);
		}
		super.onDestroyView();
	}

	private void openChannelList(boolean chooseOne) {
		Intent intent = new Intent(getActivity(), LivePreviewGroupListActivity.class);
		intent.putExtra("choose_one", chooseOne);
		startActivityForResult(intent, REQUEST_CHANNELS);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_CHANNELS || data == null || !data.getBooleanExtra("need_play", false)) {
			return;
		}
		List<ChannelInfoExt> chosen = GroupListManager.getInstance().getChannelList();
		if (resultCode == Activity.RESULT_OK || (resultCode == 2 && !data.getBooleanExtra("choose_one", false))) {
			// several channels, or a zero-channel split that replaced them: they fill the cells anew
			LivePreviewManager.setChannels(chosen);
			playAll();
		} else if (resultCode == Activity.RESULT_FIRST_USER || resultCode == 2) {
			// one more channel (or split), the last one added to the chosen list
			ChannelInfoExt channel = resultCode == 2 ? chosen.get(chosen.size() - 1)
					: (ChannelInfoExt) data.getSerializableExtra("selected_channel");
			if (channel != null) {
				play(LivePreviewManager.addChannel(channel));
			}
		}
	}

	private void playAll() {
		for (int i = mShown - 1; i >= 0; i--) {
			mPlayWin.removeCamera(i);
		}
		mShown = 0;
		for (int i = 0; i < LivePreviewManager.getChannels().size(); i++) {
			play(i);
		}
	}

	private void play(int index) {
		mPlayWin.addCamera(index, LivePreviewManager.createCamera(LivePreviewManager.getChannels().get(index)));
		mPlayWin.playAsync(index);
		mShown = Math.max(mShown, index + 1);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.live_stop) {
			for (int i = 0; i < mShown; i++) {
				mPlayWin.stopAsync(i);
			}
		} else if (LivePreviewManager.getChannels().isEmpty()) {
			showToast(R.string.select_channel_tv);
		} else {
			playAll();
		}
	}

	@Override
	public void onCommonTitleClick(int id) {
		if (id == 0) {
			sendToActivity(EventId.EVENT_SHOW_MENU, null);
		} else if (id == 1) {
			openChannelList(false);
		}
	}

	@Override
	public void onWindowSelected(int winIndex) {
		if (winIndex >= LivePreviewManager.getChannels().size()) {
			openChannelList(true);
		}
	}

	@Override
	public void onPlayerResult(int winIndex, int code, int type) {
		if (code == PLAY_FAILED) {
			showToast(R.string.live_play_failed);
		}
	}
}
