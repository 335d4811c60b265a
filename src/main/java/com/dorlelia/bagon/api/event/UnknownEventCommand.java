package com.dorlelia.bagon.api.event;

import com.dorlelia.bagon.api.Message2;

/**
 * Fallback for unrecognised event names; execute does nothing.
 */
public final class UnknownEventCommand implements Command {

    public UnknownEventCommand(Message2 msg) {
        StringBuilder sb = new StringBuilder();
        sb.append(getClass().getSimpleName()).append(":unknown event message: ").append(msg.getName());
    }

    @Override
    public final void execute() {
        // nothing to do.
    }
}
