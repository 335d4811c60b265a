package com.dorlelia.haf.cloud;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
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
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.json.JSONObject;

/**
 * Pooled HTTP client wrapper. Key and trust stores are shared statics, so configure must run
 * before the first acquire.
 */
public final class AppRequest
{
    private static String baseUrl;
    private static KeyStore keyStore;
    private static String keyPassword;
    private static KeyStore trustStore;
    private static ArrayList pool = new ArrayList();
    String host;
    long lastUsed;
    BasicHttpContext httpContext;
    DefaultHttpClient client;

    // Drains whatever is left of the response body so the connection can be reused.
    static void readOut(HttpResponse response)
    {
        if(response == null)
            return;
        HttpEntity entity = response.getEntity();
        if(entity == null)
            return;
        // Reads in 1024-char chunks and discards them; only draining matters.
        char buffer[] = new char[1024];
        InputStream stream = null;
        try
        {
            stream = entity.getContent();
            InputStreamReader reader = new InputStreamReader(stream);
            while(reader.read(buffer) != -1) { }
        }
        catch(IOException ioexception)
        {
            Log.e("haf", "failed to readOut", ioexception);
        }
        finally
        {
            if(stream != null)
                try
                {
                    stream.close();
                }
                catch(IOException ioexception1)
                {
                    Log.e("haf", "failed to close stream", ioexception1);
                }
        }
    }

