package com.dorlelia.haf.zwave;

/**
 * Access to the header, payload and fields of a frame buffer.
 */
public interface MessageBuffer {
    /**
     * Returns the frame header
     *
     * @return the frame header
     */
    byte getHeader();

    /**
     * Sets the header of this frame
     *
     * @param value
     *            new header
     */
    void setHeader(byte value);

    /**
     * Sets the payload of this frame
     *
     * @param payload
     *            new payload
     */
    void setPayload(byte[] payload);

    /**
     * Returns the command id of this frame
     */
    byte getCommand();

    /**
     * Returns the frame length
     */
    byte getLength();

    /**
     * Returns the capacity of this buffer
     */
    int getCapacity();

    /**
     * Gets the offset value.
     *
     * @return the current value of this buffers offset.
     */
    int getOffset();

    /**
     * Returns the checksum of this frame
     */
    byte getChecksum();

}
