package com.mm.dss.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.mm.dss.application.DssApplication;
import com.mm.dss.mobile.R;

/**
 * The app's short sounds, loaded once. Sound 0 is the snapshot shutter.
 */
public class MusicTool {
    private static MusicTool _instance;
    private SoundPool mPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
    private int[] mSounds;

    private MusicTool(Context context) {
        mSounds = new int[] { mPool.load(context, R.raw.capture, 1) };
    }

    public static synchronized MusicTool get() {
        if (_instance == null) {
            _instance = new MusicTool(DssApplication.get());
        }
        return _instance;
    }

    /**
     * Plays sound id once when loop is 0, loop more times after that, or forever for -1.
     */
    public void playSound(int id, int loop) {
        mPool.play(mSounds[id], 1f, 1f, 1, loop, 1f);
    }
}
