/*
 * Renders the shared PlaybackWinCell as a horizontal bar and turns a finger lift into a seek
 * request. Drawing maps the cell's slices and play position to x through toProgress, and a touch
 * maps x back through toCalendar. Both directions therefore depend on the cell's start date.
 */
package com.mm.dss.playback.controlbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;

/**
 * 回放时间条: draws the state of {@link PlaybackWinCell} (the day, the recorded slices in green, the
 * play position in red); a tap asks to play from the time under the finger.
 */
public class PlaybackTimeBar extends View {
	public interface OnSeekListener {
		void onSeek(Calendar time);
	}

	private final Paint mPaint = new Paint();
	private OnSeekListener mListener;

	public PlaybackTimeBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSeekListener(OnSeekListener listener) {
		mListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		PlaybackWinCell cell = PlaybackWinCell.getInstance();
		int w = getWidth();
		int h = getHeight();
		mPaint.setColor(Color.LTGRAY);
		canvas.drawRect(0, 0, w, h, mPaint);
		// Slices can be null when the bar is cleared; then only the gray background is drawn.
		if (cell.getSlices() != null) {
			mPaint.setColor(Color.rgb(0x2E, 0x7D, 0x32));
			for (Pair<Calendar, Calendar> slice : cell.getSlices()) {
				// Progress is scaled by the width: with the start date at midnight, a 6:00 to
				// 12:00 slice on a 400 px bar spans x 100 to 200.
				canvas.drawRect(cell.toProgress(slice.first) * w, 0, cell.toProgress(slice.second) * w, h, mPaint);
			}
		}
		if (cell.getCurrent() != null) {
			mPaint.setColor(Color.RED);
			float x = cell.toProgress(cell.getCurrent()) * w;
			// A 4 px marker centred on the play position; at progress 0 or 1, half of it falls
			// outside the view.
			canvas.drawRect(x - 2, 0, x + 2, h, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_UP seeks, so a drag fires once, at the lift point; a zero width is skipped
		// so the division below never gets a zero divisor.
		if (event.getAction() == MotionEvent.ACTION_UP && mListener != null && getWidth() > 0) {
			float p = Math.max(0f, Math.min(1f, event.getX() / getWidth()));
			mListener.onSeek(PlaybackWinCell.getInstance().toCalendar(p));
		}
		// Returning true for every event keeps the gesture coming to this view, so its ACTION_UP
		// arrives.
		return true;
	}
}
