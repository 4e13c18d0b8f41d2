/*
 * Plays back recordings from a remote device. A DssPlayBackVo arrives from the input bundle or
 * from the device-list result and is stored in the manager. If the vo has no record info, a
 * QueryRecordTask queries first and onQueryRecord starts playback only when records exist;
 * otherwise playback starts at once. On destroy, the current vo is sent to the activity for
 * saving, or null when the player is idle.
 */
package com.mm.dss.playback;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.mm.dss.application.EventId;
import com.mm.dss.entity.DssPlayBackVo;
import com.mm.dss.mobile.R;
import com.mm.dss.playback.manager.RemotePlayBackManager;
import com.mm.dss.playback.task.QueryRecordTask;
import com.mm.dss.view.CommonTitle;

public class RemotePlayBackFragment extends PlayBackFragment implements
		QueryRecordTask.QueryRecordListener {

	public static RemotePlayBackFragment crateInstance(Bundle data) {
		RemotePlayBackFragment fragment = new RemotePlayBackFragment();
		fragment.InputData = data;
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Unlike FilePlayBackFragment, the manager is bound only after the parent's onCreate has
		// run.
		bindManager(new RemotePlayBackManager());
		canGotoDeviceList = true;
	}

	@Override
	public void onDestroy() {
		// 处理录像回放相关参数
		Bundle data = new Bundle();
		// An idle player saves null, so the activity keeps no vo for a session that is not
		// playing.
		data.putSerializable("vo",
				mPlayer.isIdle() ? null : (DssPlayBackVo) mManager.getData());
		sendToActivity(EventId.EVENT_SAVE_PLAYBACK_DATA, data);

		// If the unrecord button is showing, the record buttons are swapped back and a success
		// toast is shown before the parent tears down.
		if ((mPortCtrl.mUnrecord != null)
				&& (View.VISIBLE == mPortCtrl.mUnrecord.getVisibility())) {
			mPortCtrl.mUnrecord.setVisibility(View.GONE);
			mPortCtrl.mRecord.setVisibility(View.VISIBLE);
			Toast.makeText(getActivity(), R.string.live_record_success,
					Toast.LENGTH_SHORT).show();
		}

		super.onDestroy();
	}

	@Override
	protected View inflateLayout(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.play_back_fragment, null);
		CommonTitle title = (CommonTitle) layout.findViewById(R.id.title);
		title.setLeftIcon(R.drawable.common_title_list);
		title.setText(R.string.play_back);
		return layout;
	}

	@Override
	protected void handleInputData() {
		if (InputData != null) {
			DssPlayBackVo vo = (DssPlayBackVo) InputData.getSerializable("vo");
			// A bundle without "vo" leaves the manager untouched, and nothing plays.
			if (vo == null) {
				return;
			}

			mManager.setData(vo);
			// Without record info, playback waits for the task, which reports back through
			// onQueryRecord on this fragment.
			if (vo.getRecordInfo() == null) {
				new QueryRecordTask(vo, RemotePlayBackFragment.this).execute();
			} else {
				startPlay();
			}
		}
	}

	@Override
	protected void onDeviceListResult(Intent data) {
		// Follows the same path as handleInputData, but takes the vo from the returned intent.
		DssPlayBackVo vo = (DssPlayBackVo) data.getSerializableExtra("vo");
		if (vo == null) {
			return;
		}

		mManager.setData(vo);
		if (vo.getRecordInfo() == null) {
			new QueryRecordTask(vo, RemotePlayBackFragment.this).execute();
		} else {
			startPlay();
		}
	}

	@Override
	public void onQueryRecord(final int errCode, final int records) {
		// Results that arrive while the fragment is not resumed are dropped, with no playback and
		// no toast.
		if (!isResumed()) {
			return;
		}
		Log.i("RemotePlayBackFragment", "QueryRecord Failed--> error code is "
				+ errCode);
		// For example, errCode 0 with records 0 shows the no-record toast, errCode 0 with 3
		// records plays, 1010 shows the overtime toast, and any other code shows the failure
		// toast.
		if (errCode == 0) { // success
			if (records == 0) {
				showToast(R.string.playback_query_success_no_record);
			} else {
				startPlay();
			}
		} else if(errCode == 1010){ // over Time
			showToast(R.string.playback_query_overtime);
		}else {
			showToast(R.string.playback_query_failed);
		}
	}

	@Override
	public void onCommonTitleClick(int id) {
		if (id == 0) { // back
			// Back goes to the activity as EVENT_SHOW_MENU rather than finishing it.
			sendToActivity(EventId.EVENT_SHOW_MENU, null);
		}
	}

}
