/*
 * Passes the poller to the scroll view's setItemStatus, only when the cloud service exists and
 * holds at least one widget.
 */
package com.dorlelia.bagon.activity.prizm;

final class PrizmListRefreshRunnable
		implements
			Runnable {
	final PrizmListActivity activity;

	PrizmListRefreshRunnable(PrizmListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (activity.cloudService != null) {
			if (activity.cloudService.getWidgets().size() > 0) {
				activity.scrollView.setItemStatus(activity.poller);
			}
		}
	}
}
