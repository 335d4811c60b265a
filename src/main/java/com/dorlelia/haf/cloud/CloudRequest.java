package com.dorlelia.haf.cloud;

import java.io.IOException;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * Runs one HTTP exchange on its own thread and reports the result through the callback on that
 * callback's handler.
 */
public final class CloudRequest extends Thread
{
    final AppRequest owner;
    HttpUriRequest httpRequest;
    HttpResponse response;
    Runnable timeoutTask;
    JsonCommandRequest callback;

    public CloudRequest(AppRequest apprequest, HttpUriRequest httpurirequest, JsonCommandRequest jsoncommandrequest)
    {
        owner = apprequest;
        httpRequest = httpurirequest;
        callback = jsoncommandrequest;
        timeoutTask = new RequestTimeout(this, owner);
    }

    @Override
    public final void run()
    {
        try
        {
            (new StringBuilder("CloudRequest: ")).append(httpRequest.getURI().toString()).append(": ").append(owner).append(",").append(Thread.currentThread().getId());
            URI uri = httpRequest.getURI();
            owner.host = (new StringBuilder()).append(uri.getScheme()).append("://").append(uri.getHost()).append(uri.getPort() == -1 ? "" : ":" + uri.getPort()).append("/").toString();
            // Watchdog: the process is terminated if the request hangs for ten minutes.
            if(callback != null)
                callback.getHandler().postDelayed(timeoutTask, 0x927c0L);
            response = owner.client.execute(httpRequest, owner.httpContext);
            owner.lastUsed = System.currentTimeMillis();
            // Without a callback the body is drained and the instance released here; the return
            // skips the second release at the end.
            if(callback == null)
            {
                AppRequest.readOut(response);
                owner.release();
                return;
            }
            if(response.getStatusLine().getStatusCode() == 200)
            {
                // On 200 the callback owns the response body and must consume it itself.
                callback.getHandler().removeCallbacks(timeoutTask);
                callback.handleResponse(response);
            } else
            {
                AppRequest.readOut(response);
                callback.getHandler().removeCallbacks(timeoutTask);
                (new StringBuilder("CloudRequest:HTTP error (")).append(response.getStatusLine().getStatusCode()).append("): ").append(httpRequest.getURI().toString());
                // The callback receives the raw HTTP status as its failure code.
                callback.fail(response.getStatusLine().getStatusCode());
            }
        }
        catch(IOException ioexception)
        {
            httpRequest.getURI().toString();
            // response is still null when execute itself threw; readOut accepts null.
            AppRequest.readOut(response);
            if(callback != null)
            {
                callback.getHandler().removeCallbacks(timeoutTask);
                // Network failures of every kind are reported with the single code 2000.
                callback.fail(2000);
            }
        }
        catch(IllegalStateException illegalstateexception)
        {
            httpRequest.getURI().toString();
            AppRequest.readOut(response);
            if(callback != null)
            {
                callback.getHandler().removeCallbacks(timeoutTask);
                callback.fail(2000);
            }
        }
        catch(IllegalArgumentException illegalargumentexception)
        {
            httpRequest.getURI().toString();
            AppRequest.readOut(response);
            if(callback != null)
            {
                callback.getHandler().removeCallbacks(timeoutTask);
                callback.fail(2000);
            }
        }
        // Reached on every path that has a callback, whether it succeeded or failed.
        owner.release();
    }
}
