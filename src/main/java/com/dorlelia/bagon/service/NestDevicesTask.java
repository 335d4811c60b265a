/*
 * Fetches Nest thermostats on a worker thread and reports to the caller's Task through the
 * coordinator's notify handler. fetchDevices issues the GET, follows temporary redirects, appends
 * each thermostat object to coordinator.scannedDevices, then posts a success or error task; error
 * text travels in the result field.
 */
package com.dorlelia.bagon.service;

import android.net.http.AndroidHttpClient;

import java.io.IOException;
import java.util.Iterator;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONException;
import org.json.JSONObject;

import com.dorlelia.bagon.api.MessageParser;

final class NestDevicesTask implements Runnable {

    final HubService coordinator;
    Task callback;
    String accessToken = "";
    String result;

    public NestDevicesTask(final HubService coordinator, final String token,
            final Task callback) {
        this.coordinator = coordinator;
        this.callback = callback;
        this.accessToken = token;
    }

    private void notifyError(final String error) {
        // result must be set before posting, because NestDevicesErrorTask reads it later on the
        // handler's thread.
        result = error;
        coordinator.notifyHandler.post(new NestDevicesErrorTask(this));
    }

    private void fetchDevices(final AndroidHttpClient client, final String url) {
        HttpGet getDevice = new HttpGet(url);
        getDevice.addHeader("Content-Type", "application/text");
        getDevice.addHeader("Accept", "application/text");
        try {
            HttpResponse response = client.execute(getDevice);
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                String content = MessageParser.readBody(response);
                // A null body is turned into an IOException so it reports as the IO error.
                if (null == content) {
                    throw new IOException();
                }
                JSONObject results = new JSONObject(content);
                JSONObject thermos = results.optJSONObject("thermostats");
                Iterator<String> iter = thermos.keys();
                // Every entry under thermostats is appended whatever its key; this task never
                // clears earlier contents of the list.
                while (iter.hasNext()) {
                    String key = iter.next();
                    coordinator.scannedDevices.add(thermos.optJSONObject(key));
                }
                coordinator.notifyHandler.post(new NestDevicesSuccessTask(this));
            } else if (response.getStatusLine().getStatusCode() == HttpStatus
                    .SC_TEMPORARY_REDIRECT) {
                // On a 307 each Location header triggers a recursive fetch of that URL with the
                // same client.
                Header[] headers = response.getHeaders("Location");
                for (Header h : headers) {
                    fetchDevices(client, h.getValue());
                }
            } else {
                // Any other status becomes a message ending in its code, for example get nest
                // devices 401.
                notifyError("get nest devices " + response.getStatusLine()
                        .getStatusCode());
            }

        } catch (IOException e) {
            getDevice.getURI().toString();
            notifyError("get nest devices IO");

        } catch (JSONException e) {
            notifyError("get nest devices JSON");
        } catch (Exception e) {
            // Other runtime failures, such as a missing thermostats object, report the generic
            // message.
            notifyError("get nest devices");
        } finally {
            // scanThread is cleared on every return of fetchDevices, including each nested
            // redirect call.
            coordinator.scanThread = null;

        }
    }

    @Override
    public final void run() {
        final AndroidHttpClient client =
                AndroidHttpClient.newInstance("nest");
        // The devices are read from the Nest API, or from the host the setting haf.nest.url names.
        String url = System.getProperty("haf.nest.url", "https://developer-api.nest" +
                ".com") + "/devices.json?auth=" + accessToken;
        fetchDevices(client, url);
        // The client is closed only after the whole redirect chain has finished.
        client.close();
    }
}
