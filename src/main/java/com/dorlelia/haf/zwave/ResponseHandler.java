/*
 * Handles a sent Command's outcome, which is either its response frame or a timeout with the
 * request frame.
 */
package com.dorlelia.haf.zwave;

import com.dorlelia.haf.zwave.command.Command;

public interface ResponseHandler {

    byte getResponseId(Command command);

    void handleResponse(ZwaveFrame responseFrame, Command command);

    void handleTimeout(ZwaveFrame requestFrame, Command command);
}
