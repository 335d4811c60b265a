/*
 * Base for a command bound to one class id and, optionally, one command id. A subclass's parse
 * checks the raw frame bytes and stores fields, then calls dispatch or fail. The outcome hooks
 * onResponse, onRequest and onFail are posted to the Handler and run later, not inside parse. A
 * caller uses the matching methods to route an incoming frame to the command whose ids fit, after
 * setting the callback and persistence flag.
 */
package com.dorlelia.haf.zwave.command;

import android.os.Handler;

import com.dorlelia.haf.zwave.ActionCallback;
import com.dorlelia.haf.zwave.MessageType;

public abstract class Command {
    /**
     * new Handler() binds to the Looper of the thread that builds the command, so commands must be
     * built on a thread with a Looper; every posted hook then runs on that thread.
     */
    private Handler handler = new Handler();
    private Object payload;
    private boolean subCommandSet = false;
    private byte classId;
    private byte commandId;
    private boolean persistent = false;
    private ActionCallback callback;

    public Command() {
    }

    public Command(Object payload) {
        this();
        this.payload = payload;
    }

    protected final Object getPayload() {
        return this.payload;
    }

    protected final void setClassId(byte classId) {
        this.classId = classId;
    }

    public final void setCommandId(byte commandId) {
        this.commandId = commandId;
        // Records that a command id was given explicitly; until then matches compares against the
        // default command id of 0.
        this.subCommandSet = true;
    }

    public final void setPersistent() {
        this.persistent = true;
    }

    public final void setCallback(ActionCallback callback) {
        this.callback = callback;
    }

    public final ActionCallback getCallback() {
        return this.callback;
    }

    public final boolean matchesClassId(byte classId) {
        return this.classId == classId;
    }

    public final boolean matches(byte classId, byte commandId) {
        return this.classId == classId && this.commandId == commandId;
    }

    public final boolean isSubCommandSet() {
        return this.subCommandSet;
    }

    public final boolean isPersistent() {
        return this.persistent;
    }

    public abstract void parse(byte[] data, MessageType messageType);

    public final void postSuccess() {
        this.handler.post(new SuccessTask(this));
    }

    /**
     * A message type other than RES or REQ posts nothing, so no hook runs for it.
     */
    protected final void dispatch(MessageType messageType) {
        if (messageType == MessageType.RES) {
            this.handler.post(new ResponseTask(this));
        } else if (messageType == MessageType.REQ) {
            this.handler.post(new RequestTask(this));
        }
    }

    /**
     * The callback runs at once on the calling thread, before onFail, which is only posted and so
     * runs later.
     */
    public final void fail() {
        if (this.callback != null) {
            this.callback.run();
        }
        this.handler.post(new FailTask(this));
    }

    public void onResponse() {
    }

    public void onFail() {
    }

    public void onRequest() {
    }

    /**
     * Zero by default; subclasses such as SendTestFrame and RemoveFailedNode override it with a
     * nonzero value.
     */
    public int getTimeout() {
        return 0;
    }
}
