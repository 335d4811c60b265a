/*
 * Tilts a network camera for about one second over HTTP: it sends a move command to
 * decoder_control.cgi, sleeps, then sends the matching stop command. The direction comes from the
 * integer stored as this thread's result, and the camera's address, port and credentials go into
 * both URLs. The callback's finish() is called when the move request fails, when the sleep is
 * interrupted, and after the stop request.
 */
package com.dorlelia.haf.camera.node;

import android.net.http.AndroidHttpClient;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.CallbackThread;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

final class TiltWorker extends CallbackThread {
    final FoscamCamera camera;

    TiltWorker(final FoscamCamera camera, Callback cb, String description, final Object info) {
        super(cb, description, info);
        this.camera = camera;
    }
    
    @Override
    public final void run() {
        // A positive value selects command 0, then 1 to stop; zero or negative selects 2, then 3.
        // The cast throws if the result is null or not an Integer.
        int i = ((Integer) getResult()).intValue();
        AndroidHttpClient client = AndroidHttpClient.newInstance("dorlelia");
        String url = String.format("http://%s:%d/decoder_control.cgi?command=%d&user=%s&pwd=%s", new Object[] {
                this.camera.getAddress().getHostAddress(),
                Integer.valueOf(this.camera.getPort()), Integer.valueOf(i > 0 ? 0 : 2),
                this.camera.getUsername(), this.camera.getPassword()
        });
        HttpGet get = new HttpGet(url);
        try {
        	HttpResponse response = client.execute(get);
            if (response.getStatusLine().getStatusCode() != 200) {
                new StringBuilder("tilting failed: status = ").append(response.getStatusLine().getStatusCode());
                // When the move request fails, the stop request is skipped, so finish() must be
                // called here before returning.
                getCallback().finish();
                return;
            }
            
        } catch (IOException e) {
        	getCallback().finish();
            return;
            
        } finally {
            // Each request gets its own client, which is closed here whether the call succeeds,
            // returns early or throws.
            client.close();
        }
        
        try {
            // The one-second pause is how long the camera moves before the stop command is sent.
            Thread.sleep(1000L);
        } catch (InterruptedException e) {
            getCallback().finish();
            return;
        }
        
        // second request stops the movement started above
        client = AndroidHttpClient.newInstance("dorlelia");
        url = String.format("http://%s:%d/decoder_control.cgi?command=%d&user=%s&pwd=%s", new Object[] {
                this.camera.getAddress().getHostAddress(),
                Integer.valueOf(this.camera.getPort()), Integer.valueOf(i > 0 ? 1 : 3),
                this.camera.getUsername(), this.camera.getPassword()
        });
        
        get = new HttpGet(url);
        try {
            HttpResponse response = client.execute(get);
            if (response.getStatusLine().getStatusCode() != 200) {
                new StringBuilder("stop tilting failed: status = ").append(response.getStatusLine().getStatusCode());
                return;
            }
            
        } catch (IOException e) {
            return;
        } finally {
            // Because finish() is in finally, the callback is told after the stop request on a
            // 200, a non-200 status or an IOException.
            getCallback().finish();
            client.close();
        }
    }
}
