/*
 * Presents a GasLock's timeout parameters as a counter capability. A listener on the lock's
 * timeoutCc turns 4-byte replies for index 3 or index 1 into an unsigned integer and dispatches it
 * as a single SingleValueA.VALUE property. requestValue reads parameter 3 and setValue writes it,
 * both through the same command class.
 */
package com.dorlelia.haf.zwave.node.dorlelia;

import android.os.Handler;

import com.dorlelia.haf.buffer.ByteUtils;
import com.dorlelia.haf.b.capability.CounterCapability;
import com.dorlelia.haf.b.capability.SingleValueA;
import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.callback.ByteArrayListener;

import java.util.LinkedList;

final class RemainingTimeControl extends CounterCapability {
    final GasLock lock;

    public RemainingTimeControl(GasLock gasLock) {
        this.lock = gasLock;
        this.lock.timeoutCc.setListener(new ByteArrayListener() {
            @Override
            public final void onByteArray(byte index, byte[] data) {
                LinkedList props;
                int remainingSecs;
                // A reply is used only when both the index and the length match; a 2-byte reply
                // for index 3, or a reply for any other index, is ignored without dispatch.
                if (index == (byte) 3 && data.length == 4) {
                    remainingSecs = ByteUtils.readUnsigned(data, 0, 4);
                    props = new LinkedList();
                    props.add(new PropertyEntry(SingleValueA.VALUE, Integer.valueOf(remainingSecs)));
                    RemainingTimeControl.this.dispatch(props);
                } else if (index == (byte) 1 && data.length == 4) {
                    remainingSecs = ByteUtils.readUnsigned(data, 0, 4);
                    RemainingTimeControl.this.lock.defaultTimeoutSeconds = remainingSecs;
                    props = new LinkedList();
                    props.add(new PropertyEntry(SingleValueA.VALUE, Integer.valueOf(remainingSecs)));
                    RemainingTimeControl.this.dispatch(props);
                }
            }
        });
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this method and setValue must run on
     * a thread that has one.
     */
    @Override
    public final void requestValue() {
        this.lock.timeoutCc.requestParam((byte) 3, new Callback(new Handler(), "get remaining", null));
    }

    @Override
    public final void setValue(int seconds) {
        this.lock.timeoutCc.sendParam((byte) 3, ByteUtils.intToBytes(seconds), new Callback(new Handler(), "set remaining", null));
    }
}
