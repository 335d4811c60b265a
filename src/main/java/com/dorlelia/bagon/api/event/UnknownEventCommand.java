package com.dorlelia.bagon.api.event;

import com.dorlelia.bagon.api.Message;

/**
 * Fallback for unrecognised event names; execute does nothing.
 */
public final class UnknownEventCommand implements Command {

    public UnknownEventCommand(Message msg) {
        StringBuilder sb = new StringBuilder();
        sb.append(getClass().getSimpleName()).append(":unknown event message: ").append(msg.getName());
    }

    @Override
    public final void execute() {
        // nothing to do.
    }
}
