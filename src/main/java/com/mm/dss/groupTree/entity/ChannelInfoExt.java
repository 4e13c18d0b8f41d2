package com.mm.dss.groupTree.entity;

/**
 * A channel of the organisation tree with what the lists and players need: the user's rights on it
 * (bit mask: 1 live preview, 2 playback), its state (1 online), camera type, position, its device,
 * and for a zero-channel split the first window and the window count.
 */
public class ChannelInfoExt extends ChannelInfo {
    private static final long serialVersionUID = 1L;

    private int devType;
    private long right;
    private int state;
    private double latitude;
    private double longitude;
    private String deviceId;
    private String deviceName;
    private int startIndex;
    private int separateNum;
    private boolean selected;

    /**
     * True when the channel's rights hold any bit of flag.
     */
    public boolean checkRight(long flag) {
        return (right & flag) != 0;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }

    public long getRight() {
        return right;
    }

    public void setRight(long right) {
        this.right = right;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public int getSeparateNum() {
        return separateNum;
    }

    public void setSeparateNum(int separateNum) {
        this.separateNum = separateNum;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
