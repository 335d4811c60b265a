package com.dorlelia.haf.startup;

/**
 * Runs on the group's handler: queues a step and starts the head step if the group is idle.
 */
final class EnqueueRunnable extends TaskRunnable {
	final TaskGroup group;

	EnqueueRunnable(TaskGroup group, Object... params) {
		super(group, params);
		this.group = group;
	}

	@Override
	public void run() {
		// add job to queue
		TaskStep step = (TaskStep)this.args[0];
		// Steps run in the order they were enqueued.
		this.group.queue.add(step);
				
		// if not busy, execute the task
		if (this.group.busy == false) {
			if (this.group.queue.isEmpty()) 
				this.group.handler = null;	// done, let the q garbage-collected
			else {
				// get the job context
				TaskStep steps = (TaskStep)this.group.queue.remove();
				String.format("%s - Task(%s) : start", this.group.name, steps.getName());
				
				// perform the job
				this.group.busy = true;
				// Steps run here get a null chain. The step travels with the callback as its only
				// argument.
				steps.execute(null, new TaskGroupCallback(this.group, this.group.handler, steps.getName(), new Object[] { steps }));
			}
		}
	}
}
