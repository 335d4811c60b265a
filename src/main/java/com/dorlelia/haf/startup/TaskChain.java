/*
 * Runs TaskStep objects one at a time in the order they were added, and each step's
 * TaskChainCallback starts the next one on success. A shared key/value map lets steps pass data.
 * When the list empties, the chain's callback gets finish; a failing step that rejects the error
 * sends fail instead. The three-argument constructor registers the chain in a ListenerSet so it
 * can be cancelled, and the chain unregisters when it ends.
 */
package com.dorlelia.haf.startup;

import java.util.HashMap;
import java.util.LinkedList;

public final class TaskChain implements Cancelable {
    String name;
    private HashMap values;
    private LinkedList steps;
    Callback callback;
    boolean cancelled;
    private ListenerSet exitCallback;

    public TaskChain(String desc, Callback c) {
        this.name = desc;
        this.values = new HashMap();
        this.steps = new LinkedList();
        this.callback = c;
        this.cancelled = false;
        this.exitCallback = null;
    }

    public TaskChain(String desc, Callback c, ListenerSet exitlistener) {
        this(desc, c);
        this.exitCallback = exitlistener;
        this.exitCallback.addListener(this);
    }

    public final void put(String key, Object value) {
        this.values.put(key, value);
    }

    public final Object get(String key) {
        // Returns null for a missing key and also for a key stored with null.
        return this.values.containsKey(key) ? this.values.get(key) : null;
    }

    public final TaskChain add(TaskStep task) {
        this.steps.add(task);
        return this;
    }

    public final void start() {
        runNext();
    }

    @Override
    public final void cancel() {
        // Clearing the list stops any further step from starting. The step already running reaches
        // TaskChainCallback, which turns its success into failure 106 because cancelled is set.
        this.cancelled = true;
        this.steps.clear();
    }

    final void finish() {
        // Only the three-argument constructor sets exitCallback, so a chain made with two
        // arguments has nothing to unregister.
        if (this.exitCallback != null) {
            this.exitCallback.removeListener(this);
        }
    }

    final void runNext() {
        // With a two-step chain, the first success calls runNext, which runs the second step.
        // After the second succeeds, the list is empty here and the callback gets finish.
        if (this.steps.isEmpty()) {
            this.callback.finish();
            finish();
            return;
        }
        // remove() takes the head of the list, so steps run in the order they were added.
        TaskStep task = (TaskStep) this.steps.remove();
        new StringBuilder().append(this.name).append(" - Task(").append(task.getName()).append(") : start");
        // A step whose canRun answers false is skipped.
        if (!task.canRun(this)) {
            // A skipped step recurses straight into runNext, so a run of skipped steps is handled
            // within this one call.
            runNext();
            return;
        }
        // Each step gets its own callback, which carries the step as its argument and uses the
        // chain callback's handler.
        task.execute(this, new TaskChainCallback(this, this.callback.getHandler(), task.getName(), new Object[]{task}));
    }
}
