package com.dorlelia.bagon;

import com.dorlelia.bagon.service.CloudService;
import com.dorlelia.bagon.service.TaskManager;

/**
 * Re-reads the cloud service's stored hub list, after a screen changed a hub's details, and then
 * runs the given step; both run on the task manager's handler thread.
 */
public final class CloudServiceTask {
	public final void execute(final CloudService service, final TaskManager manager, final Runnable then) {
		manager.getHandler().post(new Runnable() {
			@Override
			public void run() {
				service.refresh();
				then.run();
			}
		});
	}
}
