package com.dorlelia.haf.zwave.command2;

/**
 * Result of handling a frame; may carry a new frame to pass on.
 */
public final class CommandResult {
    /**
     * A null frame means the input was consumed and there is nothing further to pass on.
     */
    private Frame frame;

    public CommandResult(Frame frame) {
        this.frame = frame;
    }

    public final boolean hasFrame() {
        return frame != null;
    }

    public final Frame getFrame() {
        return frame;
    }
}
