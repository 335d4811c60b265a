/*
 * A fetch-chain step for BE469NX that asks the lock how many user codes it holds; if there is no
 * user code client it finishes the callback at once, since no request will complete it.
 */
package com.dorlelia.haf.zwave.node.allegion;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class UserCodeNumberGet extends TaskStep {

    UserCodeNumberGet(final BE469NX owner, final String name) {
        super(name);
        this.owner = owner;
    }

    final BE469NX owner;

    @Override
    public final void execute(TaskChain chain, Callback client) {
        if (null != owner.userCodeClient) {
            owner.userCodeClient.requestUserCodeCount(client);
        } else
            client.finish();
    }

}
