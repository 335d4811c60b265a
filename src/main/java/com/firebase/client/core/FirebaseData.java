/*
 * Keeps two layers of data: what the server last reported and a merged copy with local writes
 * applied on top. Each local write is tagged with an increasing id in a tree keyed by path, and
 * set applies it to the merged copy at once. Server updates land in the server copy and are
 * remerged only where no tag sits at the path or above it. Completion clears a tag only when its
 * id still matches.
 */
package com.firebase.client.core;

import com.firebase.client.core.utilities.Tree;
import com.firebase.client.snapshot.EmptyNode;
import com.firebase.client.snapshot.Node;
import com.firebase.client.utilities.tuple.NodeAndPath;
import com.firebase.client.utilities.tuple.PathAndId;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class FirebaseData {
    /**
     * Server data with unfinished local writes laid over it.
     */
    private SnapshotHolder mergedData;
    /**
     * Tree keyed by path whose values are the id of the latest unfinished write there, or null.
     */
    private Tree pendingPuts;
    private SnapshotHolder serverData;
    private long currentSetId = 0;
    private SnapshotHolder visibleData = new SnapshotHolder();

    /**
     * Builds one level by recursion: with no pending entries the server node wins, a tagged node
     * takes the pending node whole, and otherwise the server node is copied and each child the
     * pending tree has is replaced by its own merge, so untouched server children pass through.
     */
    static Node mergeSnapshotNodes(Node serverNode, final Node pendingNode, Tree currentData) {
        if (currentData.isEmpty()) {
            return serverNode;
        } else if (currentData.getValue() != null) {
            return pendingNode;
        } else {
            final Node finalServerNode = serverNode;
            final Node finalPendingNode = pendingNode;
            final SnapshotHolder newHolder = new SnapshotHolder();
            Path rootPath = new Path("");
            newHolder.update(rootPath, finalServerNode);
            currentData.forEachChild(new Tree.TreeVisitor() {
                public final void visitTree(Tree child) {
                    String childSegment = child.getName();
                    newHolder.update(new Path(childSegment),
                            FirebaseData.mergeSnapshotNodes(finalServerNode.getImmediateChild(childSegment),
                                    finalPendingNode.getImmediateChild(childSegment),
                                    child));
                }
            });
            return newHolder.getNode(rootPath);
        }
    }

    public FirebaseData() {
        this.serverData = new SnapshotHolder();
        this.mergedData = new SnapshotHolder();
        this.pendingPuts = new Tree();
    }

    public SnapshotHolder getVisibleData() {
        return this.visibleData;
    }

    public SnapshotHolder getServerData() {
        return this.serverData;
    }

    public SnapshotHolder getMergedData() {
        return this.mergedData;
    }

    public boolean updateServerData(Path path, Node serverNode) {
        this.serverData.update(path, serverNode);
        return mergeServerAndPendingData(path);
    }

    /**
     * Each write gets its own fresh id in list order, so a later write to the same path replaces
     * both the value and the tag; the returned pairs feed setCompleted.
     */
    List set(List valueChanges) {
        List<PathAndId> putIds = new ArrayList<PathAndId>(valueChanges.size());
        Iterator it = valueChanges.iterator();
        while (it.hasNext()) {
            NodeAndPath write = (NodeAndPath) it.next();
            Path path = write.getPath();
            Node newVal = write.getNode();
            long putId = nextSetId();
            this.pendingPuts.subTree(path).setValue(Long.valueOf(putId));
            this.mergedData.update(path, newVal);
            putIds.add(new PathAndId(path, putId));
        }
        return putIds;
    }

    /**
     * One shared id tags every given path, so each can later be released with that same id.
     */
    long markPaths(List<Path> paths) {
        long rootId = nextSetId();
        for (int i = 0; i < paths.size(); i++) {
            this.pendingPuts.subTree((Path) paths.get(i)).setValue(Long.valueOf(rootId));
        }
        return rootId;
    }

    /**
     * Returns true and clears the tag only when it still holds putId; a newer write there leaves
     * it set.
     */
    boolean clearPutIfMatching(long putId, Path localPath) {
        boolean doReSync = false;
        Tree<Long> pendingPutNode = this.pendingPuts.subTree(localPath);
        Long writeId = (Long) pendingPutNode.getValue();
        if (writeId != null && writeId.equals(Long.valueOf(putId))) {
            pendingPutNode.setValue(null);
            doReSync = true;
        }
        return doReSync;
    }

    void setCompleted(List<PathAndId> ids) {
        for (PathAndId id : ids) {
            Tree<Long> pendingPutNode = this.pendingPuts.subTree(id.getPath());
            Long pendingId = (Long) pendingPutNode.getValue();
            // A mismatched id means a newer write replaced the tag, so it stays.
            assert pendingId != null;
            if (pendingId.equals(id.getId())) {
                pendingPutNode.setValue(null);
            }
        }
    }

    private long nextSetId() {
        // Post-increment: the first call returns 0 and leaves the counter at 1.
        long j = this.currentSetId;
        this.currentSetId = 1 + j;
        return j;
    }

    boolean mergeServerAndPendingData(Path path) {
        boolean changed = false;
        Node serverNode = this.serverData.getNode(path);
        Node mergedNode = this.mergedData.getNode(path);
        boolean personalUpdateInProgress = false;
        Tree<Long> currentTree = this.pendingPuts.subTree(path);
        Tree<Long> dataInProgressTree = currentTree;
        // Walks from the path up through its parents; a tag on any of them means a local write
        // covers this path, so the server value must not replace it yet.
        while (dataInProgressTree != null && !personalUpdateInProgress) {
            personalUpdateInProgress = dataInProgressTree.getValue() != null;
            dataInProgressTree = dataInProgressTree.getParent();
        }
        if (!personalUpdateInProgress) {
            Node resultNode = mergeSnapshotNodes(serverNode, mergedNode, currentTree);
            // Reference check: true only when the merge produced a different node than the stored
            // one.
            if (resultNode != mergedNode) {
                this.mergedData.update(path, resultNode);
                return true;
            }
        }
        return changed;
    }

    boolean forget(Path path, List<Path> childrenToRestore) {
        // Kept children are read before the subtree is emptied, since afterwards they would be
        // gone.
        List<Node> forgottenNewValues = new ArrayList();
        for (int i = 0; i < childrenToRestore.size(); i++) {
            forgottenNewValues.add(this.serverData.getNode((Path) childrenToRestore.get(i)));
        }
        this.serverData.update(path, EmptyNode.Empty());
        for (int j = 0; j < childrenToRestore.size(); j++) {
            this.serverData.update((Path) childrenToRestore.get(j), (Node) forgottenNewValues.get(j));
        }
        return mergeServerAndPendingData(path);
    }
}
