/*
 * Builds the eight-byte class 114 command 5 reply: a fixed manufacturer id of 333, then the given
 * product type id and product id, each as 16 bits.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;

final class ManufacturerSpecificReport extends WaitCommand {
    final ManufacturerSpecificCommand owner;
    final int manufacturerId = 333;
    final int productTypeId;
    final int productId;
    final Frame params;

    ManufacturerSpecificReport(ManufacturerSpecificCommand command, Callback callback, int typeId, int id, Frame params) {
        super(command, callback);
        owner = command;
        productTypeId = typeId;
        productId = id;
        this.params = params;
    }

    @Override
    public final Frame attemptAgain()
    {
        Frame request = new Frame(8);
        request.putByte((byte) 114);
        request.putByte((byte) 5);
        // The short casts keep only the low 16 bits, so ids above 65535 wrap.
        request.putShort((short) manufacturerId);
        request.putShort((short) productTypeId);
        request.putShort((short) productId);
        // If the request did not arrive marked "encrypted", the reply is tagged "plain"; if it did
        // not arrive marked "crc16", the reply is tagged "no crc", which CrcCommand honours by
        // skipping its wrapper. Either way the reply goes out in the same form as the request.
        if (!params.hasExtra("encrypted")) request.putExtra("plain", true);
        if (!params.hasExtra("crc16")) request.putExtra("no crc", true);
        return request;
    }
}
