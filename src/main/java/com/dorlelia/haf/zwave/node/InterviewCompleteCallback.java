/*
 * Turns the status query's result into the node's listening mode, then completes the Callback
 * carried as payload; the payload must be a Callback or the cast fails.
 */
package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.request.StatusQuery;

final  class InterviewCompleteCallback extends StatusQuery {

    /**
     * Parent reference.
     */
    final NodeProbe node;

    /**
     * @param node    Parent reference.
     * @param payload Callback completed when the query finishes.
     */
    InterviewCompleteCallback(NodeProbe node, Object payload) {
        super(payload);
        this.node = node;
    }

    @Override
    public void onResponse() {
        // The three outcomes exclude each other and the alarm flag is checked first: alarm sets
        // neither flag, fault sets frequent listening only, and neither sets sleepy only.
        if (getHasAlarm()) {
            node.sleepy = false;
            node.frequentlyListening = false;
        } else if (getHasFault()) {
            node.sleepy = false;
            node.frequentlyListening = true;
        } else {
            node.sleepy = true;
            node.frequentlyListening = false;
        }
        // Only an initialized node with a security key has the key switched to follow
        // frequentlyListening.
        if (node.isInitialized() && (node.getSecurityKey() != null)) {
            node.getSecurityKey().setEnabled(node.frequentlyListening);
        }
        ((Callback) getPayload()).finish();
    }

    @Override
    public void onFail() {
        ((Callback) getPayload()).fail(104);
    }
}
