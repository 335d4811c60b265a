/*
 * Parses one frame from a slice of a byte array into type, node id, command class, command and
 * payload, and records whether the length byte at offset 1 matched the slice.
 */
package com.dorlelia.haf.zwave;

import java.nio.ByteBuffer;

public final class NodeFrame {

	private byte type;
	private byte nodeId;
	private boolean valid;
	private byte[] payload;
	private byte command;
	private byte commandClass;

	public NodeFrame(byte[] data, int start, int len) {
		type = data[start];

		// A length byte of zero, or any value other than len minus 2, marks the frame invalid and
		// leaves payload null.
		if(data[start+1] == 0)
			valid = false;
		else if(data[start+1] != len - 2)
			valid = false;
		else {
			valid = true;

			nodeId = data[start + 2];
			commandClass = data[start + 3];
			command = data[start + 4];

			ByteBuffer dataBuffer = ByteBuffer.allocate(len - 5);

            byte b;
			// Example: len 8 with length byte 6 and 0xEF at offset 6 gives a one-byte payload
			// taken from offset 5.
			for(int i = 5; i < len; i++) {
				b = data[start + i];
				if(b == (byte)0xEF)
					break;
				else
					dataBuffer.put(b);
			}

			payload = new byte[dataBuffer.position()];
            System.arraycopy(dataBuffer.array(), 0, payload, 0, dataBuffer.position());
		}
	}

	public final byte getCommand() { return command; }

	public final byte getCommandClass() { return commandClass; }

	public final byte[] getPayload() { return payload; }

        public final byte getType() { return type; }

	public final boolean isValid() { return valid; }
}
