/*
 * Builds and pools HTTP clients that send JSON requests with per-account headers on background
 * threads. obtain either constructs an instance, whose client uses a single-connection manager and
 * an SSL factory made from the caller's key and trust stores, or reuses the last recycled instance
 * from a static list. It then refreshes the header fields and listener. Each verb method builds a
 * request, adds the common headers and starts AppRequestTask on a new thread with this instance
 * and a task id. recycle, cleanPool and clearPool manage the shared list.
 */
package com.dorlelia.bagon.service;

import java.io.UnsupportedEncodingException;

import android.os.Handler;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpOptions;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.json.JSONObject;

public final class AppRequest {
	/**
	 * obtain takes from the end and recycle appends, so reuse is last-in first-out. The earliest
	 * recycled instances sit at the front, which is where cleanPool starts scanning.
	 */
	private static ArrayList requestPool = new ArrayList();
	/**
	 * Created on the thread running the constructor and bound to that thread's Looper. The Handler
	 * constructor throws on a thread without a Looper, so new instances must be built on a thread
	 * that has one.
	 */
	final Handler handler = new Handler();
	final DefaultHttpClient httpClient;
	BasicHttpContext httpContext;
	/**
	 * Compared by cleanPool with System.currentTimeMillis(). This class never assigns it, so
	 * unless it is set from outside it stays 0 and always counts as idle.
	 */
	long lastUsedTime = 0;
	RequestSender listener;
	private String managerId, authToken, locale;
	String url = "";

	/**
	 * The constructor of AppRequest
	 * @param authInfo
	 */
	private AppRequest(AuthInfo authInfo) throws KeyManagementException, UnrecoverableKeyException,
			NoSuchAlgorithmException, KeyStoreException {
		// create a default http client
		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, "utf-8");
		// Only the connect timeout, 5000 ms, is set; response reads use the client's default
		// socket timeout.
		HttpConnectionParams.setConnectionTimeout(params, 5000);
		// Disables Expect: 100-continue, so a body goes out with its headers instead of waiting
		// for an interim 100 response.
		params.setBooleanParameter("http.protocol.expect-continue", false);

		// create a scheme registry for http/https
		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		// The key store and its password supply the client certificate, and the trust store
		// decides which server certificates are accepted. The checked exceptions thrown while
		// building this factory are what obtain turns into a null return.
		SSLSocketFactory ssf = new SSLSocketFactory(
				authInfo.getKeyStore(), authInfo.getKeyPassword(), authInfo.getTrustStore());
		ssf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
		registry.register(new Scheme("https", ssf, 443));

