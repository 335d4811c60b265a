/*
 * A fetch-chain step for BE469NX that asks the lock for its current mode through userCodeHandler,
 * handing the chain's callback to that request instead of finishing it here.
 */
package com.dorlelia.haf.zwave.node.allegion;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class LockModeGet extends TaskStep {

    private final BE469NX owner;

    LockModeGet(final BE469NX owner, final String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public final void execute(final TaskChain chain, final Callback client) {
        owner.userCodeHandler.sendUserCodeFetch(client);
    }

}
