package com.dorlelia.bagon.api.event;

import com.dorlelia.bagon.api.Message;
import com.dorlelia.bagon.service.ProbeQueue;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.json.JSONObject;

/**
 * Command instance that hands a received address and port to the ProbeQueue.
 */
public final class ConnectAddressCommand implements Command {

    private InetAddress address;
    private int port;
    private ProbeQueue service;

    /**
     * Default constructor.
     * @param msg received json message.
     */
    public ConnectAddressCommand(Message msg, ProbeQueue service) {
        JSONObject params = msg.getParams();
        try {
            // optString yields an empty string when "addr" is absent; any unresolvable address
            // falls back to the local host.
            this.address = InetAddress.getByName(params.optString("addr"));
        } catch (UnknownHostException exception) {
            try {
                this.address = InetAddress.getLocalHost();
            } catch (UnknownHostException exceptionNested) {
                // If the local host cannot be resolved either, port and service stay unset and
                // execute will throw on the null service.
                return;
            }
        }
        this.port = params.optInt("port");
        this.service = service;
    }

    /**
     * Notify the response to ProbeQueue.
     */
    @Override
    public final void execute() {
        service.deliverResponse(address, port);
    }
}
