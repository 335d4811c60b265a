package com.dorlelia.bagon.ipcam;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.dorlelia.bagon.service.FileCache;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A camera's JPEG frames from the hub over UDP. The stream asks the hub for a number of frames
 * (0xCC request: camera id, then {"auth_token", "frames"}), renews the request before they run
 * out, puts each frame back together from its 512-byte fragments and hands it to the listener on
 * the main thread; stopping sends the hub a 0xCB stop for the camera. Each frame is also kept in
 * the camera cache as the camera's snapshot.
 */
public final class IpCamStream {
	/** receives the frames of a stream */
	public interface FrameListener {
		void onFrame(Bitmap frame);
	}

	private static final int FRAMES_PER_REQUEST = 100;
	private static final int HEADER = 12;
	private static final int FRAGMENT_HEADER = 8;

	private final FileCache cache;
	private final InetAddress host;
	private final int port;
	private final int cameraId;
	private final String authToken;
	private final String serial;
	private final String componentId;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private volatile boolean running;
	private DatagramSocket socket;
	private Thread thread;

	IpCamStream(FileCache cache, InetAddress host, int port, int cameraId, String authToken, String serial,
			String componentId) {
		this.cache = cache;
		this.host = host;
		this.port = port;
		this.cameraId = cameraId;
		this.authToken = authToken;
		this.serial = serial;
		this.componentId = componentId;
	}

	public final synchronized void start(final FrameListener listener) {
		if (running) return;
		try {
			socket = new DatagramSocket();
			socket.setSoTimeout(1000);
		} catch (SocketException e) {
			return;
		}
		running = true;
		final DatagramSocket receiving = socket;
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				receive(receiving, listener);
			}
		}, "ipcam-stream-" + cameraId);
		thread.start();
	}

	public final synchronized void stop() {
		if (!running) return;
		running = false;
		final DatagramSocket closing = socket;
		socket = null;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					byte[] stop = new byte[HEADER];
					stop[1] = (byte) 0xCB;
					putInt(stop, 4, cameraId);
					closing.send(new DatagramPacket(stop, stop.length, host, port));
				} catch (IOException e) {
					// the hub drops the destination once its frames run out
				}
				closing.close();
			}
		}).start();
	}

	public final boolean isRunning() {
		return running;
	}

	private void request(DatagramSocket socket) throws IOException {
		byte[] body;
		try {
			body = new JSONObject().put("auth_token", authToken).put("frames", FRAMES_PER_REQUEST).toString()
					.getBytes("UTF-8");
		} catch (JSONException e) {
			throw new IOException(e);
		}
		byte[] request = new byte[HEADER + body.length];
		request[1] = (byte) 0xCC;
		putInt(request, 4, cameraId);
		System.arraycopy(body, 0, request, HEADER, body.length);
		socket.send(new DatagramPacket(request, request.length, host, port));
	}

	private void receive(DatagramSocket socket, FrameListener listener) {
		byte[] buffer = new byte[2060];
		DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
		byte[] frame = new byte[64 * 1024];
		int frameTime = -1;
		int frameLength = 0;
		int framesSinceRequest = 0;
		long lastRequest = 0;
		try {
			while (running) {
				long now = System.currentTimeMillis();
				// asks again at half the frames, or every 5 s when nothing arrives
				if (framesSinceRequest >= FRAMES_PER_REQUEST / 2 || now - lastRequest > 5000) {
					request(socket);
					framesSinceRequest = 0;
					lastRequest = now;
				}
				packet.setLength(buffer.length);
				try {
					socket.receive(packet);
				} catch (SocketTimeoutException e) {
					continue;
				}
				int length = packet.getLength();
				if (length < HEADER + FRAGMENT_HEADER) continue;
				int flags = getInt(buffer, 0);
				int timestamp = getInt(buffer, 4);
				boolean last = ((flags >> 23) & 1) != 0;
				int offset = ((buffer[HEADER + 1] & 0xFF) << 16) | ((buffer[HEADER + 2] & 0xFF) << 8)
						| (buffer[HEADER + 3] & 0xFF);
				int dataLength = length - HEADER - FRAGMENT_HEADER;
				if (timestamp != frameTime) {
					frameTime = timestamp;
					frameLength = 0;
				}
				if (offset + dataLength > frame.length) {
					byte[] larger = new byte[Math.max(frame.length * 2, offset + dataLength)];
					System.arraycopy(frame, 0, larger, 0, frameLength);
					frame = larger;
				}
				System.arraycopy(buffer, HEADER + FRAGMENT_HEADER, frame, offset, dataLength);
				frameLength = Math.max(frameLength, offset + dataLength);
				if (last) {
					byte[] jpeg = new byte[frameLength];
					System.arraycopy(frame, 0, jpeg, 0, frameLength);
					frameTime = -1;
					frameLength = 0;
					framesSinceRequest++;
					deliver(jpeg, listener);
				}
			}
		} catch (IOException e) {
			running = false;
		}
	}

	private void deliver(byte[] jpeg, final FrameListener listener) {
		final Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
		if (bitmap == null) return;
		if (cache != null) {
			CameraInfo info = new CameraInfo();
			info.setImage(jpeg);
			info.setTime(new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()));
			cache.putCamera(serial, componentId, info);
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (running) listener.onFrame(bitmap);
			}
		});
	}

	private static void putInt(byte[] data, int offset, int value) {
		data[offset] = (byte) (value >> 24);
		data[offset + 1] = (byte) (value >> 16);
		data[offset + 2] = (byte) (value >> 8);
		data[offset + 3] = (byte) value;
	}

	private static int getInt(byte[] data, int offset) {
		return ((data[offset] & 0xFF) << 24) | ((data[offset + 1] & 0xFF) << 16) | ((data[offset + 2] & 0xFF) << 8)
				| (data[offset + 3] & 0xFF);
	}
}
