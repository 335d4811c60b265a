package com.dorlelia.haf.zwave.node.visionsecurity;

/**
 * Runs the key initialization of the owning node.
 */
final class PrimaryInitTask implements Runnable {

    /**
     * Node whose keys are initialized when this task runs.
     */
    final ZT1101 owner;

    PrimaryInitTask(ZT1101 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Runs on whichever thread executes this Runnable.
        ZT1101.clearKeyHeld(owner);
    }
}
