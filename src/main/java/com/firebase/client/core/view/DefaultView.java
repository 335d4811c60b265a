/*
 * View whose change filtering stores each new snapshot and, when the inherited complete flag is
 * set, appends a VALUE change carrying it.
 */
package com.firebase.client.core.view;

import com.firebase.client.Query;
import com.firebase.client.core.Constants$EventType;
import com.firebase.client.core.Context;
import com.firebase.client.snapshot.Node;

import java.util.List;

public class DefaultView extends View {

    public DefaultView(Query query, Node initialSnapshotNode, Context ctx) {
        super(query, initialSnapshotNode, ctx);
    }

    @Override
    protected List filterChanges(Node newSnapshotNode, List changes) {
        this.snapshotNode = newSnapshotNode;
        if (this.complete) {
            // A null list stays null, so no VALUE change is added.
            if (changes != null) {
                changes.add(new Change(Constants$EventType.VALUE, newSnapshotNode));
            }
        }
        return changes;
    }
}
