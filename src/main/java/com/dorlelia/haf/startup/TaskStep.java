package com.dorlelia.haf.startup;

/**
 * Named unit of work. Each subclass must finish or fail the Callback passed to execute.
 */
public abstract class TaskStep {
	private String name;
	private Object[] args;

	public TaskStep(String tag) {
		this.name = tag;
	}

	public TaskStep(String tag, Object... params) {
		this.name = tag;
		this.args = params;
	}

	protected final Object getArg(int index) {
		// Returns null when no arguments were given or when the index is out of range.
		return (args == null || args.length <= index) ? null : args[index];
	}
	
	// query name
	public final String getName() {
		return this.name;
	}

	// before running
	public boolean canRun(TaskChain chain) {
		// By default every step may run.
		return true;
	}
	
	public abstract void execute(TaskChain chain, Callback task);

	/**
	 * After the step finished: true lets the chain run its next step, false ends it as complete.
	 */
	public boolean onFinished(TaskChain chain) {
		return true;
	}

	/**
	 * After the step failed: true lets the chain go on past the failure, false ends it with the
	 * error.
	 */
	public boolean canRetry(TaskChain chain, int tryLeft) {
		// By default a failed step is not retried.
		return false;
	}
}
