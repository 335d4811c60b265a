/*
 * A task-chain step that starts the sensor scale walk on a copy of owner.sensorTypes. Because the
 * walk works on the copy, the original collection stays as it was.
 */
package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

import java.util.LinkedList;

final class NodeListTask extends TaskStep {
    final NodeProbe owner;

    NodeListTask(final NodeProbe node, String name) {
        super(name);
        this.owner = node;
    }

    @Override
    public void execute(TaskChain chain, Callback callback) {
        LinkedList node_list = new LinkedList(owner.sensorTypes);
        NodeProbe.requestNextSensorScale(owner, node_list, callback);
    }
}
