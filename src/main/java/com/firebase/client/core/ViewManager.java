/*
 * Keeps a tree of query maps keyed by path, with one view per distinct set of query params, and
 * drives both server listens and local events from it. addEventCallback and removeEventCallback
 * attach or detach a view's callback and, through ensureListening, startListening, removeQueries
 * and collectListeners, decide which paths are listened to on the connection; a null connection
 * means no server listens are made. raiseEventsForChange diffs the last seen root against the
 * current one and hands each diff to the views at that path. pruneUpdate trims a node arriving at
 * a path down to the parts that some view above it, at it, or below it can see. Queries are marked
 * complete when a listen completes and around each change.
 */
package com.firebase.client.core;

import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.Query;
import com.firebase.client.core.utilities.Tree;
import com.firebase.client.core.view.DefaultView;
import com.firebase.client.core.view.QueryMap;
import com.firebase.client.core.view.QueryParams;
import com.firebase.client.core.view.QueryView;
import com.firebase.client.core.view.QueryView.ViewState;
import com.firebase.client.core.view.SnapshotDiffer;
import com.firebase.client.core.view.View;
import com.firebase.client.snapshot.ChildrenNode;
import com.firebase.client.snapshot.EmptyNode;
import com.firebase.client.snapshot.Node;
import com.firebase.client.utilities.LogWrapper;
import com.firebase.client.utilities.tuple.NodeAndPath;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class ViewManager {
    private Context ctx;
    LogWrapper logger;

    /**
     * May be null; it is checked before each listen or unlisten, and when null, addEventCallback
     * treats non-empty local data as complete.
     */
    PersistentConnection connection;
    /**
     * Root node as of the last diff; raiseEventsForChange compares it with the holder's current
     * root and then replaces it.
     */
    private Node oldDataNode;
    private SnapshotHolder data;
    /**
     * Tree whose node values are QueryMaps for each path; a node with a null value has no queries
     * of its own but may have descendants that do.
     */
    private Tree viewsTree;

    ViewManager(PersistentConnection connection, SnapshotHolder data, Context ctx) {
        this.ctx = ctx;
        this.logger = ctx.getLogger("ViewManager");
        this.connection = connection;
        this.data = data;
        this.viewsTree = new Tree();
        // Starting from the root held at construction means the first diff reports only changes
        // made afterwards.
        this.oldDataNode = data.getRootNode();
    }

    /**
     * Adds the listener to the view for the query's params at its path, creating the QueryMap and
     * the view on first use. A new view is registered through ensureListening before the callback
     * is attached, and it is marked complete at once when its data is already known.
     */
    public void addEventCallback(Query query, ListenerContainer listener) {
        Path path = query.getPath();
        Tree tree = this.viewsTree.subTree(path);

        logger.debug("Adding " + listener.toString() + " callback for path: " + path);

        QueryMap queryMap = (QueryMap) tree.getValue();
        if (queryMap == null) {
            queryMap = new QueryMap(query.getPath());
            tree.setValue(queryMap);
        }

        if (!queryMap.contains(query.getParams())) {
            // The view starts from whatever the holder has cached at this path, possibly an empty
            // node.
            View view = createView(query, this.data.getNode(path), this.ctx);
            ensureListening(tree, view);
            view.addCallback(listener);

            boolean haveComplete = false;
            // The filter matches a tree whose default view is already complete; a complete default
            // view higher up holds the whole subtree, so this view's starting data is current.
            boolean complete = tree.forEachAncestor(new Tree.TreeFilter() {
                public boolean filterTreeNode(Tree tree) {
                    QueryMap queryMap = (QueryMap) tree.getValue();
                    if (queryMap != null) {
                        View view = queryMap.getDefaultView();
                        if (view != null && view.isComplete()) {
                            return true;
                        }
                    }
                    return false;
                }
            }, true);
            // Complete when an ancestor's default view is complete, or when offline with local data present
            if (complete || (this.connection == null && !this.data.getNode(path).isEmpty())) {
                haveComplete = true;
            }
            if (haveComplete) {
                view.markComplete();
            }
        } else {
            // These params already have a view, so the listener just joins it and no new listen is
            // issued.
            queryMap.getView(query.getParams()).addCallback(listener);
        }
    }

    /**
     * Returns the paths that need their own listens after the removal, or null when no listen
     * changes are reported or no QueryMap exists here. A null callback passes null params, so
     * every view at this path is visited instead of only the one for the query's params.
     */
    public List<Path> removeEventCallback(Query query, ListenerContainer callback) {
        Path path = query.getPath();
        Tree tree = this.viewsTree.subTree(path);
        QueryMap queryMap = (QueryMap) tree.getValue();
        List<Path> removed = null;
        if (queryMap != null) {
            QueryParams params;
            if (callback != null) {
                params = query.getParams();
            } else {
                params = null;
            }
            removed = removeQueries(queryMap, params, callback);
        }
        return removed;
    }

    /**
     * Lets a caller set the baseline for the next diff without raising events.
     */
    void updateOldData(Node newRoot) {
        this.oldDataNode = newRoot;
    }

    /**
     * True when the filter matches an ancestor whose QueryMap has an active default query, whose
     * listen already covers this subtree.
     */
    private boolean hasActiveAncestor(Tree tree) {
        return tree.forEachAncestor(new Tree.TreeFilter() {
            public boolean filterTreeNode(Tree tree) {
                QueryMap ancestorQueries = (QueryMap) tree.getValue();
                return ancestorQueries != null && ancestorQueries.hasActiveDefaultQuery();
            }
        });
    }

    /**
     * Registers the view in its QueryMap and makes sure the server listens for it. When this map
     * or an ancestor already has an active default query, that listen covers the new view, so
     * nothing is sent. Otherwise the map is re-activated with one listen over all its params, and
     * then the params it held before are unlistened.
     */
    private void ensureListening(Tree tree, View view) {
        boolean deactivate;
        final QueryMap queryMap = (QueryMap) tree.getValue();
        if (queryMap.hasActiveDefaultQuery() || hasActiveAncestor(tree)) {
            queryMap.set(view.getParams(), view);
            deactivate = false;
        } else {
            // Copied before set so the new view's params are not included in the unlisten below.
            Set<QueryParams> oldParams = null;
            if (!queryMap.isEmpty()) {
                oldParams = new HashSet(queryMap.getParamsSet());
            }
            queryMap.set(view.getParams(), view);
            // startListening copies the params set after the new view was added, so this single
            // listen covers both the old and the new params.
            queryMap.activate(startListening(queryMap));
            deactivate = oldParams != null;
            if (deactivate && this.connection != null) {
                // The new listen goes out before the old params are dropped.
                this.connection.unlisten(view.getQuery().getPath().toString(), oldParams);
            }
        }
        // An active default query here covers every path beneath it, so descendant maps are
        // deactivated.
        if (queryMap.hasActiveDefaultQuery()) {
            tree.forEachDescendant(new Tree.TreeVisitor() {
                public void visitTree(Tree tree) {
                    QueryMap queryMap = (QueryMap) tree.getValue();
                    if (queryMap != null) {
                        queryMap.deactivate();
                    }
                }
            });
        }
    }

    /**
     * Issues one listen for the map's current params and returns the handle that undoes it; when
     * offline, the handle does nothing. Path, default flag and params are captured now, so later
     * changes to the map don't alter what gets unlistened or marked complete.
     */
    private QueryMap.StopListener startListening(final QueryMap queryMap) {
        QueryMap.StopListener listener;
        if (this.connection != null) {
            final Path path = queryMap.getPath();
            final Boolean isDefault = queryMap.hasDefaultQuery();
            final Set<QueryParams> params = new HashSet(queryMap.getParamsSet());

            // Unlistens the captured params; the flag lets a late listen result be ignored
            class StopListener implements QueryMap.StopListener {
                public Boolean stopped = false;

                @Override
                public void stopListening() {
                    assert (!params.isEmpty());

                    // Set before unlistening so that a listen completion arriving afterwards won't
                    // mark any views complete.
                    this.stopped = true;
                    connection.unlisten(queryMap.getPath().toString(), params);
                }
            }

            final StopListener stopListener = new StopListener();
            this.connection.listen(queryMap, new Firebase.CompletionListener() {
                public void onComplete(FirebaseError firebaseError, Firebase firebase) {
                    // A failed listen cancels every view of the map and removes them, which may in
                    // turn start other listens through removeQueries.
                    if (firebaseError != null) {
                        ViewManager.this.logger.debug("Adding a listener failed for " + queryMap.getPath());
                        ViewManager.this.raiseCancelEvents(queryMap, firebaseError);
                    } else if (!stopListener.stopped.booleanValue()) {
                        // A default query's data covers the whole subtree, so every map under the
                        // path is marked; otherwise only the views for the captured params are
                        // marked, skipping any removed since.
                        if (isDefault.booleanValue()) {
                            ViewManager.this.markQueriesComplete(path, Boolean.valueOf(true));
                        } else {
                            for (QueryParams queryParams : params) {
                                View view = queryMap.getView(queryParams);
                                if (view != null) {
                                    view.markComplete();
                                }
                            }
                        }
                    }
                }
            });
            listener = stopListener;
        } else {
            listener = new QueryMap.StopListener() {
                public void stopListening() {
                }
            };
        }
        return listener;
    }

    /**
     * Tells each view of the map about the error, then runs removeQueries with null params and a
     * null callback so that every view is visited.
     */
    final void raiseCancelEvents(QueryMap queries, FirebaseError error) {
        for (View view : queries.getViews()) {
            view.raiseCancelEvents(error);
        }
        removeQueries(queries);
    }

    private List<Path> removeQueries(QueryMap queries) {
        return removeQueries(queries, null, null);
    }

    /**
     * Removes callbacks, clears the tree node once no params remain, and returns the paths that
     * need new listens, or null. Null results when no view was dropped, when an active ancestor or
     * this map's own active default query still covers the path, or when an ancestor view holds
     * the child that leads here.
     */
    private List<Path> removeQueries(QueryMap queries, QueryParams params, ListenerContainer callback) {
        List<Path> paramsRemoved;
        Path path = queries.getPath();
        Tree tree = this.viewsTree.subTree(path);
        List<QueryParams> removingParams = doRemoveQueries(queries, params, callback);
        if (queries.isEmpty()) {
            tree.setValue(null);
        }
        if (removingParams.size() <= 0 || hasActiveAncestor(tree)) {
            paramsRemoved = null;
        } else {
            // Walks upward; at each ancestor with queries, childKey is the name of the tree one
            // step below it on the way back down to this path.
            boolean foundAncestorDefaultView = false;
            Tree ancestor = tree;
            Tree parent = tree.getParent();
            while (!foundAncestorDefaultView && parent != null) {
                QueryMap queryMap = (QueryMap) parent.getValue();
                if (queryMap != null) {
                    String childKey = ancestor.getName();
                    for (View view : queryMap.getViews()) {
                        // hasChild reports whether that ancestor view already includes the child
                        // on this path.
                        boolean hasChild = ((QueryView) view).hasChild(childKey);
                        foundAncestorDefaultView = hasChild;
                        if (hasChild) {
                            break;
                        }
                    }
                }
                ancestor = parent;
                parent = parent.getParent();
            }
            if (queries.hasActiveDefaultQuery()) {
                paramsRemoved = null;
            } else {
                // collectListeners runs before the old listener stops, so the remaining maps at
                // and below this path are listened to again before the old params are unlistened.
                QueryMap.StopListener stopListener = queries.removeStopListener();
                List<Path> cancelQueries = collectListeners(tree);
                if (stopListener != null) {
                    stopListener.stopListening();
                }
                // Listens were still re-issued, but when an ancestor view holds this child the
                // paths are not reported.
                if (foundAncestorDefaultView) {
                    paramsRemoved = null;
                } else {
                    paramsRemoved = cancelQueries;
                }
            }
        }
        return paramsRemoved;
    }

    /**
     * Re-activates any inactive map at this tree and lists the paths that need listening from here
     * down. A map with a default query contributes its own path and stops the descent. A map with
     * only non-default queries contributes one path per distinct child key in its views'
     * snapshots, and the walk continues into child trees. Example: views at /x holding children a
     * and b give /x/a and /x/b.
     */
    final List<Path> collectListeners(Tree tree) {
        final List<Path> newListenerPaths = new ArrayList();
        final QueryMap queries = (QueryMap) tree.getValue();
        if (queries != null && !queries.isActive()) {
            queries.activate(startListening(queries));
        }
        if (queries != null && queries.hasDefaultQuery()) {
            newListenerPaths.add(queries.getPath());
        } else {
            if (queries != null) {
                Set<String> seenChildKeys = new HashSet();
                for (View view : queries.getViews()) {
                    // The cast requires each view's snapshot here to be a ChildrenNode.
                    ChildrenNode children = (ChildrenNode) view.getSnapshotNode();
                    Iterator it = children.getIterator();
                    while (it.hasNext()) {
                        String key = (String) ((Entry) it.next()).getKey();
                        if (!seenChildKeys.contains(key)) {
                            seenChildKeys.add(key);
                            newListenerPaths.add(queries.getPath().child(key));
                        }
                    }
                }
            }
            tree.forEachChild(new Tree.TreeVisitor() {
                public void visitTree(Tree tree) {
                    newListenerPaths.addAll(ViewManager.this.collectListeners(tree));
                }
            });
        }
        return newListenerPaths;
    }

    /**
     * Removes the callback from each matching view and drops the views left with no callbacks.
     * With null params every view is visited; with given params the loop breaks after the first
     * drop. Returns the params whose views were dropped.
     */
    private List<QueryParams> doRemoveQueries(QueryMap queries, QueryParams params, ListenerContainer callback) {
        List<QueryParams> removed = new ArrayList();
        Set<QueryParams> paramsSet = queries.getParamsSet();
        Iterator<QueryParams> iter = paramsSet.iterator();
        while (iter.hasNext()) {
            QueryParams query = (QueryParams) iter.next();
            if (params == null || query.equals(params)) {
                View view = queries.getView(query);
                view.removeCallback(callback);
                if (!view.hasCallbacks()) {
                    iter.remove();
                    removed.add(query);
                    if (params != null) {
                        break;
                    }
                }
            }
        }
        return removed;
    }

    /**
     * Default params get a DefaultView and any other params get a QueryView, which the relevance
     * and pruning code later casts to.
     */
    private View createView(Query query, Node data, Context ctx) {
        View view;
        if (query.getParams().isDefault()) {
            view = new DefaultView(query, data, ctx);
        } else {
            view = new QueryView(query, data, ctx);
        }
        return view;
    }

    /**
     * Diffs the stored root against the current one at changePath via SnapshotDiffer and passes
     * each diff to processChanges for the views at that diff's path.
     */
    public void raiseEventsForChange(final Path changePath, final List<Path> completePaths) {
        this.logger.debug("Raising events for " + changePath.toString());
        // Arguments are evaluated left to right, so the first is the old root and the second both
        // stores and passes the new root.
        SnapshotDiffer.diff(this.oldDataNode, this.oldDataNode = this.data.getRootNode(), changePath, this.viewsTree, new SnapshotDiffer.DiffListener() {
            public void onDiff(Path diffPath, Node newData, List changes) {
                ViewManager.this.logger.debug(new StringBuilder("Doing onDiff with changes: ").append(changes == null ? "null changes" : changes.toString()).toString());
                // Diffs that changePath contains and that some completePaths entry also contains
                // are bracketed by markQueriesComplete calls with false and then true; other diffs
                // are processed directly.
                if (changePath.contains(diffPath)) {
                    boolean isDeepSubChange = false;
                    for (int i = 0; i < completePaths.size(); i++) {
                        if (((Path) completePaths.get(i)).contains(diffPath)) {
                            isDeepSubChange = true;
                            break;
                        }
                    }
                    if (isDeepSubChange) {
                        ViewManager.this.markQueriesComplete(diffPath, Boolean.valueOf(false));
                    }
                    ViewManager.this.processChanges(diffPath, newData, changes);
                    if (isDeepSubChange) {
                        ViewManager.this.markQueriesComplete(diffPath, Boolean.valueOf(true));
                    }
                    return;
                }
                ViewManager.this.processChanges(diffPath, newData, changes);
            }
        });
        // Afterwards every map under changePath is marked complete.
        markQueriesComplete(changePath, Boolean.valueOf(true));
    }

    /**
     * Returns the (node, path) pairs to raise for a node arriving at key. If getAncestorUpdate
     * yields exactly one pair and either that pair's node or snap is empty, that pair is returned
     * alone. Otherwise, pairs for the key itself or for the listeners below it are appended.
     * Example: a covering ancestor and an empty snap give just (empty, key).
     */
    public List<NodeAndPath> pruneUpdate(Path key, Node snap, SnapshotHolder accessor) {
        List<NodeAndPath> eventsToRaise = getAncestorUpdate(key, snap, accessor);
        if (eventsToRaise.size() != 1 || (!((NodeAndPath) eventsToRaise.get(0)).getNode().isEmpty() && !snap.isEmpty())) {
            Tree tree = this.viewsTree.subTree(key);
            QueryMap queries = (QueryMap) tree.getValue();
            if (queries != null) {
                if (queries.hasDefaultQuery()) {
                    eventsToRaise.add(new NodeAndPath(snap, key));
                } else {
                    eventsToRaise.addAll(pruneNonDefaultQuery(queries, tree, snap, accessor));
                }
            } else {
                eventsToRaise.addAll(pruneObjectToListeners(snap, tree, accessor));
            }
        }
        return eventsToRaise;
    }

    /**
     * Walks up from key's tree. An ancestor with a default query, or one whose merged relevance
     * puts the child on this path IN_VIEW or ENTERING_VIEW, means the whole snap is wanted, so the
     * result becomes the single pair (snap, key). Each LEAVING_VIEW ancestor passed on the way up
     * adds an (empty, key) pair instead.
     */
    private List<NodeAndPath> getAncestorUpdate(Path key, Node snap, SnapshotHolder accessor) {
        List<NodeAndPath> update = new ArrayList();
        boolean foundAncestorView = false;
        Tree tree = this.viewsTree.subTree(key);
        Tree parentTree = tree.getParent();
        while (parentTree != null) {
            QueryMap queries = (QueryMap) parentTree.getValue();
            if (queries != null) {
                if (queries.hasDefaultQuery()) {
                    foundAncestorView = true;
                    break;
                }
                // Relevance is computed from key and snap, not from this ancestor's own path and
                // node.
                Map<String, ViewState> childRelevance = getChildRelevance(key, queries, snap, accessor);
                String childKey = tree.getName();
                if (childRelevance.containsKey(childKey)) {
                    final ViewState childRelevanceState = (ViewState) childRelevance.get(childKey);
                    if (childRelevanceState == ViewState.IN_VIEW || childRelevanceState == ViewState.ENTERING_VIEW) {
                        foundAncestorView = true;
                        break;
                    } else if (childRelevanceState == ViewState.LEAVING_VIEW) {
                        update.add(new NodeAndPath(EmptyNode.Empty(), key));
                    }
                }
            }
            Tree grandParentTree = parentTree.getParent();
            tree = parentTree;
            parentTree = grandParentTree;
        }
        if (foundAncestorView) {
            update.clear();
            update.add(new NodeAndPath(snap, key));
        }
        return update;
    }

    /**
     * Splits the node across the trees that hold queries. A map with a default query takes the
     * whole node at its path, and a non-default map is pruned by relevance. A tree without queries
     * recurses into each child tree with the matching child node, or with an empty node when the
     * node is a leaf.
     */
    final List<NodeAndPath> pruneObjectToListeners(Node node, Tree viewTree, SnapshotHolder accessor) {
        final List<NodeAndPath> snapshots;
        final QueryMap viewsList = (QueryMap) viewTree.getValue();
        if (viewsList != null) {
            if (viewsList.hasDefaultQuery()) {
                snapshots = Arrays.asList(new NodeAndPath[]{new NodeAndPath(node, viewTree.getPath())});
            } else {
                snapshots = pruneNonDefaultQuery(viewsList, viewTree, node, accessor);
            }
        } else {
            snapshots = new ArrayList();
            final Node newNode = node;
            final SnapshotHolder mergedData = accessor;
            viewTree.forEachChild(new Tree.TreeVisitor() {
                public void visitTree(Tree child) {
                    Node childNode = newNode.isLeafNode() ? EmptyNode.Empty() : newNode.getImmediateChild(child.getName());
                    snapshots.addAll(ViewManager.this.pruneObjectToListeners(childNode, child, mergedData));
                }
            });
        }
        return snapshots;
    }

    /**
     * Builds one node holding only the children some view shows and places it first, at the map's
     * path. Children leaving view get an empty node at their path, and children that are leaving
     * or out of view are also handed down to any listeners below them. Example: a IN_VIEW, b
     * LEAVING_VIEW, c OUT_OF_VIEW give (node with only a, key), (empty, key/b), then the pairs
     * from the trees under b and c.
     */
    private List<NodeAndPath> pruneNonDefaultQuery(QueryMap viewsList, Tree viewTree, Node node, SnapshotHolder accessor) {
        Path key = viewsList.getPath();
        Map<String, ViewState> childRelevance = getChildRelevance(key, viewsList, node, accessor);
        Node prunedSnap = EmptyNode.Empty();
        Iterator it = childRelevance.entrySet().iterator();
        List<NodeAndPath> snaps = new ArrayList();
        while (it.hasNext()) {
            Entry<String, ViewState> entry = (Entry) it.next();
            String childKey = (String) entry.getKey();
            ViewState state = (ViewState) entry.getValue();
            // A single-segment path, so updateChild and getChild address the immediate child.
            Path childPath = new Path(childKey);
            if (state == ViewState.IN_VIEW || state == ViewState.ENTERING_VIEW) {
                prunedSnap = prunedSnap.updateChild(childPath, node.getImmediateChild(childKey));
            } else if (state == ViewState.LEAVING_VIEW) {
                snaps.add(new NodeAndPath(EmptyNode.Empty(), key.child(childKey)));
                snaps.addAll(pruneObjectToListeners(node.getChild(childPath), viewTree.subTree(childPath), accessor));
            } else {
                snaps.addAll(pruneObjectToListeners(node.getChild(childPath), viewTree.subTree(childPath), accessor));
            }
        }
        snaps.add(0, new NodeAndPath(prunedSnap, key));
        return snaps;
    }

    /**
     * Merges each view's relevance per child key: IN_VIEW from any view wins, a key reported with
     * one state keeps it, and two different states become IN_VIEW. Example: ENTERING_VIEW in one
     * view and LEAVING_VIEW in another give IN_VIEW. Children of a non-leaf node that no view
     * names are then marked OUT_OF_VIEW.
     */
    private Map<String, ViewState> getChildRelevance(Path key, QueryMap viewsList, Node node, SnapshotHolder accessor) {
        final Map<String, ViewState> childRelevance = new HashMap();
        for (View v : viewsList.getViews()) {
            // Every view is cast to QueryView; callers reach this only after hasDefaultQuery has
            // returned false for the map.
            for (Entry<String, ViewState> entry : ((QueryView) v).getChildRelevance(key, node, accessor).entrySet()) {
                String child = (String) entry.getKey();
                ViewState relevance = (ViewState) entry.getValue();
                if (relevance == ViewState.IN_VIEW) {
                    childRelevance.put(child, ViewState.IN_VIEW);
                } else if (!childRelevance.containsKey(child)) {
                    childRelevance.put(child, relevance);
                } else if (childRelevance.get(child) != relevance) {
                    childRelevance.put(child, ViewState.IN_VIEW);
                }
            }
        }
        if (!node.isLeafNode()) {
            ((ChildrenNode) node).forEachChild(new ChildrenNode.ChildVisitor() {
                public void visitChild(String key, Node childNode) {
                    if (!childRelevance.containsKey(key)) {
                        childRelevance.put(key, ViewState.OUT_OF_VIEW);
                    }
                }
            });
        }
        return childRelevance;
    }

    /**
     * Visits the subtree at path and calls markComplete on each QueryMap found; isComplete is
     * passed to forEachDescendant along with true and does not change what is called on each map.
     */
    final void markQueriesComplete(Path path, boolean isComplete) {
        this.logger.debug("Marking queries complete for " + path.toString());
        this.viewsTree.subTree(path).forEachDescendant(new Tree.TreeVisitor() {
            public void visitTree(Tree tree) {
                QueryMap queryMap = (QueryMap) tree.getValue();
                ViewManager.this.logger.debug("Marking queryMap complete:" + queryMap);
                if (queryMap != null) {
                    queryMap.markComplete();
                }
            }
        }, isComplete, true);
    }

    /**
     * Only the views stored exactly at path receive these changes.
     */
    final void processChanges(Path path, Node newData, List changes) {
        QueryMap willingListeners = (QueryMap) this.viewsTree.subTree(path).getValue();
        if (willingListeners != null) {
            for (View view : willingListeners.getViews()) {
                view.processChanges(newData, changes);
            }
        }
    }
}
