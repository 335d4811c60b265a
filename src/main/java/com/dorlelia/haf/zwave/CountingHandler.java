package com.dorlelia.haf.zwave;

import android.os.Handler;

import com.dorlelia.haf.startup.Callback;

/**
 * Callback that carries a count to its handler; set the count before firing.
 */
public class CountingHandler extends Callback {
    private int count;

    public CountingHandler(Handler handler, String context) {
        super(handler, context, null);

        this.count = 0;
    }

    public final void setCount(int value) {
        this.count = value;
    }

    /**
     * Gets the counter
     * 
     * @return value of the counter
     */
    public final int getCount() {
        return this.count;
    }

    /**
     * Reports the current count through onSuccess on the handler; unlike finish it may be called
     * again for each new count.
     */
    public final void fire() {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                onSuccess();
            }
        });
    }
}
