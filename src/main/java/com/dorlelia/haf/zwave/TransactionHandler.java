/*
 * Drives one request-response exchange for a Command over a ZwaveController. It sends the frame,
 * arms timeouts on the port's Handler, resends on timeout up to a limit and passes replies into
 * the Command. Every timer is posted with this object as the Handler token, so
 * removeCallbacksAndMessages(this) cancels only this transaction's pending posts. Setting
 * retryCount to 3 makes any later onRetryTimeout fail the command instead of resending.
 */
package com.dorlelia.haf.zwave;

import android.os.SystemClock;
import android.util.Log;

import com.dorlelia.haf.zwave.command.Command;
import com.dorlelia.haf.zwave.task.RequestStateTask;
import com.dorlelia.haf.zwave.task.ResponseTask;
import com.dorlelia.haf.zwave.task.RetryTask;

import java.io.IOException;

public final class TransactionHandler implements ActionCallback {
    private final Command callback;
    private boolean done;
    private final ZwaveFrame frame;
    private final ZwaveController port;
    private int retryCount;
    private boolean waitingAck;

    public TransactionHandler(ZwaveController port, ZwaveFrame message, Command callback) {
        this.port = port;
        this.frame = message;
        this.callback = callback;
        this.done = false;
        this.waitingAck = false;
        // The Command is linked back to this handler before any frame is sent.
        this.callback.setCallback(this);
        this.retryCount = 0;
    }

    /**
     * The byte argument is not read; this form only marks the transaction as piggyback.
     */
    public TransactionHandler(ZwaveController port, ZwaveFrame message, Command callback, byte b) {
        this(port, message, callback);
        this.waitingAck = true;
    }

    public final boolean isPiggyback() {
        return this.waitingAck;
    }

    public final void retry() {
        try {
            this.port.onFrameReceived(this.frame);
        } catch (IOException e) {
            Log.e("haf", "Skip transaction due to error");
            this.callback.fail();
            return;
        }
        if (this.port.getHandler() != null) {
            this.port.getHandler().postAtTime(new RequestStateTask(this.port), this, SystemClock.uptimeMillis() + ((long) 3000));
        }
    }

    public final void onRetryTimeout() {
        this.port.getHandler().removeCallbacksAndMessages(this);
        // Starting from 0, each timeout resends with a 3000 ms timer and counts 1, 2, 3, and the
        // fourth timeout fails the command. The count rises only when a Handler exists.
        if (this.retryCount >= 3) {
            this.callback.fail();
            return;
        }
        try {
            this.port.onFrameReceived(this.frame);
        } catch (IOException e) {
            Log.e("haf", "Skip transaction due to error");
            this.callback.fail();
            return;
        }
        if (this.port.getHandler() != null) {
            this.port.getHandler().postAtTime(new RequestStateTask(this.port), this, SystemClock.uptimeMillis() + ((long) 3000));
            this.retryCount++;
        }
    }

    private void scheduleTimeout(long timeout) {
        if (this.port.getHandler() != null) {
            this.port.getHandler().removeCallbacksAndMessages(this);
            this.port.getHandler().postAtTime(new RequestStateTask(this.port), this, SystemClock.uptimeMillis() + timeout);
        }
    }

    public final void onCallbackTimeout() {
        if (this.callback.isPersistent()) {
            // A persistent command keeps waiting: resends are disabled and a fresh 5000 ms timer
            // is set.
            this.retryCount = 3;
            scheduleTimeout(5000);
            return;
        }
        if (this.port.getHandler() != null) {
            this.port.getHandler().removeCallbacksAndMessages(this);
            // Otherwise pending timers are dropped and a ResponseTask with no frame goes to the
            // front of the queue.
            this.port.getHandler().postAtFrontOfQueue(new ResponseTask(this.port, null));
        }
    }

    public final void onWaitingAck() {
        // done makes this run only once, even when both run() and a direct call reach it.
        if (!this.done) {
            this.done = true;
            if (this.port.getHandler() != null) {
                this.port.getHandler().removeCallbacksAndMessages(this);
                this.port.getHandler().post(new RetryTask(this.port));
            }
        }
    }

    public final void sendPiggyback(ZwaveFrame frame) {
        try {
            this.port.onFrameReceived(frame);
        } catch (IOException e) {
            Log.e("haf", "failed to send piggyback frame");
        }
    }

    public final void cancel() {
        this.callback.fail();
    }

    public final boolean isBusy() {
        return this.callback.isSubCommandSet();
    }

    public final boolean canHandle(ZwaveFrame replyFrame) {
        // A reply fits only if its function id matches the command's class and the function id
        // together with the first parameter matches the command.
        return this.callback.matchesClassId(replyFrame.getFunctionId()) ? this.callback.matches(replyFrame.getFunctionId(), replyFrame.getFirstParam()) : false;
    }

    public final void handleFrame(ZwaveFrame replyFrame) {
        long timeout;
        // A non-null reply is parsed only when its function id matches the command's class; other
        // replies are ignored and the timers are left unchanged. A null reply for a non-persistent
        // command counts as success.
        if (this.callback.isPersistent() || replyFrame != null) {
            if (this.callback.matchesClassId(replyFrame.getFunctionId())) {
                this.callback.parse(replyFrame.getPayload(), MessageType.RES);
                this.retryCount = 3;
                // A command timeout of 0 means the default, so 0 waits 5000 ms and 2000 waits 2000
                // ms.
                if (this.callback.getTimeout() == 0) {
                    timeout = 5000;
                } else {
                    timeout = this.callback.getTimeout();
                }
                scheduleTimeout(timeout);
                return;
            }
            return;
        }
        this.callback.postSuccess();
        this.retryCount = 3;
        if (this.callback.getTimeout() == 0) {
            timeout = 5000;
        } else {
            timeout = this.callback.getTimeout();
        }
        scheduleTimeout(timeout);
    }

    public final void sendRequest(ZwaveFrame request) {
        // An incoming request frame is parsed into the command and cancels this transaction's
        // pending timers.
        this.callback.parse(request.getPayload(), MessageType.REQ);
        if (this.port.getHandler() != null) {
            this.port.getHandler().removeCallbacksAndMessages(this);
        }
    }

    @Override
    public final void run() {
        onWaitingAck();
    }
}
