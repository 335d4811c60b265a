package com.dorlelia.bagon.api.event;

import com.dorlelia.bagon.api.Message;
import com.dorlelia.bagon.service.ManagerClient;

import org.json.JSONObject;

/**
 * Command instance that forwards the received parameters to the ManagerClient.
 */
public final class ForwardMessageCommand implements Command {

    JSONObject message;
    ManagerClient service;

    /**
     * Default constructor
     * @param msg received json message.
     */
    public ForwardMessageCommand(Message msg, ManagerClient service) {
        // Keeps the whole params object; the ManagerClient receives it unchanged.
        this.message = msg.getParams();
        this.service = service;
    }

    /**
     * Forward the message to the ManagerClient.
     */
    @Override
    public final void execute() {
        service.notifyUpdate(message);
    }
}
