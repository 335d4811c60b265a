/*
 * Resumes a version walk for one endpoint. On success it calls NodeProbe.requestVersionsFromList
 * with the saved endpoint, handler, class list and final callback. On failure it passes the code
 * straight to the final callback, which ends the walk.
 */
package com.dorlelia.haf.zwave.node;

import android.os.Handler;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.command2.SecureCommandHandler;

import java.util.List;

final class GroupInfoTask extends Callback {
    final NodeProbe owner;
    final EndpointInfo endpoint;
    final SecureCommandHandler securityHandler;
    final List equalsNode;
    final Callback callback;

    GroupInfoTask(final NodeProbe node, Handler handler, String label, EndpointInfo foundNode, SecureCommandHandler cmd, List classes, Callback cb) {
        super(handler, label, null);
        this.owner = node;
        this.endpoint = foundNode;
        this.securityHandler = cmd;
        this.equalsNode = classes;
        this.callback = cb;
    }

    @Override
    public void onSuccess() {
        NodeProbe.requestVersionsFromList(owner, endpoint, securityHandler, equalsNode, callback);
    }

    @Override
    public void onFailure(int i) {
        callback.fail(i);
    }
}
