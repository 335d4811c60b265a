package com.dorlelia.haf.cloud.bayeux;

import android.os.Handler;

/**
 * Events of a SocketTransport. They arrive on the transport's own thread and are posted to the
 * thread that created this callback, so construct it on a thread with a Looper.
 */
public abstract class ResponseCallback {
    private final Handler handler;

    protected ResponseCallback() {
        handler = new Handler();
    }

    protected abstract void onOpen();

    protected abstract void onClose();

    protected abstract void onError();

    protected abstract void onMessage(String message);

    final void postOpen() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onOpen();
            }
        });
    }

    final void postClose() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onClose();
            }
        });
    }

    final void postError() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onError();
            }
        });
    }

    final void postMessage(final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onMessage(message);
            }
        });
    }
}
