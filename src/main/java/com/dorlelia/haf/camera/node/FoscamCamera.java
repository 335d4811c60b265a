/*
 * Controls one camera model over HTTP. It starts and stops an MJPEG stream thread and passes
 * frame-rate changes to it, and it hands pan and tilt moves to background workers. It also creates
 * a discovery driver on demand and points the camera's FTP upload and motion alarm at the local
 * address that reaches it. The stream and driver fields are built when needed and cleared on
 * release, so start/stop and get/release calls can repeat.
 */
package com.dorlelia.haf.camera.node;

import android.net.http.AndroidHttpClient;
import android.os.Handler;

import com.dorlelia.haf.camera.CameraBase;
import com.dorlelia.haf.camera.MjpegStreamThread;
import com.dorlelia.haf.camera.discovery.CameraDriver;
import com.dorlelia.haf.camera.discovery.FoscamDriver;

import java.io.File;
import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.Socket;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;

public class FoscamCamera extends CameraBase {
	/**
	 * Kept even while no stream exists, so the next startStream passes the latest rate.
	 */
	private int frameRate = 0;
	private MjpegStreamThread stream;
	private FoscamDriver driver;
    
    public FoscamCamera(String manufacturer_model, String description, Handler stopHandler, DatagramSocket udpSocket, 
						Handler timerHandler, int port, File tempDir) {
		super(manufacturer_model, description, stopHandler, udpSocket, timerHandler, port, tempDir);
	}

    /**
     * Exact, case-sensitive match; a null argument gives false because equals is called on the
     * literal.
     */
    public static boolean isSupport(String manufacturer_model) {
		return "Foscam,FI8918W".equals(manufacturer_model);
	}
    
    @Override
    protected final void startStream() {
		String url = String.format("http://%s:%d/videostream.cgi?user=%s&pwd=%s", 
				getAddress().getHostAddress(), getPort(), getUsername(), getPassword());
		try {
			// If the URL is rejected, no thread is started and stream is not assigned.
			stream = new MjpegStreamThread(url, getUsername(), getPassword(), frameRate, this);
			stream.start();
		} catch (MalformedURLException e) {
			// the stream is simply not started
		}
    }

    @Override
    protected final void stopStream() {
    	if (stream != null) {
    		stream.shutdown();
    		stream = null;
    	}
    }
    
    @Override
    public final void setFrameRate(int fps) {
		frameRate = fps;
		if (stream != null) {
			stream.setChannel(frameRate);
		}
	}

	@Override
	public final void panTo(int position) {
		PanTask done = new PanTask(this, new Handler(), "panning", new Object[]{ position });
		new PanWorker(this, done, "panning", position).start();
	}

	@Override
	protected final void sendTilt(int position) {
		// The base tilt logic is not run here; TiltTask's onSuccess passes the position to
		// tiltDone, which runs it.
		TiltTask done = new TiltTask(this, new Handler(), "tilting", new Object[]{ position });
		new TiltWorker(this, done, "tilting", position).start();
	}

	/**
	 * Calls the base sendTilt directly, skipping this class's override so no new worker is
	 * started.
	 */
	final void tiltDone(int position) {
		super.sendTilt(position);
	}

    @Override
    protected final CameraDriver getDriver() {
    	// Created and started once; releaseDriver stops and clears it, so the next call builds a
    	// fresh one.
    	if (driver == null) {
    		driver = new FoscamDriver();
    		driver.start();
    	}
    	return driver;
    }

    @Override
    protected final void releaseDriver() {
    	if (driver != null) {
    		driver.stop();
    		driver = null;
    	}
    }

    @Override
    protected final void configureFtp() {
    	
    	InetAddress addr;
    	
    	try {
    		// Connecting to the camera shows which local interface address routes to it; that
    		// address becomes the FTP server the camera uploads to.
    		Socket socket = new Socket(getAddress(), getPort());
    		addr = socket.getLocalAddress();
    		socket.close();
    	} catch (IOException e) {
    		// return if it fails to find active address
    		return;
    	}
    	
        AndroidHttpClient client = AndroidHttpClient.newInstance("camagent");
    	// %%2F renders as %2F, an encoded slash for the root directory; the FTP port, user and
    	// password take id, getTag() and getRandomId() in that order.
    	String url = String.format("http://%s:%d/set_ftp.cgi?" 
			+ "svr=%s&port=%d&dir=%%2F&mode=1&upload_interval=0&filename=&numberoffiles=0&schedule_enable=&"  
			+ "user=%s&pwd=%s&cam_user=%s&cam_pwd=%s", 
			getAddress().getHostAddress(), getPort(), addr.getHostAddress(), id, getTag(), getRandomId(), getUsername(), getPassword());
        HttpGet request = new HttpGet(url);
        try {
			HttpResponse response = client.execute(request);
			// Only a 200 reply arms motion detection with upload interval 1; any other status or
			// an IOException leaves the alarm unchanged.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// FTP setting was successful, configure periodic alarm
		        client.close();
		        // A fresh client is opened for the alarm request after the first is closed.
		        client = AndroidHttpClient.newInstance("camagent");
		        url = String.format("http://%s:%d/set_alarm.cgi?" 
					+ "user=%s&pwd=%s&motion_armed=1&motion_compensation=1&sounddetect_armed=0&upload_interval=1&schedule_enable=0", 
					getAddress().getHostAddress(), getPort(), getUsername(), getPassword());
		        request = new HttpGet(url);
		        try {
					client.execute(request);
				} catch (IOException e) {
				} finally {
					client.close();
				}
			} else {
		        client.close();
			}
		} catch (IOException e) {
		} finally {
			client.close();
		}
    }
    
    @Override
    protected final void clearSettings(boolean firstTime) {
    	// Only the first call disarms motion detection and sets upload interval 0; later calls
    	// send nothing.
    	if (firstTime) {
    		// clear the motion upload alarm
            AndroidHttpClient client = AndroidHttpClient.newInstance("camagent");
            String url = String.format("http://%s:%d/set_alarm.cgi?" 
				+ "user=%s&pwd=%s&motion_armed=0&motion_compensation=1&sounddetect_armed=0&upload_interval=0&schedule_enable=0", 
				getAddress().getHostAddress(), getPort(), getUsername(), getPassword());
            HttpGet request = new HttpGet(url);
            try {
    			client.execute(request);
    		} catch (IOException e) {
    		} finally {
    			client.close();
    		}
    	}
    }
}
