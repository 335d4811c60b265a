/*
 * Builds the user code set frame from the identifier, status and ASCII bytes that sendUserCode
 * stores: class 99, command 1, the identifier, the status code, then the code bytes.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;

final class UserCodeSet extends WaitCommand
{
    final UserCodeCommandHandler handler;

    UserCodeSet(final UserCodeCommandHandler handler, final Callback callback)
    {
        super(handler, callback);
        this.handler = handler;
    }

    /** {@inheritDoc} */
    @Override
    public final Frame attemptAgain()
    {
        final int identifier = (Integer) getParam("identifier");
        final UserCodeStatus status = (UserCodeStatus) getParam("status");
        final byte[] userCode = (byte[]) getParam("userCode");
        // Four fixed bytes plus the code, so a four-digit code gives eight bytes and an empty code
        // gives four.
        final Frame req = new Frame(4 + userCode.length);
        req.putByte((byte) 99); // command class
        req.putByte((byte) 1); // command
        req.putByte((byte) identifier);
        req.putByte(status.code);
        req.putBytes(userCode);
        return req;
    }
}
