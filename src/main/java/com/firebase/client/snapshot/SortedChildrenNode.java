/*
 * Keeps a node's children in two immutable maps at once: the name-keyed map inherited from
 * ChildrenNode, and one keyed by name plus priority so that iteration, traversal, first, last and
 * predecessor queries follow priority order. Updates build new maps and a new node rather than
 * changing this one. Both maps must stay in step: a child added to or removed from one must be
 * added to or removed from the other.
 */
package com.firebase.client.snapshot;

import com.firebase.client.collection.ImmutableSortedMap;
import com.firebase.client.collection.LLRBNode;
import com.firebase.client.utilities.tuple.NameAndPriority;

import java.util.Iterator;
import java.util.Map.Entry;

public class SortedChildrenNode extends ChildrenNode {
    /**
     * Same children as the inherited name-keyed map, ordered by
     * NodeUtilities.NameAndPriorityComparator; each key carries the child's current priority,
     * which the lookups and removals here rely on.
     */
    private ImmutableSortedMap<NameAndPriority, Node> sortedChildren;

    /**
     * Builds the priority-ordered map by walking the other node's iterator and inserting each
     * child under its name and its own priority, then reuses the other node's priority and name
     * map unchanged.
     */
    public static SortedChildrenNode from(ChildrenNode other) {
        Iterator<Entry<String, Node>> iter = other.getIterator();
        ImmutableSortedMap<NameAndPriority, Node> newSortedChildren = new ImmutableSortedMap<>(NodeUtilities.NameAndPriorityComparator);
        while (iter.hasNext()) {
            Entry<String, Node> next = (Entry) iter.next();
            Node value = (Node) next.getValue();
            newSortedChildren = newSortedChildren.insert(new NameAndPriority((String) next.getKey(), value.getPriority()), value);
        }
        return new SortedChildrenNode(other.priority, other.children, newSortedChildren);
    }

    public SortedChildrenNode(NodePriority priority, ImmutableSortedMap<String, Node> children, ImmutableSortedMap<NameAndPriority, Node> sortedChildren) {
        super(priority, children);
        this.sortedChildren = sortedChildren;
    }

    @Override
    public SortedChildrenNode updatePriority(NodePriority priority) {
        return new SortedChildrenNode(priority, this.children, this.sortedChildren);
    }

    @Override
    public Node updateImmediateChild(String name, Node newChildNode) {
        Node child = getImmediateChild(name);
        // The old sorted entry must be removed under the child's old priority, because a key built
        // with the new priority would not match it.
        ImmutableSortedMap<String, Node> newChildren = this.children.remove(name);
        ImmutableSortedMap<NameAndPriority, Node> newSortedChildren = this.sortedChildren.remove(new NameAndPriority(name, child.getPriority()));
        // An empty new child means deletion, so it is left out of both maps.
        if (!newChildNode.isEmpty()) {
            newChildren = newChildren.insert(name, newChildNode);
            newSortedChildren = newSortedChildren.insert(new NameAndPriority(name, newChildNode.getPriority()), newChildNode);
        }
        return new SortedChildrenNode(this.priority, newChildren, newSortedChildren);
    }

    @Override
    public String getPredecessorChildName(String childName, Node childNode) {
        // The lookup key is rebuilt from the passed node's priority, so that priority must match
        // the one the child is stored under; a null predecessor key yields a null name.
        NameAndPriority predecessor = (NameAndPriority) this.sortedChildren.getPredecessorKey(new NameAndPriority(childName, childNode.getPriority()));
        return predecessor != null ? predecessor.getName() : null;
    }

    @Override
    public Iterator<Entry<String, Node>> getIterator() {
        // Adapts the sorted map's iterator to name-keyed entries by dropping the priority from
        // each key; both the entries and the iterator reject changes.
        final Iterator<Entry<NameAndPriority, Node>> iterator = this.sortedChildren.getIterator();
        return new Iterator<Entry<String, Node>>() {
            @Override
            public boolean hasNext() {
                return iterator.hasNext();
            }

            @Override
            public Entry<String, Node> next() {
                final Entry<NameAndPriority, Node> next = (Entry) iterator.next();
                return new Entry<String, Node>() {
                    @Override
                    public java.lang.String getKey() {
                        return ((NameAndPriority) next.getKey()).getName();
                    }

                    @Override
                    public com.firebase.client.snapshot.Node getValue() {
                        return (Node) next.getValue();
                    }

                    @Override
                    public Node setValue(Node value) {
                        throw new UnsupportedOperationException("setValue called on immutable collection");
                    }
                };
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException("remove called on immutable collection");
            }
        };
    }

    @Override
    public void forEachChild(final ChildVisitor visitor) {
        this.sortedChildren.inOrderTraversal(new LLRBNode.NodeVisitor<NameAndPriority, Node>() {
            @Override
            public void visitEntry(NameAndPriority key, Node value) {
                visitor.visitEntry(key.getName(), value);
            }
        });
    }

    @Override
    public void forEachChild(final ShortCircuitingChildVisitor visitor, boolean reverse) {
        LLRBNode.ShortCircuitingNodeVisitor<NameAndPriority, Node> shortCircuitingVisitor = new LLRBNode.ShortCircuitingNodeVisitor<NameAndPriority, Node>() {
            @Override
            public boolean shouldContinue(NameAndPriority key, Node value) {
                return visitor.shouldContinue(key.getName(), value);
            }
        };
        // The reverse flag picks a highest-to-lowest traversal instead of lowest-to-highest.
        if (reverse) {
            this.sortedChildren.shortCircuitingReverseOrderTraversal(shortCircuitingVisitor);
        } else {
            this.sortedChildren.shortCircuitingInOrderTraversal(shortCircuitingVisitor);
        }
    }

    @Override
    public String getFirstChildName() {
        // First and last come from the priority-ordered map, so they follow priority order rather
        // than name order; a null key yields a null name.
        NameAndPriority key = (NameAndPriority) this.sortedChildren.getMinKey();
        return key != null ? key.getName() : null;
    }

    @Override
    public String getLastChildName() {
        NameAndPriority key = (NameAndPriority) this.sortedChildren.getMaxKey();
        return key != null ? key.getName() : null;
    }
}
