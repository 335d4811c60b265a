/*
 * Drives an Axis M-series network camera. It runs an MJPEG stream thread against the camera's
 * video URL and keeps one discovery driver, created when first needed. It also sets up or removes
 * the camera's motion, FTP upload, event and action parameter groups through param.cgi.
 * configureFtp and clearSettings send every request through queryParams, which returns the reply
 * as lines, and read indexes from those lines with findFirstMatch. The motion, FTP and event
 * indexes feed the later steps, so configureFtp must run its steps in the order written.
 */
package com.dorlelia.haf.camera.node;

import android.net.http.AndroidHttpClient;
import android.os.Handler;
import android.util.Base64;

import com.dorlelia.haf.camera.CameraBase;
import com.dorlelia.haf.camera.MjpegStreamThread;
import com.dorlelia.haf.camera.discovery.AxisDriver;
import com.dorlelia.haf.camera.discovery.CameraDriver;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;

public class AxisCamera extends CameraBase {
	/**
	 * Holds frames per second for the next stream thread and for setChannel on a running one;
	 * stays 0 until setFrameRate is called.
	 */
	private int frameRate = 0;
	/**
	 * Null whenever no stream runs: startStream sets it, and stopStream shuts the thread down and
	 * clears it.
	 */
	private MjpegStreamThread stream;
	/**
	 * Created and started on the first getDriver call and stopped and cleared by releaseDriver, so
	 * repeated getDriver calls share one instance.
	 */
	private AxisDriver driver;
    
    public AxisCamera(String manufacturer_model, String description, Handler stopHandler, DatagramSocket udpSocket, 
            Handler timerHandler, int port, File tempDir) {
        super(manufacturer_model, description, stopHandler, udpSocket, timerHandler, port, tempDir);
    }

    /**
     * Matches by prefix, so any model string that begins with "Axis,M" is accepted; a null
     * argument throws NullPointerException.
     */
    public static boolean isSupport(String manufacturer_model) {
        return manufacturer_model.startsWith("Axis,M");
    }

    @Override
    public final boolean isReady() {
        return false;
    }

    @Override
    public final boolean isConnected() {
        return false;
    }

    @Override
    protected final void startStream() {
        // Builds the MJPEG URL from the camera address and port, with a fixed 320x240 resolution
        // and text, clock, date and overlay turned off; credentials go to the stream thread as
        // arguments, not in the query.
        String url = String.format("http://%s:%d/mjpg/video.mjpg?" + 
				"resolution=320x240&compression=30&duration=0&rotation=0&" + 
				"textposition=top&textbackgroundcolor=black&textcolor=white&" + 
				"text=0&clock=0&date=0&overlayimage=0&fps=0&audio=0&keyframe_interval=32", 
				getAddress().getHostAddress(), getPort());
		// On a malformed URL the stream field is left unchanged and no thread is started.
		try {
			stream = new MjpegStreamThread(url, getUsername(), getPassword(), frameRate, this);
			stream.start();
		} catch (MalformedURLException e) {
			// the stream is simply not started
		}
    }

    @Override
    protected final void stopStream() {
    	// Does nothing when no stream runs; clearing the field lets a later startStream create a
    	// fresh thread.
    	if (stream != null) {
    		stream.shutdown();
    		stream = null;
    	}
    }

    @Override
    public final void setFrameRate(int fps) {
		// The rate is stored even with no stream, so the next startStream uses it; a running
		// stream gets it at once through setChannel.
		frameRate = fps;
		if (stream != null) {
			stream.setChannel(frameRate);
		}
	}

