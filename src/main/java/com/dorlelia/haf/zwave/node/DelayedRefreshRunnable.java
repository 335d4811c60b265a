/*
 * When run, calls onError on the device that owns the posting task; DelayedRefreshTask posts it
 * after two seconds.
 */
package com.dorlelia.haf.zwave.node;

final class DelayedRefreshRunnable implements Runnable {
  final DelayedRefreshTask owner;

  DelayedRefreshRunnable(DelayedRefreshTask task) {
    this.owner = task;
  }

  @Override
  public final void run() {
    owner.owner.onError();
  }
}
