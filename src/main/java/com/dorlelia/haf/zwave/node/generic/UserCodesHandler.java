/*
 * Lock task step that publishes the user codes held in scheduledCodes, then ends the step whether
 * or not the lock supports user codes.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.b.capability.LockCommand;
import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

import java.util.LinkedList;
import java.util.List;

final class UserCodesHandler extends TaskStep {

    final GenericDoorLock lock;

    UserCodesHandler(GenericDoorLock parent, String name) {
        super(name);
        lock = parent;
    }

    /**
     * With user code support, reports the codes read as complete at 100 percent and makes them
     * the anytime codes too.
     */
    @Override
    public final void execute(final TaskChain chain, final Callback callback) {
        if (lock.userCodeCc != null) {
            final List<PropertyEntry<?>> deltas = new LinkedList<PropertyEntry<?>>();
            deltas.add(new PropertyEntry<Integer>(LockCommand.GET_USER_CODES_PROGRESS, Integer.valueOf(100)));
            deltas.add(new PropertyEntry<Object>(LockCommand.USER_CODES, lock.scheduledCodes));
            // anytimeCodes now refers to the same object as scheduledCodes, so a later change
            // through one is seen through the other.
            lock.anytimeCodes = lock.scheduledCodes;
            // The progress and the codes go out in one dispatch, so listeners receive both
            // together.
            lock.callbacks.dispatch(deltas);
        }

        // finish runs on both paths, so a lock without userCodeCc passes through this step with no
        // dispatch.
        callback.finish();
    }
}
