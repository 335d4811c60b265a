/*
 * Receives a changed path, its new node and its child changes, or null for a priority-only change.
 */
package com.firebase.client.core.view;

import com.firebase.client.core.Path;
import com.firebase.client.snapshot.Node;

import java.util.List;

public interface SnapshotDiffer$DiffListener {

    public void onDiff(Path changedPath, Node newNode, List newChanges);

}
