/*
 * Runs one blocking version check, so it belongs on a worker thread. It fetches a JSON reply over
 * HTTP, compares the installed version name with the minimum (mver) and current (cver) versions in
 * it, and writes the outcome into the shared UpdateChecker fields. It then calls complete or fail
 * on the callback Task. Each handled outcome sets both updateAvailable and forceUpdate, replacing
 * UpdateChecker's initial true values.
 */
package com.dorlelia.bagon;

import android.net.http.AndroidHttpClient;

import com.dorlelia.bagon.service.ApiPaths;

import com.dorlelia.bagon.api.MessageParser;
import com.dorlelia.bagon.service.Task;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONObject;

final class UpdateCheckTask implements Runnable {
    final UpdateChecker checker;
    final Task callback;

    UpdateCheckTask(UpdateChecker checker, Task callback) {
        this.checker = checker;
        this.callback = callback;
    }

    @Override
    public final void run() {
        AndroidHttpClient client = AndroidHttpClient.newInstance("homeapp");
        HttpGet request;

        try {
            // A URISyntaxException fails the task with "uri error" before any request is sent.
            request = new HttpGet(new URI(ApiPaths.route(String.format("http://%s/version?ver=%s&type=android_remote", new Object[]{"update-server.example", this.checker.getVersionName()}))));
        } catch (URISyntaxException ex) {
            this.checker.updateAvailable = false;
            this.checker.forceUpdate = false;
            this.callback.fail("uri error");

            return;
        }

        request.addHeader("Content-Type", "application/text");
        request.addHeader("Accept", "application/text");

        try {
            HttpResponse response = client.execute(request);
            StatusLine status = response.getStatusLine();

            // Any status other than 200 is treated as a network failure and ends in the
            // IOException handler with "io error".
            if (status.getStatusCode() != HttpStatus.SC_OK) {
                throw new IOException("network error");
            }

            new MessageParser();
            JSONObject jso = MessageParser.parseJson(response);

            // A null parse result counts as no update but still completes successfully.
            if (jso != null) {
                this.checker.latestVersion = jso.optString("cver");
                int currentVersion;
                int minimumVersion;
                int latestVersion;

                // a version "x.y.z" is compared as x * 1000000 + y * 1000 + z
                manageVersionCode:
                {
                    String[] tokens;
                    tokens = this.checker.getVersionName().split("\\.");

                    // A name without exactly three dot-separated parts fails the task with
                    // "version error". Non-numeric parts do the same, because
                    // NumberFormatException extends IllegalArgumentException.
                    if (tokens.length != 3) {
                        throw new IllegalArgumentException();
                    }

                    currentVersion = 0;
                    // For "2.10.3", the loop gives 2, then 2010, then 2010003.
                    for (String s : tokens) {
                        currentVersion = 1000 * currentVersion + Integer.parseInt(s);
                    }
                }
                manageVersionCode:
                {
                    String[] tokens;
                    tokens = jso.optString("mver").split("\\.");

                    if (tokens.length != 3) {
                        throw new IllegalArgumentException();
                    }

                    minimumVersion = 0;
                    for (String s : tokens) {
                        minimumVersion = 1000 * minimumVersion + Integer.parseInt(s);
                    }
                }
                manageVersionCode:
                {
                    String[] tokens;
                    tokens = this.checker.latestVersion.split("\\.");

                    if (tokens.length != 3) {
                        throw new IllegalArgumentException();
                    }

                    latestVersion = 0;
                    for (String s : tokens) {
                        latestVersion = 1000 * latestVersion + Integer.parseInt(s);
                    }
                }

                // Example: current 1.2.0 (1002000), minimum 1.3.0 and latest 1.4.0 set both
                // updateAvailable and forceUpdate to true; with current 1.3.5, only
                // updateAvailable is true.
                if (currentVersion < latestVersion) {
                    this.checker.updateAvailable = true;
                    // downloadUrl is written only when an update exists; otherwise it keeps
                    // whatever value it had before.
                    this.checker.downloadUrl = jso.optString("ccurl");

                    if (currentVersion < minimumVersion) {
                        this.checker.forceUpdate = true;
                    } else {
                        this.checker.forceUpdate = false;
                    }

                } else {
                    this.checker.updateAvailable = false;
                    this.checker.forceUpdate = false;
                }
            } else {
                this.checker.updateAvailable = false;
                this.checker.forceUpdate = false;
            }

            this.callback.complete();
        } catch (IOException ex) {
            new StringBuilder().append("version check error using ").append(request.getURI().toString());
            this.checker.forceUpdate = false;
            this.checker.updateAvailable = false;
            this.callback.fail("io error");
        } catch (IllegalArgumentException ex) {
            this.checker.forceUpdate = false;
            this.checker.updateAvailable = false;
            this.callback.fail("version error");
        }

        client.close();
    }
}
