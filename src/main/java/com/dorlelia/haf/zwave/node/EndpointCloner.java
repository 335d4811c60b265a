/*
 * A task step that fills endpoints 2 through groupCount of the probed node with copies of endpoint
 * 1, then finishes; it fails with error 105 when endpoint 1 is absent.
 */
package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

import java.util.HashMap;
import java.util.TreeSet;

final class EndpointCloner extends TaskStep {
    final NodeProbe node;

    EndpointCloner(final NodeProbe node, final String name) {
        super(name);
        this.node = node;
    }

    @Override
    public final void execute(final TaskChain step, final Callback callback) {
        final EndpointInfo base = this.node.endpoints.get(1);
        if (base == null) {
            callback.fail(105);
        }
        else {
            // With groupCount 3 this writes endpoints 2 and 3, replacing any entries already at
            // those keys; a groupCount below 2 adds nothing but still finishes.
            for (int i = 2; i <= this.node.groupCount; ++i) {
                final EndpointInfo clone = new EndpointInfo(this.node);
                clone.endpointId = i;
                clone.genericType = base.genericType;
                clone.specificType = base.specificType;
                // Each clone gets its own map and set, so later changes to one endpoint's classes
                // or scales do not reach the others; a null meterScales stays null.
                clone.commandClasses = new HashMap(base.commandClasses);
                clone.meterType = base.meterType;
                if (base.meterScales != null) {
                    clone.meterScales = new TreeSet(base.meterScales);
                }
                this.node.endpoints.put(i, clone);
            }
            callback.finish();
        }
    }
}
