/*
 * Stand-in for the play SDK's play window: a View of numbered cells, each holding a camera
 * (com.mm.Api). Instead of video it draws each cell's camera, state and play time. It opens the
 * camera, runs a recording's time line one second per second, pauses, resumes and seeks, saves a
 * snapshot (a picture of the cell) and a recording (FileCamera's file), and reports all to its
 * IWindowListener on the main thread. Cells are laid out in a square grid, as many as hold cameras.
 */
package com.mm.uc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mm.Api.Camera;
import com.mm.Api.FileCamera;
import com.mm.Api.Time;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class PlayWindow extends View {

	private static final int IDLE = 0, OPENING = 1, PLAYING = 2, PAUSED = 3, STOPPED = 4, FAILED = 5;
	private static final String[] STATES = {"", "Opening", "Playing", "Paused", "Stopped", "Failed"};
	private static final int[] COLORS = {0xFF212121, 0xFF37474F, 0xFF1B5E20, 0xFF0D47A1, 0xFF424242, 0xFFB71C1C};

	/** one numbered cell of the window */
	public static class Cell {
		private Camera camera;
		private int state;
		/** the second playing, -1 for live */
		private long pos = -1;
		/** changes on each play, pause and stop, so that what was posted before is dropped */
		private int session;
		private boolean ptz;
		private String recordPath;
		private long recordBegin;

		public Camera getCamera() {
			return camera;
		}

		public boolean isPlaying() {
			return state == PLAYING;
		}

		private long now() {
			return pos >= 0 ? pos : System.currentTimeMillis() / 1000;
		}
	}

	private final ArrayList<Cell> mCells = new ArrayList<Cell>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private IWindowListener mListener = new IWindowListener() {
	};
	private boolean mFreeze;
	private int mSelected;
	private float mDownX, mDownY;

	public PlayWindow(Context context) {
		this(context, null);
	}

	public PlayWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setWindowListener(IWindowListener listener) {
		mListener = listener;
	}

	/** the cell, null past the last one */
	public Cell getWindow(int index) {
		return index >= 0 && index < mCells.size() ? mCells.get(index) : null;
	}

	public void addCamera(int index, Camera camera) {
		stopAsync(index);
		while (mCells.size() <= index) {
			mCells.add(new Cell());
		}
		Cell c = new Cell();
		c.camera = camera;
		mCells.set(index, c);
		invalidate();
	}

	/** stops the cell and empties it; empty cells at the end leave the grid */
	public void removeCamera(int index) {
		Cell c = getWindow(index);
		if (c != null) {
			stopAsync(index);
			c.camera = null;
			c.state = IDLE;
		}
		while (!mCells.isEmpty() && mCells.get(mCells.size() - 1).camera == null) {
			mCells.remove(mCells.size() - 1);
		}
		invalidate();
	}

	/** opens the cell's camera and plays it; 0 when the cell has none */
	public int playAsync(final int index) {
		final Cell c = getWindow(index);
		if (c == null || c.camera == null) {
			return 0;
		}
		stopAsync(index);
		c.state = OPENING;
		final int session = c.session;
		mHandler.post(() -> {
			if (c.session != session) {
				return;
			}
			mListener.onStreamStartRequest(index);
			int ret = c.camera.open();
			if (c.session != session) {
				return;
			}
			if (ret != 0) {
				c.state = FAILED;
				mListener.onPlayerResult(index, IWindowListener.PLAY_FAILED, ret);
			} else {
				c.state = PLAYING;
				c.pos = c.camera.position(c.camera.getBeginTime());
				mListener.onPlayReady(index);
				mListener.onStreamPlayed(index);
				mListener.onPlayerResult(index, IWindowListener.PLAY_SUCCESS, 0);
				if (c.pos >= 0) {
					mListener.onFileTime(index, new Time(c.camera.getBeginTime()), new Time(c.camera.getEndTime()));
					mListener.onPlayerTime(index, new Time(c.pos));
					tick(index, c);
				}
			}
			invalidate();
		});
		return 1;
	}

	/** the time line: one second per second until the recording ends */
	private void tick(final int index, final Cell c) {
		final int session = c.session;
		mHandler.postDelayed(() -> {
			if (c.session != session) {
				return;
			}
			long p = c.camera.position(c.pos + 1);
			if (p < 0) {
				stopAsync(index);
				mListener.onPlayFinished(index);
			} else {
				c.pos = p;
				mListener.onPlayerTime(index, new Time(p));
				tick(index, c);
			}
			invalidate();
		}, 1000);
	}

	public int stopAsync(int index) {
		Cell c = getWindow(index);
		if (c == null) {
			return 0;
		}
		stopRecord(index);
		c.session++;
		if (c.state != IDLE) {
			c.state = STOPPED;
		}
		invalidate();
		return 1;
	}

	public int pauseAsync(int index) {
		Cell c = getWindow(index);
		if (c == null || c.state != PLAYING) {
			return 0;
		}
		c.session++;
		c.state = PAUSED;
		invalidate();
		return 1;
	}

	public int resumeAsync(int index) {
		Cell c = getWindow(index);
		if (c == null || c.state != PAUSED) {
			return 0;
		}
		c.state = PLAYING;
		if (c.pos >= 0) {
			tick(index, c);
		}
		invalidate();
		return 1;
	}

	/** moves a playing or paused recording to the given time; the result comes as onPlayerResult */
	public int seekAsync(final int index, final Time time) {
		final Cell c = getWindow(index);
		if (c == null || c.camera == null) {
			return 0;
		}
		mHandler.post(() -> {
			long p = c.state == PLAYING || c.state == PAUSED ? c.camera.position(time.toSeconds()) : -1;
			if (p < 0) {
				mListener.onPlayerResult(index, IWindowListener.SEEK_FAILED, 0);
				return;
			}
			c.pos = p;
			mListener.onPlayerResult(index, IWindowListener.PLAY_SUCCESS, 0);
			mListener.onPlayerTime(index, new Time(p));
			invalidate();
		});
		return 1;
	}

	/** saves what the cell shows as a picture (PNG for a .png path, else JPEG); 1 when saved */
	public int snapShot(int index, String path) {
		Cell c = getWindow(index);
		if (c == null || (c.state != PLAYING && c.state != PAUSED)) {
			return 0;
		}
		Bitmap picture = Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888);
		drawCell(new Canvas(picture), c, 320, 180, false);
		try (FileOutputStream out = new FileOutputStream(path)) {
			Bitmap.CompressFormat format = path.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
			return picture.compress(format, 90, out) ? 1 : 0;
		} catch (IOException e) {
			return 0;
		}
	}

	/** records the playing cell into path until stopRecord or stop; 1 when started */
	public int startRecord(int index, String path) {
		Cell c = getWindow(index);
		if (c == null || c.state != PLAYING) {
			return 0;
		}
		c.recordPath = path;
		c.recordBegin = c.now();
		return 1;
	}

	/** writes the recording; 1 when written */
	public int stopRecord(int index) {
		Cell c = getWindow(index);
		if (c == null || c.recordPath == null) {
			return 0;
		}
		boolean saved = FileCamera.save(c.recordPath, c.camera.getName(), c.recordBegin, c.now());
		c.recordPath = null;
		return saved ? 1 : 0;
	}

	/** sound of a playing cell; 1 when on */
	public int playAudio(int index) {
		Cell c = getWindow(index);
		return c != null && c.state == PLAYING ? 1 : 0;
	}

	public int stopAudio(int index) {
		return getWindow(index) != null ? 1 : 0;
	}

	public void enablePTZ(int index) {
		Cell c = getWindow(index);
		if (c != null) {
			c.ptz = true;
			invalidate();
		}
	}

	/** true: a stopped cell keeps showing its last picture */
	public void setFreezeMode(boolean freeze) {
		mFreeze = freeze;
		invalidate();
	}

	private int columns() {
		return (int) Math.ceil(Math.sqrt(Math.max(1, mCells.size())));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int n = Math.max(1, mCells.size()), cols = columns(), rows = (n + cols - 1) / cols;
		float w = getWidth() / (float) cols, h = getHeight() / (float) rows;
		for (int i = 0; i < n; i++) {
			canvas.save();
			canvas.translate(i % cols * w, i / cols * h);
			drawCell(canvas, getWindow(i), w, h, i == mSelected);
			canvas.restore();
		}
	}

	private void drawCell(Canvas canvas, Cell c, float w, float h, boolean selected) {
		boolean shown = c != null && c.camera != null && (c.state != STOPPED || mFreeze);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(COLORS[shown ? c.state : IDLE]);
		canvas.drawRect(0, 0, w, h, mPaint);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(selected ? 0xFFFFC107 : 0xFF000000);
		canvas.drawRect(0, 0, w, h, mPaint);
		if (shown) {
			float size = mPaint.getTextSize();
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setColor(0xFFFFFFFF);
			canvas.drawText(c.camera.getName() + (c.ptz ? " PTZ" : ""), 8, h / 2 - size / 2, mPaint);
			canvas.drawText(STATES[c.state] + (c.pos >= 0 ? " " + new Time(c.pos) : ""), 8, h / 2 + size, mPaint);
		}
	}

	/** a tap selects a cell (onWindowSelected), a swipe reports onSlippingEnd */
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			mDownX = e.getX();
			mDownY = e.getY();
		} else if (e.getAction() == MotionEvent.ACTION_UP) {
			float dx = e.getX() - mDownX, dy = e.getY() - mDownY, slop = getWidth() / 8f + 1;
			if (Math.abs(dx) < slop && Math.abs(dy) < slop) {
				int cols = columns(), rows = (Math.max(1, mCells.size()) + cols - 1) / cols;
				int col = (int) (mDownX * cols / Math.max(1, getWidth())), row = (int) (mDownY * rows / Math.max(1, getHeight()));
				mSelected = Math.min(row, rows - 1) * cols + Math.min(col, cols - 1);
				invalidate();
				mListener.onWindowSelected(mSelected);
			} else if (Math.abs(dx) > Math.abs(dy)) {
				mListener.onSlippingEnd(dx < 0 ? IWindowListener.Direction.Left : IWindowListener.Direction.Right);
			} else {
				mListener.onSlippingEnd(dy < 0 ? IWindowListener.Direction.Up : IWindowListener.Direction.Down);
			}
		}
		return true;
	}
}
