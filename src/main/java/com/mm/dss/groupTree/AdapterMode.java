package com.mm.dss.groupTree;

/**
 * How a channel list behaves, as a bit mask of flags:
 * 1 multiple selection (else single), 2 channels without the live preview right disabled,
 * 4 offline devices and channels disabled, 8 channels without the playback right disabled,
 * 16 zero-channel split offered on devices, 32 devices clickable (map), 64 offline rows shown grey
 * but usable. The callers' values: 22 / 23 live tree single / multiple, 6 / 7 live search
 * single / multiple, 72 playback tree, 8 playback search; the default 0 is a plain single choice.
 */
public class AdapterMode {
    private final int mode;

    public AdapterMode() {
        this(0);
    }

    public AdapterMode(int mode) {
        this.mode = mode;
    }

    private boolean has(int flag) {
        return (mode & flag) != 0;
    }

    public boolean isMultipleSelected() {
        return has(1);
    }

    public boolean isSingleSelected() {
        return !has(1);
    }

    public boolean isDisableNoLivePreviewRightNode() {
        return has(2);
    }

    public boolean isDisableOfflineNode() {
        return has(4);
    }

    public boolean isDisableNoPlayBackRightNode() {
        return has(8);
    }

    public boolean isZeroChannelMode() {
        return has(16);
    }

    public boolean isMapDeviceMode() {
        return has(32);
    }

    public boolean isDisShowOfflineMode() {
        return has(64);
    }
}
