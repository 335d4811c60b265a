/*
 * Runs on a worker thread: builds a weather URL from the coordinator's location, issues a GET,
 * parses the body into WeatherData and posts a success or error task to the coordinator's notify
 * handler for the caller's Task. Every exit path clears coordinator.pairThread.
 */
package com.dorlelia.bagon.service;

import android.net.http.AndroidHttpClient;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONException;
import org.json.JSONObject;

import com.dorlelia.bagon.api.MessageParser;

/**
 * Fetches current weather for the coordinator's location and stores the result as passcodeAction.
 */
final class WeatherTask implements Runnable {

    final HubService coordinator;
    String result;
    Task callback;
    JSONObject json;

    /**
     * ctor
     *
     * @param coordinator the coordinator
     * @param task        the call back task
     */
    public WeatherTask(final HubService coordinator, final Task task) {
        this.coordinator = coordinator;
        this.callback = task;
    }

    /**
     * report error to caller
     *
     * @param error the error message
     */
    private void notifyError(final String error) {
        result = error;
        coordinator.notifyHandler.post(new WeatherErrorTask(this));
    }

    /**
     * task to be scheduled in executor to run in a thread
     */
    @Override
    public final void run() {
        // Without a location no client is created, so this early return needs no close but must
        // clear pairThread itself.
        if (coordinator.location == null) {
            notifyError("no location");
            coordinator.pairThread = null;
            return;
        }

        HttpGet getCloudInfo;
        AndroidHttpClient client;
        client = AndroidHttpClient.newInstance("prizm");
        String url = "http://api.openweathermap.org/data/2.5/weather?lat=" +
                coordinator.location.getLatitude() + "&lon=" +
                coordinator.location.getLongitude() +
                "&appid=YOUR_OPENWEATHERMAP_APP_ID";

        getCloudInfo = new HttpGet(ApiPaths.route(url));
        getCloudInfo.addHeader("Content-Type", "application/text");
        getCloudInfo.addHeader("Accept", "application/text");
        try {
            HttpResponse response = client.execute(getCloudInfo);
            if (response.getStatusLine()
                    .getStatusCode() == HttpStatus.SC_OK) {
                String content = MessageParser.readBody(response);
                // A null body becomes an IOException and reports the same message as other
                // failures.
                if (null == content) {
                    throw new IOException();
                }
                json = new JSONObject(content);
                // passcodeAction is set before the success task is posted, so the callback sees
                // the new data when complete runs.
                coordinator.passcodeAction = new WeatherData(json);
                coordinator.notifyHandler.post(new WeatherSuccessTask(this));
            } else {
                // Every failure, whether a non-200 status, IO, JSON or other exception, posts the
                // same get weather text, so callers cannot tell them apart.
                notifyError("get weather");
            }

        } catch (IOException e) {
            getCloudInfo.getURI().toString();
            notifyError("get weather");

        } catch (JSONException e) {
            notifyError("get weather");
        } catch (Exception e) {
            notifyError("get weather");
        } finally {
            // Cleared in finally so success and failure both release pairThread before the client
            // is closed.
            coordinator.pairThread = null;
        }
        client.close();

    }
}
