/*
 * Wraps an inner callback so that a failure with retries left schedules another version-retry
 * attempt instead of failing at once.
 */
package com.dorlelia.haf.zwave.node;

import android.os.Handler;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.command2.SecureCommandHandler;

final class RetryCallback extends Callback {

    /**
     * Parent reference.
     */
    final NodeProbe node;

    /**
     * Inner callback reference.
     */
    final Callback callback;

    /**
     * Attempts still allowed; each new attempt starts with one fewer, so the retries end at 0.
     */
    final int retries;

    final SecureCommandHandler session;

    /**
     * @param name     Task name.
     * @param callback Inner callback reference.
     */
    RetryCallback(NodeProbe node, Handler handler, String name, Callback callback, int retries, SecureCommandHandler session) {
        super(handler, name, null);
        this.node = node;
        this.callback = callback;
        this.retries = retries;
        this.session = session;
    }

    @Override
    public void onSuccess() {
        callback.finish();
    }

    @Override
    public void onFailure(int error) {
        if (retries > 0) {
            // Posted on the inner callback's handler after 10000 ms; the error code is dropped, so
            // only the last attempt's error reaches the inner callback.
            callback.getHandler().postDelayed(new RetryRunnable(this), 10000L);
        } else {
            callback.fail(error);
        }
    }
}
