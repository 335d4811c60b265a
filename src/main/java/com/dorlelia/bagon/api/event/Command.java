package com.dorlelia.bagon.api.event;

/**
 * Internal API delivered message to the controller.
 */
public interface Command {

    /**
     * Run the command with parameters received from the controller.
     */
    void execute();
}
