/*
 * Handles the reply to HomeIdTask's query by storing the reply's flag as NodeManager.controllerId,
 * which NodeIdProvider and SetSucNodeIdTask read. It then finishes the Callback passed as payload,
 * or fails it with status 104.
 */
package com.dorlelia.haf.zwave;

import com.dorlelia.haf.buffer.HexUtil;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.replies.payload.AddressReply;

final class HomeIdCallback extends AddressReply {
    final HomeIdTask task;

    HomeIdCallback(HomeIdTask task, Object payload) {
        super(payload);
        this.task = task;
    }

    @Override
    public final void onResponse() {
        this.task.controller.controllerId = getFlag();
        new StringBuilder("system home id: ").append(HexUtil.toHex(getAddress()));
        new StringBuilder("system node id: ").append(this.task.controller.controllerId);
        ((Callback) getPayload()).finish();
    }

    @Override
    public final void onFail() {
        ((Callback) getPayload()).fail(104);
    }
}
