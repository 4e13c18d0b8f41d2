/*
 * A mutable bean of four booleans. Each is false until its setter runs, so a freshly made
 * LicenceInfo grants no module. The getters and setters only read and store their flag, with no
 * checks and no link between the four values, so callers set each ability separately.
 */
package com.android.business.entity;

/**
 * Modules the platform grants the user: live, playback, bitmap (GIS) and POS.
 */
public class LicenceInfo {

	private boolean liveAbility;
	private boolean playbackAbility;
	private boolean bitmapAbility;
	private boolean posAbility;

	public boolean isLiveAbility() {
		return liveAbility;
	}

	public void setLiveAbility(boolean liveAbility) {
		this.liveAbility = liveAbility;
	}

	public boolean isPlaybackAbility() {
		return playbackAbility;
	}

	public void setPlaybackAbility(boolean playbackAbility) {
		this.playbackAbility = playbackAbility;
	}

	public boolean isBitmapAbility() {
		return bitmapAbility;
	}

	public void setBitmapAbility(boolean bitmapAbility) {
		this.bitmapAbility = bitmapAbility;
	}

	public boolean isPosAbility() {
		return posAbility;
	}

	public void setPosAbility(boolean posAbility) {
		this.posAbility = posAbility;
	}
}
