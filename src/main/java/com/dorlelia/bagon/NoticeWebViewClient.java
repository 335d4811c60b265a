/*
 * Drives the notice WebView's loading display. Each page start makes the activity's content layout
 * visible. Each page finish posts NoticeHideProgressTask on the activity's handler to hide it
 * again.
 */
package com.dorlelia.bagon;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class NoticeWebViewClient extends WebViewClient {

    final NoticeActivity activity;

    /**
     * Constructor.
     */
    NoticeWebViewClient(NoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        this.activity.contentLayout.setVisibility(View.VISIBLE);        
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        Handler handler = this.activity.getHandler();
        // The hide task runs 1000 ms after the finish event, not at once.
        handler.postDelayed(new NoticeHideProgressTask(this), 1000);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loads every link in this same WebView. Returning true tells the WebView that the client
        // has handled the URL.
        view.loadUrl(url);
        return true;
    }

}
