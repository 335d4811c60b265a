/*
 * Tracks, for one path, the views keyed by their query parameters and whether a listen is running.
 * The map counts as active exactly while a stop listener is held. activate stores it, deactivate
 * calls it and clears it, and removeStopListener clears it without calling it, so the caller can
 * stop the listen later.
 */
package com.firebase.client.core.view;

import com.firebase.client.core.Path;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class QueryMap {

    private QueryMap$StopListener stopListener;
    private Path path;
    private Map views;

    public QueryMap(Path path) {
        this.path = path;
        this.views = new HashMap();
    }

    public Path getPath() {
        return path;
    }

    public boolean contains(QueryParams locationSpec) {
        return views.containsKey(locationSpec);
    }

    public boolean isActive() {
        return stopListener != null;
    }

    public boolean hasDefaultQuery() {
        return views.containsKey(QueryParams.DEFAULT_PARAMS);
    }

    public boolean hasActiveDefaultQuery() {
        return hasDefaultQuery() && isActive();
    }

    public View getView(QueryParams spec) {
        return (View) views.get(spec);
    }

    public View getDefaultView() {
        return (View) views.get(QueryParams.DEFAULT_PARAMS);
    }

    public void set(QueryParams locationSpec, View view) {
        views.put(locationSpec, view);
    }

    public boolean isEmpty() {
        return views.isEmpty();
    }

    /**
     * The key set and the values collection returned here are backed by the map, so later set
     * calls show through them.
     */
    public Set getParamsSet() {
        return views.keySet();
    }

    public Collection getViews() {
        return views.values();
    }

    public void activate(QueryMap$StopListener stopListener) {
        this.stopListener = stopListener;
    }

    /**
     * Stops listening and clears the stop listener; the views are kept.
     */
    public void deactivate() {
        // The null guard makes a second deactivate call a no-op.
        if (this.stopListener != null) {
            this.stopListener.stopListening();
            this.stopListener = null;
        }

    }

    public QueryMap$StopListener removeStopListener() {
        QueryMap$StopListener toStop = this.stopListener;
        this.stopListener = null;
        return toStop;
    }

    public void markComplete() {
        for (Object view : this.views.values()) {
            ((View)view).markComplete();
        }
    }

    @Override
    public String toString() {
        // Shows only the parameter keys, not the views.
        return views.keySet().toString();
    }
}