		// create a connection
		SingleClientConnManager singleCon = new SingleClientConnManager(params,
				registry);
		httpContext = new BasicHttpContext();
		// The single-connection manager lets each instance carry one request at a time, so
		// concurrent requests need separate instances from the pool.
		httpClient = new DefaultHttpClient(singleCon, params);
		httpClient
				.setRedirectHandler(new NullRedirectHandler(this));
	}

	/**
	 * Adds header properties to an HTTP message header
	 * @param httpRequestBase
	 */
	private void addHeaders(HttpRequestBase httpRequestBase) {
		// The JSON and gzip headers are always sent. Each account header is added only when its
		// field is non-null and non-empty, so a reused instance whose new AuthInfo lacks a value
		// sends no header for it.
		httpRequestBase.addHeader("Content-Type", "application/json");
		httpRequestBase.addHeader("Accept", "application/json");
		httpRequestBase.addHeader("Accept-Encoding", "gzip");
		httpRequestBase.addHeader("Connection", "Keep-Alive");

		if (authToken != null && !authToken.isEmpty()) {
			httpRequestBase.addHeader("Dorlelia-AuthToken", authToken);
		}
		if (managerId != null && !managerId.isEmpty()) {
			httpRequestBase.addHeader("Dorlelia-ManagerId", managerId);
		}
		if (locale != null && !locale.isEmpty()) {
			httpRequestBase.addHeader("Dorlelia-Locale", locale);
		}
	}

	/**
	 * Obtains a request from the pool or creates a new one.
	 * 
	 * @param authInfo
	 *            The holder of authorization information.
	 * @param rSender
	 *            The listener of the request.
	 * @return the request, or null if the SSL setup failed
	 */
	public static AppRequest obtain(AuthInfo authInfo, RequestSender rSender) {
        // A reused instance keeps the client and SSL factory built from the AuthInfo that first
        // created it. Only the three header fields and the listener are replaced, so a changed key
        // or trust store takes effect only in newly built instances.
        AppRequest r;
		try {
			if (requestPool.isEmpty()) {
				r = new AppRequest(authInfo);
			} else { // reuse an existing instance
				final int size = requestPool.size();
				synchronized (requestPool) {
					r = (AppRequest) requestPool.remove(size - 1);
				}
			}

			// setup parameters for the request headers
			r.managerId = authInfo.getManagerId();
			r.authToken = authInfo.getClientId();
			r.locale = authInfo.getLocale();
			// assign listener object
			r.listener = rSender;
			return r;
		} catch (KeyManagementException e) {
			return null;
		} catch (UnrecoverableKeyException e) {
			return null;
		} catch (NoSuchAlgorithmException e) {
			return null;
		} catch (KeyStoreException e) {
			return null;
		}
	}
	
	/**
	 * consume all response data for success request and close the stream.
	 * 
	 * @param response
	 *            HttpResponse object to consume.
	 */
	public static void consumeResponse(HttpResponse response) {
		if (response == null) {
			return;
		}
		
		HttpEntity entity = response.getEntity();
		if (entity != null) {
			InputStream is = null;
			try {
				is = entity.getContent();
				// Reading to end of stream and then closing the stream releases the client's
				// single connection, which must be free before the same instance sends another
				// request.
				char [] buffer = new char[1024];
				InputStreamReader reader = new InputStreamReader(is);
				while (reader.read(buffer) != -1);
			} catch (IOException e) {
				Log.e("bagon", "failed to readOut", e);
			} finally {
				try {
					is.close();
				} catch (IOException e) {
					Log.e("bagon", "failed to close stream", e);
				}
			}
		}
	}

	/**
	 * Clears all requests in the pool.
	 */
	public static void clearPool() {
		synchronized(requestPool) {
			requestPool.clear();
		}
	}

	/**
	 * Adds the request to the pool to reuse when AppRequest::obtain is called.
	 * 
	 * @param r
	 *            An AppRequest to recycle.
	 */
	public static void recycle(final AppRequest r) {
		// An instance already in the list is not added again, so obtain cannot hand the same
		// instance to two callers.
		if(!requestPool.contains(r)) {
			synchronized(requestPool) {
				requestPool.add(r);
			}
		}
	}

	/**
	 * Removes the old HttpClients from the pool.
	 * 
	 * Requests idle for more than 30 seconds are removed while more than three
	 * remain; the next idle one is removed and used for an OPTIONS request to
	 * keep its connection alive.
	 */
	public static void cleanPool() {
        // Trace with five instances, all idle over 30 s: numConnToDelete is 2, so the first two
        // are dropped. The third is also dropped, is sent an OPTIONS request, and the scan ends
        // with two left. With three or fewer instances, the first idle one is pinged and dropped
        // at once. The scan stops at the first recent instance, so any idle ones behind it stay.
        final long now = System.currentTimeMillis();
		synchronized(requestPool) {
			int numConnToDelete = requestPool.size() - 3;
			Iterator it = requestPool.iterator();
			while (it.hasNext()) {
				AppRequest r = (AppRequest) it.next();
				// three requests are removed without a keep-alive request
				if ((now - r.lastUsedTime) > 30000L) {
					if (numConnToDelete > 0) {
						it.remove();
						numConnToDelete--;
					} else { // keep the last HTTP connection alive
						it.remove();
						// Make a request to keep the connection alive.
						HttpOptions httpOptions = new HttpOptions(r.url);
						// The ping carries the normal headers and a null task id. The instance is
						// already out of the list, so obtain cannot hand it out while the ping
						// runs.
						r.addHeaders(httpOptions);
						Thread thread = new Thread(
								new AppRequestTask(r, httpOptions, null));
						thread.start();
						break;
					}
				} else {
					break;// break out after there aren't any old connections
				}
			}
		}
	}

	/**
	 * send HTTP GET request
	 * @param urlString
	 */
	public final void get(String urlString, Object taskId) {
		// Returns at once; each call starts its own thread, which runs AppRequestTask with this
		// instance and taskId.
		HttpGet httpGet = new HttpGet(urlString);
		addHeaders(httpGet);
		Thread thread = new Thread(new AppRequestTask(this, httpGet, taskId));
		thread.start();
	}

	/**
	 * send HTTP PUT request
	 * @param urlString
	 * @param json
	 */
	public final void put(String urlString, Object taskId, JSONObject json) throws UnsupportedEncodingException {
		// JsonEntity's UnsupportedEncodingException reaches the caller before any thread is
		// started.
		HttpPut httpPut = new HttpPut(urlString);
		httpPut.addHeader("Content-Type", "application/json");
		addHeaders(httpPut);

		JsonEntity entity;
		entity = new JsonEntity(json);
		httpPut.setEntity(entity);

		Thread thread = new Thread(new AppRequestTask(this, httpPut, taskId));
		thread.start();
	}

	/**
	 * send HTTP POST request
	 * @param urlString
	 */
	public final void post(String urlString, Object taskId) {
		HttpPost httpPost = new HttpPost(urlString);
		addHeaders(httpPost);

		Thread thread = new Thread(new AppRequestTask(this, httpPost, taskId));
		thread.start();
	}

	/**
	 * send HTTP POST request with Json
	 * @param urlString
	 * @param json
	 */
	public final void postJson(String urlString, Object taskId, JSONObject json) throws UnsupportedEncodingException {
		HttpPost httpPost = new HttpPost(urlString);
		addHeaders(httpPost);

		JsonEntity entity;
		entity = new JsonEntity(json);
		httpPost.setEntity(entity);

		Thread thread = new Thread(new AppRequestTask(this, httpPost, taskId));
		thread.start();
	}

	/**
	 * send HTTP DELETE request
	 * @param urlString
	 */
	public final void delete(String urlString, Object taskId) {
		HttpDelete httpDelete = new HttpDelete(urlString);
		addHeaders(httpDelete);

		Thread thread = new Thread(new AppRequestTask(this, httpDelete, taskId));
		thread.start();
	}

	/**
	 * send HTTP POST request with Json body
	 * @param urlString
	 * @param json
	 */
	public final void postJsonWithBody(String urlString, Object taskId, JSONObject json) throws UnsupportedEncodingException {
		HttpPost httpPost = new HttpPost(urlString);
		addHeaders(httpPost);

		JsonEntity entity;
		entity = new JsonEntity(json);
		httpPost.setEntity(entity);

		Thread thread = new Thread(new AppRequestTask(this, httpPost, taskId));
		thread.start();
	}
}
