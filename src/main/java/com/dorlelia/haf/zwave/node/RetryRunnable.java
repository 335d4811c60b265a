/*
 * Runs a delayed retry by restarting the version retry for the same node, session and inner
 * callback with one retry fewer.
 */
package com.dorlelia.haf.zwave.node;

final  class RetryRunnable implements Runnable {

    /**
     * Invoking callback reference.
     */
    final RetryCallback retryStep;

    /**
     * @param retryStep Invoking callback reference.
     */
    RetryRunnable(RetryCallback retryStep) {
        this.retryStep = retryStep;
    }

    @Override
    public void run() {
        NodeProbe.startVersionRetry(retryStep.node, retryStep.session, retryStep.retries - 1, retryStep.callback);
    }
}
