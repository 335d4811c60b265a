/*
 * Hides the notice screen's content layout; NoticeWebViewClient posts this task after a page
 * finishes loading.
 */
package com.dorlelia.bagon;

import android.view.View;

final class NoticeHideProgressTask implements Runnable {

    final NoticeWebViewClient webViewClient;

    /**
     * Constructor.
     */
    NoticeHideProgressTask(NoticeWebViewClient client) {
        this.webViewClient = client;
    }

    @Override
    public final void run() {
        // Reaches the activity through the client's activity field.
        this.webViewClient.activity.contentLayout.setVisibility(View.GONE);
    }

}
