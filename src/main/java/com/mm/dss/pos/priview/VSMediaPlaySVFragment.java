/*
 * Plays back recorded video from one of several channels around a point-of-sale receipt time,
 * shows the position on a seek bar and lets the user seek, pause, capture a frame and swipe
 * between channels. onCreate derives a window from five minutes before the receipt to one hour
 * after it, and play builds a playback request from the current channel string. It then queries
 * for recordings, and onQueryRecord starts the stream in player window 0. Player callbacks in
 * MyBaseWindowListener keep progress, mStartTime and the play/pause button tag in step, with UI
 * work posted to mHander. The tag is true while the button shows the play icon (paused or stopped)
 * and false while it shows the pause icon.
 */
package com.mm.dss.pos.priview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Toast;

import com.android.business.entity.PosMessageInfo;
import com.dahua.common.utils.ToastUtils;
import com.mm.Api.DSSPBCamera;
import com.mm.Api.Time;
import com.mm.dss.common.baseclass.BaseLiveListener;
import com.mm.dss.entity.DssPlayBackVo;
import com.mm.dss.localfile.LocalFileManager;
import com.mm.dss.mobile.R;
import com.mm.dss.playback.task.QueryRecordTask;
import com.mm.uc.IWindowListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicBoolean;

public class VSMediaPlaySVFragment extends VSMediaPlayFragment implements QueryRecordTask.QueryRecordListener {
    SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


    public static final String ALARM_RECORD_START_TIME = "ALARM_RECORD_START_TIME";

    public interface OnMediaPlayStateChangedListener {
        public void onPlayComplete();
    }

    /**
     * Set once the stream has actually played; until then onClick keeps capture and sound clicks
     * from reaching the base class.
     */
    private AtomicBoolean isRTSPPlayReady = new AtomicBoolean(false);

    public interface onPageSlipListener {
        public void onpageNum(int num);
    }


    /**
     * The host activity, cast in onAttach, is told of each channel change as -1 or +1.
     */
    private onPageSlipListener mCallback;


    /**
     * Throws CancellationException when the activity does not implement onPageSlipListener, so
     * mCallback is non-null after a successful attach.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            mCallback = (onPageSlipListener) activity;
        } catch (ClassCastException e) {
            throw new CancellationException(activity.toString() + "must implement onEndNodeSelectedListener");
        }
    }

    /**
     * Last player position in seconds, on the same epoch scale as mStartTime / 1000, as the
     * multiplications by 1000 below show.
     */
    private long current = 0;


    /**
     * Reset by play and startPlay so that the next onPlayerTime rebases mStartTime on the first
     * frame actually played.
     */
    private boolean isFirstPlayResult = true;

    /**
     * 录像开始时间
     */
    private long alarmStartTime = 0;

    private long cloudTimeOffset = -1;

    /**
     * POS小票信息
     */
    private PosMessageInfo posInfo = null;

    /**
     * 播放列表
     */
    private ArrayList<String> videoChannelList = null;

    /**
     * Seek bar window in epoch milliseconds; it stays 0 to 0 when the receipt time string is
     * empty.
     */
    private long mStartTime = 0;
    private long mEndTime = 0;

