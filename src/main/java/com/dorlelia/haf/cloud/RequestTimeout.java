package com.dorlelia.haf.cloud;

import android.util.Log;

/**
 * Watchdog that ends the whole process when an HTTP request never returns.
 */
final class RequestTimeout
    implements Runnable
{
    final CloudRequest request;
    final AppRequest client;

    RequestTimeout(CloudRequest cloudrequest, AppRequest apprequest)
    {
        request = cloudrequest;
        client = apprequest;
    }

    @Override
    public final void run()
    {
        Log.e("haf", "No response from HTTP client");
        // This exits the process, not just the request; exit status 0.
        System.exit(0);
    }
}
