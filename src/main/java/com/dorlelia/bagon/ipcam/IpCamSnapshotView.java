package com.dorlelia.bagon.ipcam;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Shows a camera's snapshot: the first frame its stream delivers, or an image set directly. While
 * a snapshot is being taken a small dot (the indicator) is drawn. When the frame arrives, or after
 * five seconds without one, the stream is stopped and the done task runs. Snapshot listeners draw
 * over the snapshot.
 */
public class IpCamSnapshotView extends View {
	private static final long SNAPSHOT_TIMEOUT_MS = 5000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<SnapshotListener> listeners = new ArrayList<SnapshotListener>();
	private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Rect destination = new Rect();
	private Bitmap bitmap;
	private Date snapshotTime;
	private boolean snapshot;
	private IpCamStream stream;
	private Runnable doneTask;
	private int indicatorX;
	private int indicatorY;
	private int indicatorSize;

	private final Runnable timeout = new Runnable() {
		@Override
		public void run() {
			finishSnapshot();
		}
	};

	public IpCamSnapshotView(Context context) {
		this(context, null);
	}

	public IpCamSnapshotView(Context context, AttributeSet attrs) {
		super(context, attrs);
		indicatorPaint.setColor(Color.rgb(0xE0, 0x40, 0x30));
	}

	/** takes a snapshot from the stream; done runs once the snapshot is taken or given up */
	public final void setStream(IpCamStream stream, Runnable done) {
		stopStream();
		this.stream = stream;
		this.doneTask = done;
		if (stream == null) return;
		stream.start(new IpCamStream.FrameListener() {
			@Override
			public void onFrame(Bitmap frame) {
				bitmap = frame;
				snapshot = true;
				snapshotTime = new Date();
				finishSnapshot();
			}
		});
		handler.postDelayed(timeout, SNAPSHOT_TIMEOUT_MS);
		invalidate();
	}

	/** takes a new snapshot from the last stream */
	public final void refresh() {
		if (stream != null) setStream(stream, doneTask);
	}

	public final void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		invalidate();
	}

	/** true once a frame of the camera was shown */
	public final boolean hasSnapshot() {
		return snapshot;
	}

	public final Date getSnapshotTime() {
		return snapshotTime;
	}

	public final void setIndicatorPosition(int x, int y) {
		indicatorX = x;
		indicatorY = y;
	}

	public final void setIndicatorSize(int size) {
		indicatorSize = size;
	}

	public final void addSnapshotListener(SnapshotListener listener) {
		if (!listeners.contains(listener)) listeners.add(listener);
	}

	public final void removeSnapshotListener(SnapshotListener listener) {
		listeners.remove(listener);
	}

	private void stopStream() {
		handler.removeCallbacks(timeout);
		if (stream != null) stream.stop();
	}

	private void finishSnapshot() {
		stopStream();
		invalidate();
		Runnable done = doneTask;
		if (done != null) done.run();
	}

	@Override
	protected void onDetachedFromWindow() {
		stopStream();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bitmap != null) {
			destination.set(0, 0, getWidth(), getHeight());
			canvas.drawBitmap(bitmap, null, destination, null);
		}
		if (stream != null && stream.isRunning() && indicatorSize > 0) {
			float radius = indicatorSize / 2f;
			canvas.drawCircle(indicatorX + radius, indicatorY + radius, radius, indicatorPaint);
		}
		for (SnapshotListener listener : listeners)
			listener.draw(canvas);
	}
}