    /* 回放信息 */
    private DssPlayBackVo vo = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        args = getArguments();
        if (args != null) {
            posInfo = (PosMessageInfo) args.getSerializable(POS_CHANNEL_INFO);
            videoChannelList = (ArrayList<String>) args.getSerializable(POS_VIDEO_CHANNEL_INFO);
            // For a receipt at T ms, the bar runs from T - 300000 to T + 3600000, which is 3900
            // seconds of seek bar.
            String timeStr = posInfo.getReceiptTimeStr();
            if (!TextUtils.isEmpty(timeStr)) {
                mStartTime = Long.parseLong(timeStr) - 5 * 60 * 1000;
                mEndTime = Long.parseLong(timeStr) + 60 * 60 * 1000;
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mediaSeekBarLayout.setVisibility(View.VISIBLE);
        mediaName.setVisibility(View.GONE);
        mSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // progress holds the last position the user dragged to, in seconds from
                // mStartTime.
                seek(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Cancels the pending auto-hide so the controls stay visible while dragging.
                mHander.removeCallbacks(DissRunnable);
                runnaleDiss(View.VISIBLE);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    VSMediaPlaySVFragment.this.progress = progress;
                    // Dragging to 90 shows the time mStartTime + 90000 ms.
                    beginTime = TimeDataHelper.getTime(mStartTime + (progress * 1000));
                    seekBarBeginTime.setText(beginTime);

                    //播放时间与结束时间相同
                    if (seekBarBeginTime.getText().toString().equals(seekBarEndTime.getText().toString())) {
                        finish();
                        Toast.makeText(getActivity(), getActivity().getString(R.string.playback_finished_ng), Toast.LENGTH_SHORT).show();
                    }

                    Log.e("JN_test","progress ::  "+progress);
                }
            }
        });

        mBaseWindowListener = new MyBaseWindowListener();
        mPlayWin.setWindowListener(mBaseWindowListener);
        mPlayWin.enablePTZ(0);
        mPlayWin.setFreezeMode(true);

        // Must come before play so the bar matches the receipt window until the first player time
        // rebases it.
        initSeekBarAndTime();

        play();

    }

    /**
     * Bar units are whole seconds: max = (mEndTime - mStartTime) / 1000, e.g. 3900 for the default
     * window.
     */
    private void initSeekBarAndTime() {
        mSeekbar.setMax((int) ((mEndTime - mStartTime) / 1000));
        Log.e("initSeekBarAndTime", "max is " + (mEndTime - mStartTime) / 1000);
        mSeekbar.setProgress(0);
        String startTimeTV = TimeDataHelper.getTime(mStartTime);
        String endTimeTV = TimeDataHelper.getTime(mEndTime);
        seekBarBeginTime.setText(startTimeTV);
        seekBarEndTime.setText(endTimeTV);
    }

    @Override
    public void onPause() {
        super.onPause();

        Object tag = mediaPlayOrPause.getTag();
        // Pauses only when leaving by something other than back and when the button is not already
        // in its paused state.
        if (!isBackPress && (tag == null || !(Boolean) tag)) {
            if (isPlaying) {
                pause();
            }
        }
    }

    /**
     * Posted to the handler so the bar reset and the stop run on the handler's thread, and only
     * while the fragment is attached.
     */
    private void finish() {
        if (mHander != null) {
            mHander.post(new Runnable() {
                @Override
                public void run() {
                    if (VSMediaPlaySVFragment.this.isAdded()) {
                        initSeekBarAndTime();
                        VSMediaPlaySVFragment.this.stop(0);
                    }
                }
            });
        }
    }

    @Override
    public void setCanSeekChanged(boolean canSeek) {
        super.setCanSeekChanged(canSeek);
    }

    /**
     * The player returns 1 for success; any other value reads as failure.
     */
    @Override
    public boolean openAudio() {
        return mPlayWin.playAudio(0) == 1;
    }

    @Override
    public boolean closeAudio() {
        return mPlayWin.stopAudio(0) == 1;
    }

    /**
     * strRes is a message resource passed to the base stop; 0 is used for a normal end.
     */
    @Override
    public synchronized void stop(int strRes) {
        isPlaying = false;
        super.stop(strRes);
        stop4PlayWindow();
        if (mHander != null) {
            mHander.post(new Runnable() {
                @Override
                public void run() {
                    if (VSMediaPlaySVFragment.this.isAdded()) {
                        dismissLoading();
                        mReplayLayout.setVisibility(View.VISIBLE);
                        mediaPlayOrPause.setTag(true);
                        mediaPlayOrPause.setImageResource(R.drawable.media_play_playvideo_btn);
                    }
                }
            });
            // Removes pending posts of the fragment itself as a Runnable, which startPlay queues.
            mHander.removeCallbacks(this);
        }
    }

    /**
     * Stops audio first, then stops window 0 asynchronously.
     */
    public void stop4PlayWindow() {
        closeAudio();
        mPlayWin.stopAsync(0);
    }

    /**
     * Turns player callbacks for window 0 into seek bar updates, loading states and stops.
     */
    @SuppressLint("ValidFragment")
    class MyBaseWindowListener extends BaseLiveListener {
        @Override
        public void onPlayerResult(int winIndex, int code, int type) {
            Log.d("TAG", "onPlayerResult[code:]" + code + "[type:]" + type);
            Log.e("PublicCloud","onPlayerResult[code:]"+code+"[type:]"+type);
            // Any other code is ignored. UI work goes through the handler and is skipped once the
            // fragment is detached.
            switch (code) {
                case HLS_DOWNLOAD_FAILD: {
                    if (mHander != null) {
                        mHander.post(new Runnable() {
                            @Override
                            public void run() {
                                if (VSMediaPlaySVFragment.this.isAdded()) {
                                    stop(R.string.video_monitor_play_error);
                                }
                            }
                        });
                    }
                    break;
                }
                case HLS_PALY_SUCCESS: {
                    if (mHander != null) {
                        mHander.post(new Runnable() {
                            @Override
                            public void run() {
                                if (VSMediaPlaySVFragment.this.isAdded()) {
                                    Log.e("seek", "seek ok" + code + "--" + type);
                                    dismissLoading();
                                }
                            }
                        });
                    }
                    break;
                }
                case HLS_SEEK_FAILD: {
                    if (mHander != null) {
                        mHander.post(new Runnable() {
                            @Override
                            public void run() {
                                if (VSMediaPlaySVFragment.this.isAdded()) {
                                    stop(R.string.video_monitor_play_error);
                                }
                            }
                        });
                    }
                    break;
                }
            }

        }

        @Override
        public boolean onTranslateBegin(int nWinIndex) {
            Log.d("TAG", "onTranslateBegin:" + nWinIndex);
            return true;
        }


        @Override
        public void onTranslate(int nWinIndex, float dx, float dy) {
            super.onTranslate(nWinIndex, dx, dy);
            Log.d("TAG", "onTranslate:" + nWinIndex);
        }

        @Override
        public boolean onTranslateEnd(int nWinIndex) {
            Log.d("TAG", "onTranslateEnd:" + nWinIndex);
            return super.onTranslateEnd(nWinIndex);
        }

        /**
         * Runs once the stream is playing: marks it ready, reopens audio if the sound button tag
         * is true, and sets isPlaying so pause and start take effect.
         */
        @Override
        public void onStreamPlayed(int winIndex) {
            Log.d("TAG", "onStreamPlayed");
            isRTSPPlayReady.set(true);

            boolean soundOn = (Boolean) mediaSound.getTag();
            System.out.println("*******openVideo result:" + soundOn);
            if (soundOn) {
                boolean openAudio = openAudio();
                System.out.println("******openAudio result:" + openAudio);
            }

            isPlaying = true;
            if (mHander != null) {
                mHander.post(new Runnable() {
                    @Override
                    public void run() {
                        if (VSMediaPlaySVFragment.this.isAdded()) {
                            dismissLoading();
                        }
                    }
                });
            }
        }

        @Override
        public void onStreamStartRequest(int winIndex) {
            Log.d("TAG", "onStreamStartRequest");
            showLoading(R.string.video_monitor_loading);
        }

        /**
         * Adds each received chunk to the running traffic total in mTotalFlow.
         */
        @Override
        public void onReceiveData(int winIndex, int len) {
            mTotalFlow += len;
        }


        /**
         * A tap on the video window is handled as a click on the surface's parent view.
         */
        @Override
        public void onWindowSelected(int nWinIndex) {

            onClick(mSurfaceParentView);
        }

        /**
         * Shows the data-caching message until onStreamPlayed or a success code dismisses it.
         */
        @Override
        public void onPlayReady(int nWinIndex) {
            Log.d("TAG", "onPlayReady");
            if (mHander != null) {
                mHander.post(new Runnable() {
                    @Override
                    public void run() {
                        if (VSMediaPlaySVFragment.this.isAdded()) {
                            showLoading(R.string.video_monitor_data_cache);
                        }
                    }
                });
            }
        }

        @Override
        public void onNetworkDisconnected(int winIndex) {
            Log.d("TAG", "onNetworkDisconnected");
            stop(R.string.video_monitor_record_play_error);
        }

        @Override
        public void onPlayFinished(int winIndex) {
            Log.d("TAG", "onPlayFinished");
            finish();
        }

        /**
         * Converts the player time into seconds past mStartTime and updates the bar until the
         * position reaches mEndTime, then ends playback.
         */
        @Override
        public void onPlayerTime(int winIndex, Time time) {
            current = time.toSeconds();
            if (isFirstPlayResult) {
                // On the first result the bar's origin moves to the first played frame, so
                // progress starts at 0 and initSeekBarAndTime recomputes max against the unchanged
                // mEndTime.
                mStartTime = current * 1000;
            }
            // Example: mStartTime 1000000000 ms and current 1000000120 s gives progress 120.
            progress = (int) (current - mStartTime / 1000);
            Log.e("onPlayerTime","progress ::  "+progress);
            Log.e("onPlayerTime","beginTime1 ::  "+beginTime);

            if (mHander != null) {
                mHander.post(new Runnable() {
                    @Override
                    public void run() {
                        if (VSMediaPlaySVFragment.this.isAdded()) {
                            if (isFirstPlayResult) {
                                initSeekBarAndTime();
                                isFirstPlayResult = false;
                            }
                            // current is in seconds, so it is scaled to milliseconds before the
                            // comparison with mEndTime.
                            if (current * 1000 < mEndTime) {
                                mSeekbar.setProgress(progress);
                                beginTime = TimeDataHelper.getTime(current * 1000);
                                seekBarBeginTime.setText(beginTime);
                                Log.e("onPlayerTime", "beginTime ::  " + beginTime);
                            } else {
                                Log.e("onPlayerTime","current<mEndTime");
                                Log.e("onPlayerTime", current + "--" + mEndTime);
                                // Fills the bar to its end before finishing, so it never stops
                                // short of the end.
                                mSeekbar.setProgress(mSeekbar.getMax());
                                finish();
                            }
                        }
                    }
                });
            }
        }

        @Override
        public void onSlippingEnd(IWindowListener.Direction direction) {

            // ordinal 2: 左滑, ordinal 3: 右滑
            switch (direction.ordinal()) {
                case 3: {
                    Log.e("onSlippingEnd","右");
                    // Moves to the previous channel only when one exists, so currentNum never goes
                    // below 0.
                    if (videoChannelList != null && videoChannelList.size() > 0 && currentNum > 0) {
                        currentNum--;
                        mCallback.onpageNum(-1);
                        finish();
                        play();

                    }
                    break;
                }
                case 2: {
                    Log.e("onSlippingEnd","左");

                    // Moves to the next channel only while currentNum is below the last index,
                    // size - 1.
                    if (videoChannelList != null && videoChannelList.size() > 0 && (videoChannelList.size() - 1) > currentNum) {
                        currentNum++;
                        mCallback.onpageNum(1);
                        finish();
                        play();
                    }
                    break;
                }
            }
        }

    }


    /**
     * Result codes matched in onPlayerResult; all other codes fall through with no action.
     */
    final static int HLS_DOWNLOAD_FAILD = 0;
    final static int HLS_PALY_SUCCESS = 1;
    final static int HLS_SEEK_FAILD = 4;

    /**
     * Index into videoChannelList of the channel being played, kept within 0 to size - 1 by the
     * swipe handlers.
     */
    private int currentNum = 0;

    public static final String POS_CHANNEL_INFO = "POS_CHANNEL_INFO";

    public static final String POS_VIDEO_CHANNEL_INFO = "POS_VIDEO_CHANNEL_INFO";
    private String beginTime;
    /**
     * Bar position in seconds from mStartTime, written by both the drag listener and onPlayerTime.
     */
    private int progress;
    private long receiptTime;
    private Bundle args;


    /**
     * The seek bar follows the other controls only while playing; otherwise it stays invisible.
     */
    @Override
    protected void runnaleDiss(int visibility) {
        super.runnaleDiss(visibility);
        if (isPlaying) {
            mediaSeekBarLayout.setVisibility(visibility);
        } else {
            mediaSeekBarLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sets the button to its playing state before seeking, then converts the bar seconds to an
     * absolute time, e.g. progress 60 gives mStartTime + 60000 ms.
     */
    @Override
    public void seek(int progress) {

        Log.e("seek", String.valueOf(progress));

        mediaPlayOrPause.setTag(false);
        mediaPlayOrPause.setImageResource(R.drawable.media_play_suspendvideo_btn);
        // cloudTimeOffset adds alarmStartTime only when the arguments carry
        // ALARM_RECORD_START_TIME.
        if (args != null && args.containsKey(ALARM_RECORD_START_TIME)) {
            cloudTimeOffset = alarmStartTime + progress;
        } else {
            cloudTimeOffset = progress;
        }
        // Seeks only when window 0 exists; otherwise only the button state and offset change.
        if (null != mPlayWin.getWindow(0)) {
            Calendar cal = Calendar.getInstance();//使用日历类
            Date date = new Date(mStartTime + (progress * 1000));
            cal.setTime(date);
            Time time = new Time(cal);

            mPlayWin.seekAsync(0, time);
        }

    }

    /**
     * Returns the saved snapshot path, or null when storage is missing, the SD card check fails or
     * the snapshot fails.
     */
    @Override
    public String capture() {
        String captureFilePath = null;
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ToastUtils.show(this.getActivity(), R.string.common_tip_no_sdcard);
        } else if (!FileStorageUtil.checkSDCard()) {
            ToastUtils.show(this.getActivity(), R.string.common_tip_sdcard_is_full_capture);
        } else {
            captureFilePath = LocalFileManager.createSnapPath();
            int ret = mPlayWin.snapShot(0, captureFilePath);
            // snapShot returns 1 on success; the sound plays and the media scan lets the gallery
            // list the new image.
            if (ret == 1) {
                mMusicTool.playSound(0, 0);
                // 系统相册刷新
                MediaScannerConnection.scanFile(getActivity(), new String[]{captureFilePath}, null, null);
                String saveTo = getActivity().getString(R.string.live_capture_success);

                Toast.makeText(getActivity(), saveTo, Toast.LENGTH_SHORT).show();
            } else {
                captureFilePath = null;
                Toast.makeText(getActivity(), R.string.video_monitor_image_capture_failed, Toast.LENGTH_SHORT).show();
            }
        }
        return captureFilePath;
    }

    /**
     * Lets the base class reset its replay state, then restarts from the current channel.
     */
    @Override
    public void replay() {
        super.replay();
        play();
    }

    /**
     * Does nothing unless playing, and returns true either way; the tag becomes true so a later
     * click resumes.
     */
    public boolean pause() {

        if (isPlaying) {
            mPlayWin.pauseAsync(0);
            mediaPlayOrPause.setTag(true);
            mediaPlayOrPause.setImageResource(R.drawable.media_play_playvideo_btn);
        }
        return true;
    }

    /**
     * Resumes only a playing stream, and returns true either way.
     */
    public boolean start() {
        if (isPlaying) {
            mPlayWin.resumeAsync(0);
            mediaPlayOrPause.setTag(false);
            mediaPlayOrPause.setImageResource(R.drawable.media_play_suspendvideo_btn);
        }
        return true;
    }


    @Override
    public void onClick(View v) {
        boolean passToBase = true;
        // Capture and sound clicks are withheld from the base class until the stream has played
        // once.
        if ((v.getId() == R.id.vs_media_capture || v.getId() == R.id.vs_media_sound) && !isRTSPPlayReady.get()) {
            passToBase = false;
        }
        if (passToBase && mHander != null) {
            super.onClick(v);
        }
        // When not playing, a click starts a new play; otherwise a true tag (paused) resumes and a
        // false tag pauses.
        if (v.getId() == R.id.vs_media_play_pause) {
            if (!isPlaying) {
                play();
            } else {
                Object tag = mediaPlayOrPause.getTag();
                if (null != tag && ((Boolean) tag)) {
                    start();
                } else {
                    pause();
                }
            }
        }
    }


    /**
     * Ignores results once the fragment is no longer resumed; a nonzero nRet or a count of 0 ends
     * playback with a message.
     */
    @Override
    public void onQueryRecord(int nRet, int count) {
        if (!this.isResumed()) {
            return;
        }
        if (nRet != 0) {
            showToast(R.string.playback_query_failed);
            finish();
        } else if (count == 0) {
            showToast(R.string.playback_query_success_no_record);
            finish();
        } else {
            startPlay();
        }
    }

    /**
     * A strRes of 0 or below shows the default loading message.
     */
    @Override
    public synchronized void play(int strRes) {
        if (strRes > 0) {
            showLoading(strRes);
        } else {
            showLoading(R.string.video_monitor_loading);
        }


        // An empty or missing channel list only clears the loading indicator.
        if (videoChannelList == null || videoChannelList.size() < 1) {
            dismissLoading();
            return;
        }
        vo = new DssPlayBackVo();
        // Each entry must hold exactly five "$"-separated fields; "A$B$C$D$1" gives camera id
        // "A$B$C$D" and record source 2.
        String[] fields = videoChannelList.get(currentNum).split("\\$");

        // split drops trailing empty strings, so an entry ending in "$" yields four fields and is
        // rejected here.
        if (fields.length != 5) {
            ToastUtils.show(getActivity(), getString(R.string.video_monitor_record_play_error));
            Log.e("play", "channelid$name error");
            dismissLoading();
            return;
        }

        String channelId = fields[0] + "$" + fields[1] + "$" + fields[2] + "$" + fields[3];
        String channelname = "";

        Log.e("play", "channelid is  " + channelId + "  channelname is " + channelname);
        vo.setCameraId(channelId);//相机id
        vo.setName(channelname);//相机名字

        // A non-numeric fifth field makes parseInt throw NumberFormatException out of play.
        vo.setRecordSource(Integer.parseInt(fields[4]) + 1);
        // Without a receipt time, receiptTime keeps its last value, which is 0 on the first call.
        if (null != posInfo.getReceiptTime()) {
            receiptTime = Long.parseLong(posInfo.getReceiptTimeStr());
        }
        Calendar cal = Calendar.getInstance();//使用日历类
        // The recording is searched from five minutes before the receipt, as the bar shows it.
        cal.setTimeInMillis(receiptTime - 5 * 60 * 1000);
        vo.setDate(cal);//日期
        vo.setPosSearch(true);
        vo.setRequestMode(DssPlayBackVo.REQUEST_MODE_PLAYBACK);


        // With no record info on the request, it first queries for recordings, and onQueryRecord
        // calls startPlay when some are found.
        if (vo.getRecordInfo() == null) {
            new QueryRecordTask(vo, this).execute();
        } else {
            startPlay();
        }
    }

    /**
     * Resets first-result handling and the offset before each new play, so swipes and replays
     * rebase the bar afresh.
     */
    public void play() {
        isFirstPlayResult = true;
        if (args != null && args.containsKey(ALARM_RECORD_START_TIME)) {
            cloudTimeOffset = alarmStartTime;
        } else {
            cloudTimeOffset = -1;
        }
        play(-1);
    }

    /**
     * Replaces whatever camera was in window 0 with the one built from vo, so vo must be set by
     * play first.
     */
    public void startPlay() {
        isFirstPlayResult = true;
        DSSPBCamera camera = vo.createCamera();
        mPlayWin.removeCamera(0);
        mPlayWin.addCamera(0, camera);

        mPlayWin.enablePTZ(0);
        mPlayWin.playAsync(0);
        mediaPlayOrPause.setTag(false);
        mediaPlayOrPause.setImageResource(R.drawable.media_play_suspendvideo_btn);
        if (mHander != null) {
            // Queues the fragment's own run, which stop cancels with removeCallbacks.
            mHander.post(this);
        }
    }
}
