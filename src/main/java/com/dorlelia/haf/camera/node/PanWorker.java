/*
 * Thread that sends pan commands to a Foscam camera through decoder_control.cgi. It sends a
 * command chosen by the sign of the position, waits one second, then sends the matching second
 * command. Every handled exit path calls getCallback().finish() once, including a non-200 reply,
 * an interrupt or an I/O error, so the waiting callback completes.
 */
package com.dorlelia.haf.camera.node;

import android.net.http.AndroidHttpClient;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.CallbackThread;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;

final class PanWorker extends CallbackThread {
	final FoscamCamera camera;

	PanWorker(FoscamCamera camera, Callback callback, String key, Object value) {
		super(callback, key, value);
		this.camera = camera;
	}
	
	@Override
	public final void run() {
		int position = (Integer) getResult();
		AndroidHttpClient client = AndroidHttpClient.newInstance("camagent");
	    // Position 3 sends command 4 and then 5; position 0 or -3 sends 6 and then 7.
	    String url = String.format("http://%s:%d/decoder_control.cgi?" 
			+ "command=%d&user=%s&pwd=%s", 
			camera.getAddress().getHostAddress(), camera.getPort(), 
			(position > 0) ? 4 : 6, camera.getUsername(), camera.getPassword());
	    HttpGet request = new HttpGet(url);
	    try {
			HttpResponse response = client.execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
		        client.close(); // close first before opening another
	    		// The second command follows the first by one second; an interrupt during the wait
	    		// skips it but still finishes the callback.
	    		Thread.sleep(1000);
		        client = AndroidHttpClient.newInstance("camagent");
		        request = new HttpGet(String.format("http://%s:%d/decoder_control.cgi?" 
				    + "command=%d&user=%s&pwd=%s", 
					camera.getAddress().getHostAddress(), camera.getPort(), 
					(position > 0) ? 5 : 7, camera.getUsername(), camera.getPassword()));
	    		try {
	    			client.execute(request);
	    		} catch (IOException e) {
	    		} finally {
	        		// A failed second request is ignored, and the callback still finishes.
	        		getCallback().finish();
	        		client.close();
	    		}
			} else {
        		getCallback().finish();
			}
		} catch (InterruptedException e) {
    		getCallback().finish();
		} catch (IOException e) {
    		getCallback().finish();
		} finally {
			// Closes whichever client is current, even one already closed above.
			client.close();
		}
	}
}
