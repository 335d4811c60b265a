package com.dorlelia.bagon.ipcam;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Live view of a camera: draws each frame of its stream on the surface. The done task of
 * setStream / restartStream runs on the first frame.
 */
public class IpCamView extends SurfaceView implements SurfaceHolder.Callback {
	private final Rect destination = new Rect();
	private IpCamStream stream;
	private Runnable firstFrameTask;
	private Bitmap frame;
	private boolean surfaceReady;
	private boolean paused;
	private int frameCount;

	public IpCamView(Context context) {
		this(context, null);
	}

	public IpCamView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
	}

	/** called once before any view is used; frames are decoded per view, so nothing is shared */
	public static void init() {
	}

	/** called before a view starts a stream; nothing is shared between views */
	public static void prepare() {
	}

	public final void setImage(Bitmap image) {
		frame = image;
		draw();
	}

	/** shows the stream's frames; done runs on the first frame */
	public final void setStream(IpCamStream stream, Runnable done) {
		stopStream();
		this.stream = stream;
		restartStream(done);
	}

	/** starts the last stream again */
	public final void restartStream(Runnable done) {
		firstFrameTask = done;
		if (stream == null) return;
		stream.start(new IpCamStream.FrameListener() {
			@Override
			public void onFrame(Bitmap next) {
				frame = next;
				frameCount++;
				draw();
				Runnable task = firstFrameTask;
				firstFrameTask = null;
				if (task != null) task.run();
			}
		});
	}

	public final void stopStream() {
		if (stream != null) stream.stop();
	}

	/** how many frames were shown; it grows while the stream runs */
	public final int getTickCount() {
		return frameCount;
	}

	public final boolean isStreaming() {
		return stream != null && stream.isRunning();
	}

	public final void onResume() {
		paused = false;
		draw();
	}

	public final void onPause() {
		paused = true;
	}

	/** stops the stream for good */
	public final void release() {
		stopStream();
		stream = null;
		frame = null;
	}

	private void draw() {
		if (!surfaceReady || paused) return;
		SurfaceHolder holder = getHolder();
		Canvas canvas = holder.lockCanvas();
		if (canvas == null) return;
		try {
			canvas.drawColor(Color.BLACK);
			if (frame != null) {
				destination.set(0, 0, canvas.getWidth(), canvas.getHeight());
				canvas.drawBitmap(frame, null, destination, null);
			}
		} finally {
			holder.unlockCanvasAndPost(canvas);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceReady = true;
		draw();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		draw();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceReady = false;
	}
}
