/*
 * Thread subclass that keeps a Callback, a thread name and a result object, and lets subclasses
 * read the callback and result through getCallback and getResult.
 */
package com.dorlelia.haf.startup;

public class CallbackThread extends Thread {
    private Callback callback;
    private String name;
    private Object result;

    public CallbackThread(Callback theCallback, String threadName, Object result) {
        this.callback = theCallback;
        this.name = threadName;
        this.result = result;
    }

    protected final Object getResult() {
        return this.result;
    }

    protected final Callback getCallback() {
        return this.callback;
    }
}
