package com.mm.dss.pos.priview;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mm.dss.common.baseclass.BaseFragment;
import com.mm.dss.common.baseclass.BaseLiveListener;
import com.mm.dss.mobile.R;
import com.mm.dss.util.MusicTool;
import com.mm.uc.PlayWindow;

/**
 * Player of one recording in window 0 of a play window, with a control bar (play/pause, sound,
 * snapshot), a seek bar between begin and end time, a loading cover and a replay cover. The bar
 * hides 5 s after the fragment itself (a Runnable) is posted and comes back on a tap. Subclasses
 * play, seek and capture.
 */
public abstract class VSMediaPlayFragment extends BaseFragment implements View.OnClickListener, Runnable {

    private static final int DISMISS_DELAY = 5000;

    protected PlayWindow mPlayWin;
    protected Handler mHander;
    protected SeekBar mSeekbar;
    protected View mediaSeekBarLayout;
    protected TextView mediaName;
    /**
     * Tag true: paused or stopped (the play icon shows).
     */
    protected ImageView mediaPlayOrPause;
    /**
     * Tag true: sound on. It always holds a Boolean.
     */
    protected ImageView mediaSound;
    protected TextView seekBarBeginTime;
    protected TextView seekBarEndTime;
    protected View mReplayLayout;
    protected View mSurfaceParentView;
    /**
     * Bytes received since the fragment started.
     */
    protected long mTotalFlow = 0;
    protected boolean isPlaying = false;
    protected boolean isBackPress = false;
    protected BaseLiveListener mBaseWindowListener;
    protected MusicTool mMusicTool;

    private View mControlBar;
    private View mLoading;
    private TextView mLoadingText;

    /**
     * Hides the controls.
     */
    protected Runnable DissRunnable = new Runnable() {
        @Override
        public void run() {
            runnaleDiss(View.INVISIBLE);
        }
    };

    public abstract void play(int strRes);

    /**
     * @param progress seconds from the begin of the seek bar
     */
    public abstract void seek(int progress);

    /**
     * @return the snapshot's path, null when none was saved
     */
    public abstract String capture();

    public abstract boolean openAudio();

    public abstract boolean closeAudio();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHander = new Handler();
        mMusicTool = MusicTool.get();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.vs_media_play_fragment, container, false);
        mSurfaceParentView = v.findViewById(R.id.vs_media_surface_parent);
        mPlayWin = (PlayWindow) v.findViewById(R.id.vs_media_play_window);
        mediaName = (TextView) v.findViewById(R.id.vs_media_name);
        mLoading = v.findViewById(R.id.vs_media_loading);
        mLoadingText = (TextView) v.findViewById(R.id.vs_media_loading_text);
        mReplayLayout = v.findViewById(R.id.vs_media_replay);
        mediaSeekBarLayout = v.findViewById(R.id.vs_media_seekbar_layout);
        mSeekbar = (SeekBar) v.findViewById(R.id.vs_media_seekbar);
        seekBarBeginTime = (TextView) v.findViewById(R.id.vs_media_begin_time);
        seekBarEndTime = (TextView) v.findViewById(R.id.vs_media_end_time);
        mControlBar = v.findViewById(R.id.vs_media_control_bar);
        mediaPlayOrPause = (ImageView) v.findViewById(R.id.vs_media_play_pause);
        mediaSound = (ImageView) v.findViewById(R.id.vs_media_sound);
        mediaSound.setTag(false);
        setOnClickListener(this, mSurfaceParentView, mReplayLayout, mediaPlayOrPause, mediaSound,
                v.findViewById(R.id.vs_media_capture));
        return v;
    }

    @Override
    public void onDestroyView() {
        mHander.removeCallbacksAndMessages(null);
        mPlayWin.stopAsync(0);
        super.onDestroyView();
    }

    /**
     * Posted when playback starts: the controls hide in 5 s.
     */
    @Override
    public void run() {
        mHander.removeCallbacks(DissRunnable);
        mHander.postDelayed(DissRunnable, DISMISS_DELAY);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vs_media_surface_parent:
                // A tap hides the controls, or shows them for 5 s.
                if (mControlBar.getVisibility() == View.VISIBLE) {
                    mHander.removeCallbacks(DissRunnable);
                    runnaleDiss(View.INVISIBLE);
                } else {
                    runnaleDiss(View.VISIBLE);
                    run();
                }
                break;
            case R.id.vs_media_sound:
                boolean on = !(Boolean) mediaSound.getTag();
                if (on ? openAudio() : closeAudio()) {
                    mediaSound.setTag(on);
                    mediaSound.setSelected(on);
                }
                break;
            case R.id.vs_media_capture:
                capture();
                break;
            case R.id.vs_media_replay:
                replay();
                break;
            default:
                break;
        }
    }

    protected void runnaleDiss(int visibility) {
        mControlBar.setVisibility(visibility);
    }

    public void setCanSeekChanged(boolean canSeek) {
        mSeekbar.setEnabled(canSeek);
    }

    /**
     * @param strRes message shown, 0 for none
     */
    public synchronized void stop(int strRes) {
        if (strRes != 0) {
            showToast(strRes);
        }
    }

    public void replay() {
        mReplayLayout.setVisibility(View.GONE);
    }

    protected void showLoading(int strRes) {
        mLoadingText.setText(strRes);
        mLoading.setVisibility(View.VISIBLE);
    }

    protected void dismissLoading() {
        mLoading.setVisibility(View.GONE);
    }
}
