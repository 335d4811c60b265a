package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;

final class ManufacturerSpecificGet extends WaitReport {
    final ManufacturerSpecificCommand owner;

    ManufacturerSpecificGet(ManufacturerSpecificCommand command, Callback callback) {
        super(command, callback);
        owner = command;
    }

    /**
     * Sends command 4 of class 114, which is the command ManufacturerSpecificCommand hands to its support
     * listener.
     */
    @Override
    public final Frame attemptAgain()
    {
        Frame request = new Frame(2);
        request.putByte((byte) 114);
        request.putByte((byte) 4);
        return request;
    }
}
