package com.dorlelia.bagon.service;

final class ScheduleRunnable implements Runnable {

	final HubService hub;
	
	ScheduleRunnable(HubService hub) {
		this.hub = hub;
	}

	@Override
	public final void run() {
		// Each run starts a fresh Task on the hub's poller with no tag.
		hub.getCoordinator(new Task(hub.poller, null));
	}
	
}
