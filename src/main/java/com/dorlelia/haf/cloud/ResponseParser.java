/*
 * Base for turning an HTTP response into a JSON object; readStream is the shared helper that reads
 * a whole stream as UTF-8 text.
 */
package com.dorlelia.haf.cloud;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

import org.apache.http.HttpResponse;
import org.json.JSONObject;

public abstract class ResponseParser {

	protected static String readStream(InputStream input) throws IOException {
		String body = "";
		// Null input gives an empty string; otherwise the stream is read in 1024-char chunks and
		// is closed in finally even when reading throws.
		if (input != null) {
			Writer writer = new StringWriter();

			char[] buffer = new char[1024];
			try {
				Reader reader = new BufferedReader(new InputStreamReader(input, "UTF-8"));
				int n;
				while ((n = reader.read(buffer)) != -1) {
					writer.write(buffer, 0, n);
				}
			} finally {
				input.close();
			}
			body = writer.toString();
		}
		return body;
	}

	public abstract JSONObject parseResponse(HttpResponse response);
}
