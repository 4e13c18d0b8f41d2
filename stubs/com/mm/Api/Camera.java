/*
 * Stand-in for the play SDK's camera: what one cell of the play window (com.mm.uc.PlayWindow)
 * plays. open() connects and answers 0 or an error code; a camera with a time line (a recording)
 * answers position(), a live camera has none.
 */
package com.mm.Api;

public abstract class Camera {

	/** span of a recording, seconds since 1970; 0 for live */
	protected long mBeginTime, mEndTime;

	public abstract int open();

	/** shown in the cell */
	public abstract String getName();

	/** the second to play when second t is wanted, -1 when nothing plays at or after t */
	public long position(long t) {
		return -1;
	}

	public long getBeginTime() {
		return mBeginTime;
	}

	public long getEndTime() {
		return mEndTime;
	}
}
