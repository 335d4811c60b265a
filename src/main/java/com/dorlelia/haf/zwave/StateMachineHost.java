/*
 * Holds a request's RequestState and its current and pending TransactionHandler frames.
 */
package com.dorlelia.haf.zwave;

public interface StateMachineHost {

    TransactionHandler getCurrentFrame();

    void setCurrentFrame(TransactionHandler frame);

    void setState(RequestState state);

    RequestState getState();

    TransactionHandler getPendingFrame();

}
