/*
 * Plays back a local recording file. onCreate binds a FilePlayBackManager, and handleInputData
 * gives it the FilePlayBackVo from the input bundle, then starts playback half a second later.
 * When onFileTimeAsync reports the file's time range, the begin and end are written into the
 * manager's vo and message 1003 is posted. handlerMessage then reads the time slices from the
 * manager and applies them. Both the back button and the device-list action finish the activity.
 */
package com.mm.dss.playback;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mm.Api.Time;
import com.mm.dss.entity.FilePlayBackVo;
import com.mm.dss.mobile.R;
import com.mm.dss.playback.manager.FilePlayBackManager;
import com.mm.dss.view.CommonTitle;

public class FilePlayBackFragment extends PlayBackFragment {
    public static FilePlayBackFragment crateInstance(Bundle data) {
        FilePlayBackFragment f = new FilePlayBackFragment();
        f.InputData = data;
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The manager is bound and canGotoDeviceList is cleared before super.onCreate runs, so the
        // parent's onCreate already sees both.
        bindManager(new FilePlayBackManager());
        canGotoDeviceList = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.hideCloseBtn();
    }

    @Override
    protected View inflateLayout(LayoutInflater inflater,
                                 ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.file_manager_play_back_fragment, null);
        CommonTitle title = (CommonTitle) layout.findViewById(R.id.title);
        title.setLeftIcon(R.drawable.common_title_back);
        title.setText(R.string.file_manager_local_video);
        return layout;
    }

    @Override
    protected void handleInputData() {
        // With no input bundle, no data is set and playback never starts.
        if (InputData != null) {
            FilePlayBackVo vo = (FilePlayBackVo) InputData.getSerializable("vo");
            mManager.setData(vo);
            // The Handler is tied to the looper of the calling thread, and startPlay runs 500 ms
            // after input handling.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startPlay();
                }
            }, 500);
        }
    }

    @Override
    public void onCommonTitleClick(int id) {
        if (id == 0) {    // 返回
            getActivity().finish();
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        super.handlerMessage(msg);
        // 1003 is the code posted by onFileTimeAsync, so the slices are read only after the vo's
        // begin and end have been updated.
        if (msg.what == 1003) {
            setTimeSlices(mManager.getTimeSlices());
        }
    }

    @Override
    protected void onFileTimeAsync(int threadId, Time begin, Time end) {
        // The range is written into the object the manager returns, which is the object
        // getTimeSlices reads later.
        FilePlayBackVo vo = (FilePlayBackVo) mManager.getData();
        vo.setBegin(begin.getCalendar());
        vo.setEnd(end.getCalendar());

        // The timeline is not updated here; it is updated through a posted message so that
        // setTimeSlices runs in handlerMessage.
        postMessage(obtainMessage(1003));
    }

    @Override
    protected void openDeviceList() {
        getActivity().finish();
    }
}
