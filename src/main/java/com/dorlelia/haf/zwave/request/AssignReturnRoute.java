/*
 * Persistent command for class id 70. It checks a response frame and its status byte. A later
 * request then carries a route type that selects onDirectRoute or onSourceRoute before the
 * callback runs. Every failure path, whether a bad length or an error status, ends in
 * onSourceRoute through onFail.
 */
package com.dorlelia.haf.zwave.request;

import com.dorlelia.haf.zwave.MessageType;
import com.dorlelia.haf.zwave.command.Command;

import java.util.Arrays;

public class AssignReturnRoute extends Command {
    private byte errorCode;
    private byte routeType;

    public AssignReturnRoute() {
        this((byte) 0);
    }

    private AssignReturnRoute(byte classId) {
        super(null);
        setPersistent();
        setClassId((byte) 70);
    }

    @Override
    public final void parse(byte[] data, MessageType messageType) {
        if (messageType == MessageType.RES) {
            if (data.length != 3) {
                new StringBuilder("Invalid assign return route response : ").append(Arrays.toString(data));
                fail();
                return;
            } else if (data[2] > (byte) 1) {
                new StringBuilder("Error assign return route response : ").append(data[2]);
                this.errorCode = data[2];
                fail();
                return;
            }
        } else if (data.length != 4) {
            new StringBuilder("Invalid assign return route data request : ").append(Arrays.toString(data));
            fail();
            return;
        } else {
            this.routeType = data[3];
        }
        dispatch(messageType);
    }

    public void onDirectRoute() {
    }

    public void onSourceRoute() {
    }

    @Override
    public final void onFail() {
        onSourceRoute();
    }

    @Override
    public final void onRequest() {
        // Route type 0 selects onDirectRoute; every other value, negative bytes included, selects
        // onSourceRoute.
        if (this.routeType == (byte) 0) {
            onDirectRoute();
        } else {
            onSourceRoute();
        }
        // The callback runs after the route hook, so it must be set before a request arrives.
        getCallback().run();
    }
}
