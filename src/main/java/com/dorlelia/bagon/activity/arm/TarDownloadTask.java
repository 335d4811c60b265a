/*
 * Downloads the entry archive from the activity's tarUrl into tarPath and then has the activity
 * load entries from it; it does blocking network and file I/O, so it belongs on a background
 * thread. The request is sent first, and the task stops without loading if the status is not 200,
 * there is no body, or the request throws. If a file already exists at tarPath, that file is
 * loaded instead of the new body. Otherwise the body is streamed to disk in 8 KB chunks and a
 * failed copy is deleted.
 */
package com.dorlelia.bagon.activity.arm;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class TarDownloadTask implements Runnable {

	private final CameraLogActivity activity;
	TarDownloadTask(CameraLogActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		HttpEntity entity;
		File tar;
		HttpClient httpClient = new DefaultHttpClient();
	    HttpGet httpGet = new HttpGet(activity.tarUrl);
	    try {
	        HttpResponse response = httpClient.execute(httpGet);
	        int statusCode = response.getStatusLine().getStatusCode();
	        if (statusCode != 200) {
	            return;
	        }
	        entity = response.getEntity();
	        if (entity == null) {
	            return;
	        }
	        
	        tar = new File(activity.tarPath);
	        // An archive already on disk is loaded directly, and the body just fetched is not
	        // read.
	        if (tar.isFile()) {
	        	activity.loadEntries(tar);
	        	return;
	        }
	    } catch(Exception e) {
	        httpGet.abort();
	        return;
	    }
	    
	    InputStream is = null;
	    OutputStream os = null;
	    try {
	        boolean saved = false;
	        try {
	        	is = entity.getContent();
	        	// Creating the output stream creates or truncates the file at tarPath.
	        	os = new FileOutputStream(tar);
	            byte[] buffer = new byte[8192];
	            for(int len = -1; (len = is.read(buffer)) > 0;) {
	                os.write(buffer, 0, len);
	            }
	            // saved turns true only after the whole body was copied without an exception.
	            saved = true;
	        } catch(Exception e) {
	            // the partial file is removed below
	        } finally {
	            if (is != null) {
	                is.close();
	            }
	            if (os != null) {
	                os.close();
	            }
	            // consumeContent finishes the entity so its connection can be released, whether or
	            // not the copy succeeded.
	            entity.consumeContent();
	        }
	        if (!saved) {
	            // A partial download is deleted, so loadEntries then gets a file that does
	            // not exist.
	            tar.delete();
	        }
	        // Reached after a full or a failed copy; the streams are already closed here, so the
	        // file is either complete or gone.
	        activity.loadEntries(tar);
	    } catch(Exception e) {
	        // Reached if closing a stream, consuming the entity or loadEntries throws; the request
	        // is aborted to free the connection.
	        httpGet.abort();
	    }
	}
}
