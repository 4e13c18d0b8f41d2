package com.mm.dss.playback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.Api.Camera;
import com.mm.Api.Time;
import com.mm.dss.common.baseclass.BaseFragment;
import com.mm.dss.groupTree.PlayBackGroupListActivity;
import com.mm.dss.localfile.LocalFileManager;
import com.mm.dss.mobile.R;
import com.mm.dss.playback.controlbar.PlaybackTimeBar;
import com.mm.dss.playback.controlbar.PlaybackWinCell;
import com.mm.dss.playback.manager.PlayBackManager;
import com.mm.dss.view.CommonTitle;
import com.mm.uc.IWindowListener;
import com.mm.uc.PlayWindow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * DSS mobile <br>
 * 录像回放的基类: one play window that plays what the bound manager describes, the time bar with
 * its recorded slices, and the pause, snapshot, record and close buttons. Subclasses give the
 * layout (inflateLayout, with the views of play_back_fragment) and read their input in
 * handleInputData. A tap on the idle window opens the channel list when canGotoDeviceList.
 */
public abstract class PlayBackFragment extends BaseFragment implements CommonTitle.OnTitleClickListener,
		View.OnClickListener, PlaybackTimeBar.OnSeekListener {
	private static final int REQUEST_DEVICE_LIST = 1;

	/** 输入参数, set by the subclass factories */
	protected Bundle InputData;
	protected PlayBackManager mManager;
	protected Player mPlayer;
	protected PortCtrl mPortCtrl = new PortCtrl();
	protected boolean canGotoDeviceList;
	private CommonTitle mTitle;
	private View mAddHint;

	protected void bindManager(PlayBackManager manager) {
		mManager = manager;
	}

	protected abstract View inflateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	protected abstract void handleInputData();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflateLayout(inflater, container, savedInstanceState);
		mTitle = (CommonTitle) layout.findViewById(R.id.title);
		mTitle.setOnTitleClickListener(this);
		mAddHint = layout.findViewById(R.id.playback_add_hint);
		mPlayer = new Player((PlayWindow) layout.findViewById(R.id.playback_window));
		mPortCtrl.mPlay = (ImageView) layout.findViewById(R.id.playback_play);
		mPortCtrl.mSnapshot = layout.findViewById(R.id.playback_snapshot);
		mPortCtrl.mRecord = layout.findViewById(R.id.playback_record);
		mPortCtrl.mUnrecord = layout.findViewById(R.id.playback_unrecord);
		mPortCtrl.mClose = layout.findViewById(R.id.playback_close);
		mPortCtrl.mTimeText = (TextView) layout.findViewById(R.id.playback_time_text);
		mPortCtrl.mTimeBar = (PlaybackTimeBar) layout.findViewById(R.id.playback_time_bar);
		mPortCtrl.mTimeBar.setOnSeekListener(this);
		setOnClickListener(this, mPortCtrl.mPlay, mPortCtrl.mSnapshot, mPortCtrl.mRecord, mPortCtrl.mUnrecord,
				mPortCtrl.mClose);
		mPlayer.setIdle(true);
		setTimeSlices(null);
		return layout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		handleInputData();
	}

	@Override
	public void onDestroy() {
		// Stopping also saves a recording in progress.
		if (mPlayer != null) {
			mPlayer.stop();
		}
		mPortCtrl = new PortCtrl();
		super.onDestroy();
	}

	/** Plays the manager's camera from its start and shows its slices and name. */
	protected void startPlay() {
		Camera camera = mManager.getCamera();
		if (camera == null) {
			return;
		}
		mPlayer.play(camera);
		setTimeSlices(mManager.getTimeSlices());
		mTitle.setTitle(mManager.getName());
	}

	/** Shows the slices on the time bar and their span (first begin to last end) above it. */
	protected void setTimeSlices(ArrayList<Pair<Calendar, Calendar>> slices) {
		PlaybackWinCell.getInstance().setSlices(slices);
		String text = "";
		if (slices != null && !slices.isEmpty()) {
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			text = sf.format(slices.get(0).first.getTime()) + " - "
					+ sf.format(slices.get(slices.size() - 1).second.getTime());
		}
		mPortCtrl.mTimeText.setText(text);
		mPortCtrl.mTimeBar.invalidate();
	}

	protected void hideCloseBtn() {
		mPortCtrl.mClose.setVisibility(View.GONE);
	}

	protected void openDeviceList() {
		if (canGotoDeviceList) {
			startActivityForResult(new Intent(getActivity(), PlayBackGroupListActivity.class), REQUEST_DEVICE_LIST);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_DEVICE_LIST && resultCode == Activity.RESULT_OK && data != null) {
			onDeviceListResult(data);
		}
	}

	/** The channel list's result ("vo"), when it found records. */
	protected void onDeviceListResult(Intent data) {
	}

	/** The span of the file that starts to play, as the play window reports it. */
	protected void onFileTimeAsync(int threadId, Time begin, Time end) {
	}

	@Override
	public void onCommonTitleClick(int id) {
	}

	@Override
	public void onSeek(Calendar time) {
		if (!mPlayer.isIdle()) {
			mPlayer.mWindow.seekAsync(0, new Time(time));
		}
	}

	@Override
	public void onClick(View v) {
		PlayWindow window = mPlayer.mWindow;
		switch (v.getId()) {
		case R.id.playback_play:
			if (mPlayer.isIdle()) {
				startPlay();
			} else if (window.pauseAsync(0) == 1) {
				mPortCtrl.mPlay.setImageResource(R.drawable.playback_play);
			} else if (window.resumeAsync(0) == 1) {
				mPortCtrl.mPlay.setImageResource(R.drawable.playback_pause);
			}
			break;
		case R.id.playback_snapshot:
			boolean saved = window.snapShot(0, LocalFileManager.createSnapPath()) == 1;
			showToast(saved ? R.string.live_capture_success : R.string.video_monitor_image_capture_failed);
			break;
		case R.id.playback_record:
			if (window.startRecord(0, LocalFileManager.createRecordPath()) == 1) {
				showRecording(true);
			} else {
				showToast(R.string.playback_record_failed);
			}
			break;
		case R.id.playback_unrecord:
			showRecording(false);
			showToast(window.stopRecord(0) == 1 ? R.string.live_record_success : R.string.playback_record_failed);
			break;
		case R.id.playback_close:
			mPlayer.stop();
			setTimeSlices(null);
			break;
		}
	}

	private void showRecording(boolean recording) {
		mPortCtrl.mRecord.setVisibility(recording ? View.GONE : View.VISIBLE);
		mPortCtrl.mUnrecord.setVisibility(recording ? View.VISIBLE : View.GONE);
	}

	/** 竖屏控制栏: the control views, released when the fragment is destroyed. */
	protected static class PortCtrl {
		public ImageView mPlay;
		public View mSnapshot;
		public View mRecord;
		public View mUnrecord;
		public View mClose;
		public TextView mTimeText;
		public PlaybackTimeBar mTimeBar;
	}

	/** Cell 0 of the play window and whether it plays (or is paused) or is idle. */
	protected class Player implements IWindowListener {
		private final PlayWindow mWindow;
		private boolean mIdle = true;

		Player(PlayWindow window) {
			mWindow = window;
			mWindow.setWindowListener(this);
		}

		public boolean isIdle() {
			return mIdle;
		}

		void play(Camera camera) {
			mWindow.addCamera(0, camera);
			mWindow.playAsync(0);
			setIdle(false);
		}

		/** Stops, saving a recording in progress; the window keeps no camera. */
		void stop() {
			mWindow.removeCamera(0);
			setIdle(true);
		}

		private void setIdle(boolean idle) {
			mIdle = idle;
			if (mPortCtrl.mPlay != null) {
				mPortCtrl.mPlay.setImageResource(idle ? R.drawable.playback_play : R.drawable.playback_pause);
				mAddHint.setVisibility(idle && canGotoDeviceList ? View.VISIBLE : View.GONE);
				showRecording(false);
			}
		}

		@Override
		public void onPlayerResult(int winIndex, int code, int type) {
			if (code == PLAY_FAILED) {
				setIdle(true);
				showToast(R.string.playback_play_failed);
			} else if (code == SEEK_FAILED) {
				showToast(R.string.playback_seek_failed);
			}
		}

		@Override
		public void onPlayerTime(int winIndex, Time time) {
			PlaybackWinCell.getInstance().setCurrent(time.getCalendar());
			mPortCtrl.mTimeBar.invalidate();
		}

		@Override
		public void onFileTime(int winIndex, Time begin, Time end) {
			onFileTimeAsync(winIndex, begin, end);
		}

		@Override
		public void onPlayFinished(int winIndex) {
			setIdle(true);
		}

		@Override
		public void onWindowSelected(int winIndex) {
			if (mIdle) {
				openDeviceList();
			}
		}
	}
}
