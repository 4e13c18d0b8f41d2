/*
 * Stand-in for the play SDK's play window listener: what com.mm.uc.PlayWindow reports, always on
 * the main thread. Every method does nothing unless overridden.
 */
package com.mm.uc;

import com.mm.Api.Time;

public interface IWindowListener {

	enum Direction { Up, Down, Left, Right }

	/** onPlayerResult codes: the camera failed to open (type is its error code) */
	int PLAY_FAILED = 0;
	/** the camera plays, or a seek landed */
	int PLAY_SUCCESS = 1;
	/** nothing to play at the time sought */
	int SEEK_FAILED = 4;

	default void onPlayerResult(int winIndex, int code, int type) {
	}

	default void onStreamStartRequest(int winIndex) {
	}

	default void onPlayReady(int winIndex) {
	}

	default void onStreamPlayed(int winIndex) {
	}

	default void onReceiveData(int winIndex, int len) {
	}

	/** the second now playing, each second while a recording plays */
	default void onPlayerTime(int winIndex, Time time) {
	}

	/** the span of the recording that starts to play */
	default void onFileTime(int winIndex, Time begin, Time end) {
	}

	/** the recording played to its end */
	default void onPlayFinished(int winIndex) {
	}

	default void onNetworkDisconnected(int winIndex) {
	}

	/** a tap on a cell */
	default void onWindowSelected(int winIndex) {
	}

	/** a swipe across the window */
	default void onSlippingEnd(Direction direction) {
	}

	default boolean onTranslateBegin(int winIndex) {
		return true;
	}

	default void onTranslate(int winIndex, float dx, float dy) {
	}

	default boolean onTranslateEnd(int winIndex) {
		return true;
	}
}
