/*
 * Reacts to a hub connection attempt made for TopActivity. On success it starts a scene fetch
 * through the coordinator's scene service and opens the home screen. On cancel or any error it
 * goes to the prizm list instead, and the two cases are handled the same way.
 */
package com.dorlelia.bagon;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

final class TopActivityCallback extends Task
{
	final TopActivity activity;
	
	TopActivityCallback(TopActivity parent, TaskManager tm)
	{
		super(tm, null);
		this.activity = parent;
	}
	
	@Override public final void onComplete()
	{
		this.activity.coordinator.getSceneService().fetchScenes(new Task(this.activity.serviceHandler, null));
		
		this.activity.launchHome();
	}
	@Override public final void onCancel()
	{
		new StringBuilder()
			.append(this.getClass().getSimpleName()).append(":onAuthRequired");
		
		this.activity.launchPrizmList();
	}
	@Override public final void onError(String message)
	{
		new StringBuilder()
			.append(this.getClass().getSimpleName()).append(":onErrorOpen : ").append(message);
		
		this.activity.launchPrizmList();
	}
}
