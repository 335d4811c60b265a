/*
 * Compares two snapshots at a changed path and reports each affected location through a listener
 * callback. diff takes the old and new subtrees at that path and hands them to diffRecursive. That
 * method merges the sorted children of both sides and recurses into each differing child. A
 * location is reported only after its descendants, so deeper paths reach the callback first. If
 * the value or priority at the path changed, propagateDiffUpward then reports one child event to
 * each ancestor up to the root, and an optional diff mask limits which locations get full child
 * events.
 */
package com.firebase.client.core.view;

import com.firebase.client.core.Constants$EventType;
import com.firebase.client.core.Path;
import com.firebase.client.core.utilities.Tree;
import com.firebase.client.snapshot.ChildrenNode;
import com.firebase.client.snapshot.EmptyNode;
import com.firebase.client.snapshot.Node;
import com.firebase.client.snapshot.NodeUtilities;
import com.firebase.client.utilities.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SnapshotDiffer {

    /**
     * Null means everything is reported. Where the mask's subtree at a path is empty, that path's
     * child events are cut short or skipped.
     */
    private Tree diffMask;
    private SnapshotDiffer$DiffListener callback;

    public static void diff(Node oldSnap, Node newSnap, Path changedPath, Tree diffMask, SnapshotDiffer$DiffListener callback) {
        Node oldNode = oldSnap.getChild(changedPath);
        Node newNode = newSnap.getChild(changedPath);
        SnapshotDiffer differ = new SnapshotDiffer(diffMask, callback);
        boolean valueChanged = differ.diffRecursive(changedPath, oldNode, newNode);
        // A priority change counts only when both sides exist, since appearing or vanishing is
        // already a value change.
        boolean priorityChanged = !oldNode.isEmpty() && !newNode.isEmpty() && oldNode.getPriority().compareTo(newNode.getPriority()) != 0;

        if (valueChanged || priorityChanged) {
            differ.propagateDiffUpward(changedPath, oldSnap, newSnap, valueChanged, priorityChanged);
        }
    }

    private SnapshotDiffer(Tree diffMask, SnapshotDiffer$DiffListener callback) {
        this.diffMask = diffMask;
        this.callback = callback;
    }

    private boolean diffRecursive(Path changedPath, Node oldNode, Node newNode) {
        boolean valueChanged = false;
        List accumulatedChanges = new ArrayList();
        // Equal nodes skip the value comparison, but their priorities are still compared below.
        if (!oldNode.equals(newNode)) {
            if (oldNode.isLeafNode() && newNode.isLeafNode()) {
                valueChanged = !oldNode.getValue().equals(newNode.getValue());
            } else {
                if (oldNode.isLeafNode()) {
                    // A leaf turning into children is diffed as if the old side were empty, so
                    // each new child becomes a CHILD_ADDED.
                    diffChildrenRecursive(changedPath, (ChildrenNode) EmptyNode.Empty(), (ChildrenNode) newNode, accumulatedChanges);
                    valueChanged = true;
                } else {
                    if (newNode.isLeafNode()) {
                        // Likewise, children collapsing into a leaf become a CHILD_REMOVED for
                        // each old child.
                        diffChildrenRecursive(changedPath, (ChildrenNode) oldNode, (ChildrenNode) EmptyNode.Empty(), accumulatedChanges);
                        valueChanged = true;
                    } else {
                        valueChanged = diffChildrenRecursive(changedPath, (ChildrenNode) oldNode, (ChildrenNode) newNode, accumulatedChanges);
                    }
                }
            }
        }
        if (valueChanged) {
            this.callback.onDiff(changedPath, newNode, accumulatedChanges);
        } else {
            // For a priority-only change the callback gets a null change list, and the method
            // still returns false.
            if (oldNode.getPriority().compareTo(newNode.getPriority()) != 0) {
                this.callback.onDiff(changedPath, newNode, null);
            }
        }
        return valueChanged;
    }

    private boolean diffChildrenRecursive(Path changedPath, ChildrenNode oldNode, ChildrenNode newNode, List accumulatedChanges) {
        boolean valueChanged = false;
        // When this is false only the yes/no answer matters, so the loop returns at the first
        // change without building events or reporting descendants.
        boolean shouldReportValue = !(this.diffMask != null && this.diffMask.subTree(changedPath).isEmpty());

        List diffDeletes = new ArrayList();
        List diffInserts = new ArrayList();
        List possibleMoves = new ArrayList();
        List valueChangeCandidates = new ArrayList();

        // Index of each key seen on only one side so far, so that a later match on the
        // other side is recorded as a possible move instead of an insert and a delete.
        Map addedChildren = new HashMap();
        Map deletedChildren = new HashMap();

        Iterator oldIterator = oldNode.getIterator();
        Iterator newIterator = newNode.getIterator();

        Map.Entry oldChild = oldIterator.hasNext() ? (Map.Entry)oldIterator.next() : null;
        Map.Entry newChild = newIterator.hasNext() ? (Map.Entry)newIterator.next() : null;

        // Both iterators yield children in name-and-priority order, so this is a merge walk.
        // Whichever side's current child sorts first has that child missing from the other side at
        // this point. Example: old a, b and new b, c with equal priorities give a as a delete and
        // b matched and recursed into. c becomes an insert once the old side runs out.
        while(oldChild != null || newChild != null) {
            int cmp = compareChildren(oldChild, newChild);
            if (cmp < 0) {
                // compareChildren returns a negative result only when an old child exists.
                assert oldChild != null;

                // A key already seen as an insert means the child only changed position, so the
                // pair becomes a possible move. The insert slot is nulled rather than removed,
                // which keeps the stored indexes valid.
                if (addedChildren.containsKey(oldChild.getKey())) {
                    int index = ((Integer)addedChildren.get(oldChild.getKey()));
                    Pair pair = new Pair(oldChild, diffInserts.get(index));

                    possibleMoves.add(pair);
                    diffInserts.set(index, null);
                } else {
                    deletedChildren.put(oldChild.getKey(), diffDeletes.size());
                    diffDeletes.add(oldChild);
                }
                valueChanged = true;

                oldChild = oldIterator.hasNext() ? (Map.Entry)oldIterator.next() : null;
            } else if (cmp > 0) {
                assert newChild != null;

                // Mirrored case: an earlier delete with this key turns into a possible move.
                if (deletedChildren.containsKey(newChild.getKey())) {

                    int index = ((Integer)deletedChildren.get(newChild.getKey()));
                    Pair pair = new Pair(diffDeletes.get(index), newChild);

                    possibleMoves.add(pair);
                    diffDeletes.set(index, null);
                } else {
                    addedChildren.put(newChild.getKey(), diffInserts.size());
                    diffInserts.add(newChild);
                }
                valueChanged = true;

                newChild = newIterator.hasNext() ? (Map.Entry)newIterator.next() : null;
            } else {
                assert newChild != null;

                Path childPath = changedPath.child((String) newChild.getKey());

                assert oldChild != null;

                boolean changed = this.diffRecursive(childPath, (Node) oldChild.getValue(), (Node) newChild.getValue());
                if (changed) {
                    valueChangeCandidates.add(newChild);
                    valueChanged = true;
                }
                // Same key but a different priority means the child may sit at a new position.
                if (((Node)oldChild.getValue()).getPriority().compareTo(((Node)newChild.getValue()).getPriority()) != 0) {
                    possibleMoves.add(new Pair(oldChild, newChild));
                    valueChanged = true;
                }
                oldChild = oldIterator.hasNext() ? (Map.Entry)oldIterator.next() : null;
                newChild = newIterator.hasNext() ? (Map.Entry)newIterator.next() : null;
            }
            if (!shouldReportValue && valueChanged) {
                return true;
            }
        }
        // Events are appended in a fixed order: removals, additions, moves, then changes. Nulled
        // slots are skipped.
        for (int i = 0; i < diffDeletes.size(); i++) {
            Map.Entry deleted = (Map.Entry) diffDeletes.get(i);
            if (deleted != null) {
                // Diffing against an empty node means the deleted child's path and its descendants
                // are diffed and reported like any other change.
                this.diffRecursive(changedPath.child((String) deleted.getKey()), (Node) deleted.getValue(), EmptyNode.Empty());
                accumulatedChanges.add(new Change(Constants$EventType.CHILD_REMOVED, (Node) deleted.getValue(), (String) deleted.getKey()));
            }
        }

        for (int i = 0; i < diffInserts.size(); i++) {
            Map.Entry inserted = (Map.Entry) diffInserts.get(i);
            if (inserted != null) {
                Path fullPath = changedPath.child((String) inserted.getKey());
                // The predecessor is looked up in the new node, so CHILD_ADDED tells where the
                // child now sits.
                String prevChildNode = newNode.getPredecessorChildName((String) inserted.getKey(), (Node) inserted.getValue());
                this.diffRecursive(fullPath, EmptyNode.Empty(), (Node) inserted.getValue());
                accumulatedChanges.add(new Change(Constants$EventType.CHILD_ADDED, (Node) inserted.getValue(), (String) inserted.getKey(), prevChildNode));
            }
        }

        for (int i = 0; i < possibleMoves.size(); i++) {
            Pair nodePair = (Pair) possibleMoves.get(i);
            Map.Entry oldChild2 = (Map.Entry) nodePair.getFirst();
            Map.Entry newChild2 = (Map.Entry) nodePair.getSecond();

            Path fullPath = changedPath.child((String)newChild2.getKey());
            String prevChildNode = newNode.getPredecessorChildName((String)newChild2.getKey(), (Node) newChild2.getValue());
            // The move is recorded before the pair is re-diffed. A value difference also queues a
            // CHILD_CHANGED below.
            accumulatedChanges.add(new Change(Constants$EventType.CHILD_MOVED, (Node) newChild2.getValue(), (String)newChild2.getKey(), prevChildNode));
            if (this.diffRecursive(fullPath, (Node) oldChild2.getValue(), (Node) newChild2.getValue())) {
                valueChangeCandidates.add(newChild2);
            }
        }

        for (int i = 0; i < valueChangeCandidates.size(); i++) {
            Map.Entry updatedChild = (Map.Entry) valueChangeCandidates.get(i);
            String prevChildNode = newNode.getPredecessorChildName((String) updatedChild.getKey(), (Node) updatedChild.getValue());
            accumulatedChanges.add(new Change(Constants$EventType.CHILD_CHANGED, (Node) updatedChild.getValue(), (String) updatedChild.getKey(), prevChildNode));
        }
        return valueChanged;
    }

    private int compareChildren(Map.Entry oldChild, Map.Entry newChild) {
        // An exhausted old side sorts after anything, so the remaining new children become
        // inserts. An exhausted new side turns the remaining old children into deletes.
        if (oldChild == null) {
            return 1;
        } else if (newChild == null) {
            return -1;
        } else {
            // Matching keys compare equal regardless of priority, so a same-key pair that meets
            // here is diffed in place instead of being split.
            if (((String)oldChild.getKey()).equals(newChild.getKey())) {
                return 0;
            } else {
                return NodeUtilities.nameAndPriorityCompare((String) oldChild.getKey(), ((Node) oldChild.getValue()).getPriority(), (String) newChild.getKey(), ((Node) newChild.getValue()).getPriority());
            }
        }
    }

    private void propagateDiffUpward(Path changedPath, Node oldSnap, Node newSnap, boolean valueChanged, boolean priorityChanged) {
        // Walks from the changed path upward, stopping once getParent returns null.
        while(changedPath.getParent() != null) {
            Node oldNode = oldSnap.getChild(changedPath);
            Node newNode = newSnap.getChild(changedPath);
            Path parentPath = changedPath.getParent();
            // Masked-out ancestors get no callback, but the walk continues past them.
            if (this.diffMask == null || !this.diffMask.subTree(parentPath).isEmpty()) {
                Node parentNode = newSnap.getChild(parentPath);
                List changes = new ArrayList();

                String childKey = changedPath.getBack();
                // Example: adding /a/b where /a did not exist gives CHILD_ADDED for b at /a. It
                // then gives CHILD_ADDED for a at the root, since the old /a is empty too.
                if (oldNode.isEmpty()) {
                    String prevChild = parentNode.getPredecessorChildName(childKey, newNode);
                    changes.add(new Change(Constants$EventType.CHILD_ADDED, newNode, childKey, prevChild));
                } else if (newNode.isEmpty()) {
                    changes.add(new Change(Constants$EventType.CHILD_REMOVED, oldNode, childKey));
                } else {
                    String prevChild = parentNode.getPredecessorChildName(childKey, newNode);
                    if (priorityChanged) {
                        changes.add(new Change(Constants$EventType.CHILD_MOVED, newNode, childKey, prevChild));
                    }
                    if (valueChanged) {
                        changes.add(new Change(Constants$EventType.CHILD_CHANGED, newNode, childKey, prevChild));
                    }
                }
                this.callback.onDiff(parentPath, parentNode, changes);
            }

            changedPath = parentPath;
            // A child's priority change alters its parent's contents but not the parent's
            // priority, so above the first level it is reported as a value change. Example: a
            // priority change at /a/b gives CHILD_MOVED for b at /a, then CHILD_CHANGED for a at
            // the root.
            if (priorityChanged) {
                valueChanged = true;
                priorityChanged = false;
            }
        }
    }

}