    @Override
    protected final CameraDriver getDriver() {
    	if (driver == null) {
    		driver = new AxisDriver();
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
    	
    	// Opens a short TCP connection to the camera only to learn which local address reaches it;
    	// that address becomes the FTP server the camera uploads to, and on failure nothing is
    	// configured.
    	try {
    		Socket socket = new Socket(getAddress(), getPort());
    		addr = socket.getLocalAddress();
    		socket.close();
    	} catch (IOException e) {
    		// return if it fails to find active address
    		return;
    	}
    	
    	String motionIndex;
    	ArrayList list;
    	String query;
    	// Captures the index segment of an existing entry named enblink: the greedy prefix leaves
    	// the last segment, so "root.Motion.M2.Name=enblink" yields "M2".
    	String regex = ".*\\.(.+)\\.Name=enblink";
    	// The templates use placeholder segments (.M., .F., .E., .E0., .A.), which are rewritten
    	// with the real index when an existing group is updated.
    	final String TEMPLATE_MOTION = "Motion.M.Name=dorlelia&Motion.M.ImageSource=0&"
			+ "Motion.M.Left=0&Motion.M.Right=9999&Motion.M.Top=0&Motion.M.Bottom=9999&Motion.M.WindowType=include&"
			+ "Motion.M.Sensitivity=90&Motion.M.History=90&Motion.M.ObjectSize=15";
    	final String TEMPLATE_FTP = "EventServers.FTP.F.Name=dorlelia&EventServers.FTP.F.Address=%s&EventServers.FTP.F.Port=%d&"
			+ "EventServers.FTP.F.Login=%s&EventServers.FTP.F.Password=%s&EventServers.FTP.F.UploadPath=/&"
			+ "EventServers.FTP.F.Passive=yes&EventServers.FTP.F.UseTempfile=no";
    	final String TEMPLATE_EVENT = "Event.E.Name=dorlelia&Event.E.Type=T&Event.E.Enabled=yes&Event.E.SWInput=%s:/&"
			+ "Event.E.Weekdays=1111111&Event.E.Starttime=00:00&Event.E.Duration=24:00&Event.E.MinimumTriggerInterval=00:00:00&"
			+ "Event.E.IncludePreTrigger=yes&Event.E.PreTriggerDuration=1500&Event.E.PreTriggerDurationUnit=s&"
			+ "Event.E.IncludePostTrigger=yes&Event.E.PostTriggerDuration=4500&Event.E.PostTriggerDurationUnit=s&"
			+ "Event.E.IncludeAudio=no&Event.E.VideoFormat=jpeg&Event.E.FrameRate=2fps";
    	final String TEMPLATE_ACTION = "Event.E0.Actions.A.Type=U&Event.E0.Actions.A.Protocol=FTP&"
			+ "Event.E0.Actions.A.Order=0&Event.E0.Actions.A.Server=F0&Event.E0.Actions.A.Server2=&"
			+ "Event.E0.Actions.A.CreateFolder=&Event.E0.Actions.A.FileName=image.jpg&"
			+ "Event.E0.Actions.A.Suffix=%25y%25m%25d%25H%25M%25S.%25f&"
			+ "Event.E0.Actions.A.MaxSequenceNumber=100";
    	
    	// find motion detection instance used to FTP configuration 
    	query = "action=list&group=Motion.*.Name";
    	// If no named motion group is listed, a new one is added and its index is read from a
    	// reply line like "M3 OK"; otherwise the found group is updated in place.
    	list = queryParams(query);
    	motionIndex = findFirstMatch(list, regex);
    	if (motionIndex == null) {
	    	query = "action=add&group=Motion" 
				+ "&template=motion" + "&" + TEMPLATE_MOTION;
	    	list = queryParams(query);
	    	// If the add reply has no OK line, motionIndex stays null, and String.format later
	    	// writes it into the event as the text null.
	    	motionIndex = findFirstMatch(list, "(\\S+) OK");
    	} else {
    		// With motionIndex M1, ".M." becomes ".M1.", so Motion.M.Name is sent as
    		// Motion.M1.Name.
    		query = "action=update" + "&" + TEMPLATE_MOTION.replaceAll("\\.M\\.", "." + motionIndex + ".");
    		list = queryParams(query);
    	}
    	
    	// configure FTP server
    	String ftpIndex;
    	query = "action=list&group=EventServers.FTP.*.Name";
    	list = queryParams(query);
    	ftpIndex = findFirstMatch(list, regex);
    	if (ftpIndex == null) {
    		query = "action=add&group=EventServers.FTP" 
				+ "&template=ftp_config" 
				+ "&" + String.format(TEMPLATE_FTP, addr.getHostAddress(), id, getTag(), getRandomId());
    		list = queryParams(query);
    		ftpIndex = findFirstMatch(list, "(\\S+) OK");
    	} else {
    		query = "action=update" 
				+ "&" + String.format(TEMPLATE_FTP, addr.getHostAddress(), id, getTag(), getRandomId()).replaceAll("\\.F\\.", "." + ftpIndex + ".");
			queryParams(query);
    	} 
    	
    	// configure event trigger
    	String eventIndex;
		query = "action=list&group=Event.*.Name";
    	list = queryParams(query);
    	eventIndex = findFirstMatch(list, regex);
    	if (eventIndex == null) {
    		query = "action=add&group=Event" 
				+ "&template=event" 
				+ "&" + String.format(TEMPLATE_EVENT, motionIndex);
    		list = queryParams(query);
    		eventIndex = findFirstMatch(list, "(\\S+) OK");
    	} else {
    		query = "action=update" 
				+ "&" + String.format(TEMPLATE_EVENT, motionIndex).replaceAll("\\.E\\.", "." + eventIndex + ".");
			queryParams(query);
    	}
        
    	// configure event action
    	query = "action=list&group=Event." + eventIndex + ".Actions.A0";
    	list = queryParams(query);
    	if (list.size() < 2) {
    		query = "action=add&group=Event." + eventIndex + ".Actions" 
				+ "&template=ftpaction" 
				+ "&" + TEMPLATE_ACTION.replaceAll("\\.E0\\.", "." + eventIndex + ".").replace("Server=F0", "Server=" + ftpIndex);
			queryParams(query);
    	} else {
    		query = "action=update" 
				+ "&" + TEMPLATE_ACTION.replaceAll("\\.E0\\.", "." + eventIndex + ".").replaceAll("\\.A\\.", ".A0.").replace("Server=F0", "Server=" + ftpIndex);
			queryParams(query);
    	}
    }

    /**
     * Removes the event first, then the motion group, then the FTP server, each only when a
     * matching entry is listed; firstTime is not read, so every call repeats the same lookups.
     */
    @Override
    protected final void clearSettings(boolean firstTime) {
    	
    	String query;
    	String eventIndex;
    	String motionIndex;
    	String ftpIndex;
    	ArrayList list;
    	String regex = ".*\\.(.+)\\.Name=enblink";
		
		// remove event trigger
		query = "action=list&group=Event.*.Name";
    	list = queryParams(query);
    	eventIndex = findFirstMatch(list, regex);
    	if (eventIndex != null) {
    		query = "action=remove&group=Event." + eventIndex;
    		queryParams(query);
    	}    		
    	
    	// remove motion detection
    	query = "action=list&group=Motion.*.Name";
    	list = queryParams(query);
    	motionIndex = findFirstMatch(list, regex);
    	if (motionIndex != null) {
    		query = "action=remove&group=Motion." + motionIndex;
    		queryParams(query);
    	}    		
    	
    	// remove FTP server
    	query = "action=list&group=EventServers.FTP.*.Name";
    	list = queryParams(query);
    	ftpIndex = findFirstMatch(list, regex);
    	if (ftpIndex != null) {
    		query = "action=remove&group=EventServers.FTP." + ftpIndex;
    		queryParams(query);
    	}    		
    }
    
    /**
     * Uses find, so the pattern may match anywhere in a line. Returns group 1 of the first
     * matching line, or null for an empty list or no match; the pattern must have a capture group.
     */
    private static String findFirstMatch(ArrayList list, String pattern) {
    	String ret = null;
    	Pattern p = Pattern.compile(pattern);
    	for (Object line : list) {
    		Matcher m = p.matcher((String) line);
    		if (m.find()) {
    			ret = m.group(1);
    			break;
    		}
    	}
    	return ret;
    }
    
    /**
     * Sends param.cgi?<query> with Basic authentication and returns the reply body as lines. A
     * non-200 status or an I/O error returns an empty list, so callers cannot tell a failure from
     * an empty reply.
     */
    private ArrayList queryParams(String query) {
    	
    	ArrayList list = new ArrayList();
    	
    	// Creates a new client on every call, and each return path closes it.
    	AndroidHttpClient client = AndroidHttpClient.newInstance("camagent");
    	
    	String url = String.format("http://%s:%d/axis-cgi/param.cgi?", getAddress().getHostAddress(), getPort());
		url += query;
        HttpGet request = new HttpGet(url);

        // Joins the credentials as user:password and encodes them without line breaks, because the
        // header must stay on one line.
        String auth = "Basic " + 
			Base64.encodeToString((getUsername() + ":" + getPassword()).getBytes(), Base64.NO_WRAP);
		request.addHeader("Authorization", auth);
		
		HttpResponse response;
		try {
			response = client.execute(request);
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				client.close();
				return list;
			}
		} catch (IOException e) {
			client.close();
			return list;
		}
		
		HttpEntity entity = response.getEntity();
		if (entity != null) {
			InputStream instream = null; 
			try {instream = entity.getContent();} catch (IllegalStateException e) {} catch (IOException e) {};
			BufferedReader reader = new BufferedReader(new InputStreamReader(instream));
			String line;

			try {
				// A read error ends the loop quietly, and lines read before it are still returned.
				while ((line = reader.readLine()) != null) {
					list.add(line);
				}
			} catch (IOException e) {
			} finally {
				client.close();
				try {
					instream.close();
				} catch (IOException e) {};
			}
		} else {
			client.close();
		}
		return list;
    }
}
