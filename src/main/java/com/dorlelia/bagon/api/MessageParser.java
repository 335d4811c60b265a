/*
 * Reads HTTP reply bodies into text or JSON and splits a message batch into Message objects.
 * parseJson and readBody both go through readStream, which decodes UTF-8 and closes the stream.
 * parseJson also unwraps gzip bodies and turns any read or parse failure into a logged null.
 */
package com.dorlelia.bagon.api;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MessageParser {
    private static String TAG = "bagon";

    /**
     * Copies the stream into a string in chunks of up to 1024 characters. A null stream gives an
     * empty string, and the finally block closes the stream whether reading ends normally or
     * throws.
     */
    private static String readStream(InputStream inputStream) throws IOException {
        if (inputStream == null) {
            return "";
        }
        Writer stringWriter = new StringWriter();
        char[] buffer = new char[1024];
        try {
            Reader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            while (true) {
                int read = bufferedReader.read(buffer);
                if (read != -1) {
                    stringWriter.write(buffer, 0, read);
                } else {
                    return stringWriter.toString();
                }
            }
        } finally {
            inputStream.close();
        }
    }

    /**
     * Returns null when there is no entity, when reading fails, or when the body is not a JSON
     * object; each failure is logged with either the status code or the body.
     */
    public static JSONObject parseJson(HttpResponse httpResponse) {
        JSONObject result = null;
        HttpEntity entity = httpResponse.getEntity();
        if (entity != null) {
            String str;
            try {
                Header[] headers = httpResponse.getHeaders("Content-Encoding");
                InputStream content = entity.getContent();
                int i = 0;
                // Only a header whose value is exactly "gzip" wraps the stream, and the loop stops
                // at the first one, so the body is never unwrapped twice.
                while (i < headers.length) {
                    if (headers[i].getValue().equals("gzip")) {
                        content = new GZIPInputStream(content);
                        break;
                    }
                    i++;
                }
                str = readStream(content);
            } catch (IllegalStateException e) {
                Log.e(TAG, "MassageParser :status = " + httpResponse.getStatusLine().getStatusCode(), e);
                return result;
            } catch (IOException e) {
                Log.e(TAG, "MassageParser :status = " + httpResponse.getStatusLine().getStatusCode(), e);
                return result;
            }
            new StringBuilder("MassageParser Received (").append(str.length()).append("):").append(str);
            try {
                // An empty body, such as readStream gives for a null stream, fails here and is
                // logged, leaving the result null.
                result = new JSONObject(str);
            } catch (JSONException e) {
                Log.e(TAG, "MassageParser :body = " + str, e);
            }
        }
        return result;
    }

    /**
     * Unlike parseJson, it reads the entity text with no gzip step. It returns null when there is
     * no entity or when reading fails, logging the status code in the latter case.
     */
    public static String readBody(HttpResponse httpResponse) {
        HttpEntity entity = httpResponse.getEntity();
        String str = null;
        if (entity != null) {
            try {
                str = readStream(entity.getContent());
            } catch (IllegalStateException e) {
                Log.e(TAG, "MassageParser :status = " + httpResponse.getStatusLine().getStatusCode(), e);
            } catch (IOException e) {
                Log.e(TAG, "MassageParser :status = " + httpResponse.getStatusLine().getStatusCode(), e);
            }
        }
        return str;
    }

    /**
     * The text must be a JSON object that holds a "messages" array. Each entry becomes a Message.
     */
    public static ArrayList parseMessages(String str) throws JSONException {
        ArrayList arrayList = new ArrayList();
        // Malformed text throws JSONException to the caller instead of being logged.
        JSONArray messages = new JSONObject(str).optJSONArray("messages");
        for (int i = 0; i < messages.length(); i++) {
            JSONObject message = messages.optJSONObject(i);
            arrayList.add(new Message(message));
        }
        return arrayList;
    }
}