    /**
     * Each instance has its own single-connection manager, so one instance carries one request at
     * a time.
     */
    private AppRequest() throws GeneralSecurityException
    {
        lastUsed = 0L;
        host = "";
        BasicHttpParams basichttpparams = new BasicHttpParams();
        HttpProtocolParams.setVersion(basichttpparams, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(basichttpparams, "utf-8");
        // Only the connect timeout is set to 5000 ms; reads are covered by the ten-minute watchdog
        // in CloudRequest.
        HttpConnectionParams.setConnectionTimeout(basichttpparams, 5000);
        // Expect-continue is turned off so bodies are sent without waiting for a 100 response.
        basichttpparams.setBooleanParameter("http.protocol.expect-continue", false);
        SchemeRegistry schemeregistry = new SchemeRegistry();
        schemeregistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        // Throws GeneralSecurityException when the configured stores are unusable; acquire turns
        // that into null.
        SSLSocketFactory sslsocketfactory = new SSLSocketFactory(keyStore, keyPassword, trustStore);
        sslsocketfactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
        schemeregistry.register(new Scheme("https", sslsocketfactory, 443));
        SingleClientConnManager singleclientconnmanager = new SingleClientConnManager(basichttpparams, schemeregistry);
        httpContext = new BasicHttpContext();
        client = new DefaultHttpClient(singleclientconnmanager, basichttpparams);
    }

    /**
     * The first store is the trust store and the second the client key store. Pooled clients were
     * built with the old stores, so the pool is cleared first.
     */
    public static void configure(KeyStore trust, KeyStore clientKeys, String password)
    {
        clearPool();
        trustStore = trust;
        keyStore = clientKeys;
        keyPassword = password;
    }

    public static void setBaseUrl(String url)
    {
        baseUrl = url;
    }

    public static void clearPool()
    {
        synchronized(pool)
        {
            pool.clear();
        }
    }

    /**
     * Returns a pooled instance, or a new one when the pool is empty, or null when the key stores
     * are invalid.
     */
    public static AppRequest acquire()
    {
        AppRequest apprequest;
        try
        {
            // Unsynchronized fast path; the emptiness check is repeated under the lock.
            if(pool.isEmpty())
            {
                apprequest = new AppRequest();
            } else
            {
                synchronized(pool)
                {
                    if(pool.isEmpty())
                    {
                        apprequest = new AppRequest();
                    } else
                    {
                        int i = pool.size();
                        // Takes from the tail, so the most recently released instance is reused
                        // first.
                        apprequest = (AppRequest)pool.remove(i - 1);
                        (new StringBuilder("reuse an exsiting request (pool: ")).append(i).append(")");
                    }
                }
            }
        }
        catch(GeneralSecurityException generalsecurityexception)
        {
            Log.e("haf", "Invalid key store", generalsecurityexception);
            apprequest = null;
        }
        return apprequest;
    }

    /**
     * Walks the pool from the oldest entry and stops at the first one used within the last 30000
     * ms.
     */
    public static void evictIdle()
    {
        long l = System.currentTimeMillis();
        synchronized(pool)
        {
            int i = -1 + pool.size();
            Iterator iterator = pool.iterator();
            while(iterator.hasNext())
            {
                AppRequest apprequest = (AppRequest)iterator.next();
                if(l - apprequest.lastUsed <= 30000L)
                    break;
                // All stale entries but one are dropped; i counts how many still remain after the
                // current one.
                if(i > 0)
                {
                    (new StringBuilder("Unused AppRequest removed: ")).append(apprequest.lastUsed);
                    iterator.remove();
                    i--;
                    continue;
                }
                // The last idle request is kept alive with an OPTIONS ping; it returns to the pool when done.
                iterator.remove();
                // The ping goes to the scheme, host and port recorded by the last request, not to
                // baseUrl.
                HttpOptions httpoptions = new HttpOptions(apprequest.host);
                httpoptions.addHeader("Content-Type", "application/json");
                httpoptions.addHeader("Accept", "application/json");
                httpoptions.addHeader("Accept-Encoding", "gzip");
                httpoptions.addHeader("Connection", "Keep-Alive");
                (new CloudRequest(apprequest, httpoptions, null)).start();
                break;
            }
        }
    }

    /**
     * May add an instance that is already pooled; the contains result is discarded.
     */
    public final void release()
    {
        pool.contains(this);
        synchronized(pool)
        {
            pool.add(this);
        }
    }

    /**
     * The path is appended to baseUrl; a body that cannot be encoded throws before anything is sent. The request runs on its own thread and releases this instance
     * when finished.
     */
    public final void post(String path, JsonCommandRequest jsoncommandrequest, JSONObject jsonobject)
        throws UnsupportedEncodingException
    {
        HttpPost httppost = new HttpPost(baseUrl + path);
        httppost.addHeader("Content-Type", "application/json");
        httppost.addHeader("Accept", "application/json");
        httppost.addHeader("Accept-Encoding", "gzip");
        httppost.addHeader("Connection", "Keep-Alive");
        httppost.setEntity(new JsonRequestEntity(jsonobject));
        (new CloudRequest(this, httppost, jsoncommandrequest)).start();
    }

    public final void delete(String path, JsonCommandRequest jsoncommandrequest)
    {
        HttpDelete httpdelete = new HttpDelete(baseUrl + path);
        httpdelete.addHeader("Content-Type", "application/json");
        httpdelete.addHeader("Accept", "application/json");
        httpdelete.addHeader("Accept-Encoding", "gzip");
        httpdelete.addHeader("Connection", "Keep-Alive");
        (new CloudRequest(this, httpdelete, jsoncommandrequest)).start();
    }

    public final void put(String path, JsonCommandRequest jsoncommandrequest, JSONObject jsonobject)
        throws UnsupportedEncodingException
    {
        HttpPut httpput = new HttpPut(baseUrl + path);
        httpput.addHeader("Content-Type", "application/json");
        httpput.addHeader("Accept", "application/json");
        httpput.addHeader("Accept-Encoding", "gzip");
        httpput.addHeader("Connection", "Keep-Alive");
        httpput.setEntity(new JsonRequestEntity(jsonobject));
        (new CloudRequest(this, httpput, jsoncommandrequest)).start();
    }

    public final void get(String path, JsonCommandRequest jsoncommandrequest)
    {
        HttpGet httpget = new HttpGet(baseUrl + path);
        httpget.addHeader("Content-Type", "application/json");
        httpget.addHeader("Accept", "application/json");
        httpget.addHeader("Accept-Encoding", "gzip");
        httpget.addHeader("Connection", "Keep-Alive");
        (new CloudRequest(this, httpget, jsoncommandrequest)).start();
    }
}
