/*
 * Adapts a ValueEventListener to the listener container contract: it answers only VALUE events,
 * wraps each change's node in a DataSnapshot for the query's location, and returns runnables that
 * pass data or a cancellation to the listener.
 */
package com.firebase.client.core;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.Query;
import com.firebase.client.ValueEventListener;
import com.firebase.client.core.Constants.EventType;
import com.firebase.client.core.view.Change;
import com.firebase.client.core.view.EventData;

public class ValueListenerContainer extends ListenerContainer {
    final ValueEventListener eventListener;

    public ValueListenerContainer(ValueEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public boolean respondsTo(EventType eventType) {
        return eventType == EventType.VALUE;
    }

    /**
     * Matches when both wrap equal listeners, so a new container around the same listener counts
     * as equal.
     */
    public boolean equals(ListenerContainer other) {
        return (other instanceof ValueListenerContainer) && ((ValueListenerContainer) other).eventListener.equals(this.eventListener);
    }

    public EventData createEvent(Change change, Query query) {
        // The reference uses the query's repo and path, so the snapshot reports the query's
        // location.
        Firebase ref = new Firebase(query.getRepo(), query.getPath());
        EventData eventData = new EventData(EventType.VALUE, this);
        eventData.setSnapshotNode(new DataSnapshot(ref, change.getSnapshotNode()));
        return eventData;
    }

    public Runnable getEventRunner(final EventData eventData) {
        // The listener is not called here; the caller that runs the returned runnable picks the
        // time and thread.
        return new Runnable() {
            public void run() {
                ValueListenerContainer.this.eventListener.onDataChange(eventData.getSnapshot());
            }
        };
    }

    public Runnable getCancelEventRunner(final FirebaseError errorModel) {
        return new Runnable() {
            public void run() {
                ValueListenerContainer.this.eventListener.onCancelled(errorModel);
            }
        };
    }

    public String toString() {
        return "Value Event Listener";
    }
}
