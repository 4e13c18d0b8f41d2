/*
 * Replacement for the maker's wheel widget: a vertical wheel that shows the current item in the
 * middle with two neighbours above and below; dragging moves it one item per row height.
 */
package com.dahua.common.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Listeners run synchronously inside setCurrentItem, and only when the index really changes. So
 * setting the same item, or any item while no adapter or an empty one is set, notifies nobody.
 * onDraw fetches the five rows around mCurrent and skips rows whose item is null, which leaves
 * blank rows at the ends of a non-cyclic wheel. A drag turns each whole row height moved into one
 * step. The leftover distance stays in mLastY, so slow drags still add up.
 */
public class WheelView extends View {
	private static final int VISIBLE_ITEMS = 5;

	private WheelAdapter mAdapter;
	private int mCurrent;
	private boolean mCyclic;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<OnWheelChangedListener> mListeners = new ArrayList<OnWheelChangedListener>();
	private float mLastY;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(24);
	}

	public void setAdapter(WheelAdapter adapter) {
		mAdapter = adapter;
		invalidate();
	}

	public void setTextSize(int size) {
		mPaint.setTextSize(size);
		requestLayout();
	}

	public void setCyclic(boolean cyclic) {
		mCyclic = cyclic;
	}

	public int getCurrentItem() {
		return mCurrent;
	}

	/** Out-of-range indexes wrap on a cyclic wheel and are clamped otherwise. */
	public void setCurrentItem(int index) {
		int count = mAdapter == null ? 0 : mAdapter.getItemsCount();
		if (count == 0) {
			return;
		}
		index = mCyclic ? ((index % count) + count) % count : Math.max(0, Math.min(index, count - 1));
		if (index != mCurrent) {
			int old = mCurrent;
			mCurrent = index;
			for (OnWheelChangedListener l : mListeners) {
				l.onChanged(this, old, index);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mListeners.add(listener);
	}

	private int rowHeight() {
		return (int) (mPaint.getTextSize() * 1.6f);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = (int) (mPaint.getTextSize() * 4);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(rowHeight() * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mAdapter == null || mAdapter.getItemsCount() == 0) {
			return;
		}
		int count = mAdapter.getItemsCount();
		int row = rowHeight();
		int middle = getHeight() / 2;
		for (int i = -VISIBLE_ITEMS / 2; i <= VISIBLE_ITEMS / 2; i++) {
			int index = mCurrent + i;
			if (mCyclic) {
				index = ((index % count) + count) % count;
			}
			String text = mAdapter.getItem(index);
			if (text == null) {
				continue;
			}
			mPaint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			canvas.drawText(text, getWidth() / 2f, middle + i * row + mPaint.getTextSize() / 3, mPaint);
		}
		mPaint.setColor(Color.rgb(0x19, 0x76, 0xD2));
		canvas.drawLine(0, middle - row / 2, getWidth(), middle - row / 2, mPaint);
		canvas.drawLine(0, middle + row / 2, getWidth(), middle + row / 2, mPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = event.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			int steps = (int) ((mLastY - event.getY()) / rowHeight());
			if (steps != 0) {
				mLastY -= steps * rowHeight();
				setCurrentItem(mCurrent + steps);
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
