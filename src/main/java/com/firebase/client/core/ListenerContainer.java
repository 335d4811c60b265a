/*
 * Abstract contract for event listeners: each subclass says which event types it handles, turns a
 * change into event data, and returns runnables that later deliver that data or a cancellation
 * error.
 */
package com.firebase.client.core;

import com.firebase.client.FirebaseError;
import com.firebase.client.Query;
import com.firebase.client.core.Constants.EventType;
import com.firebase.client.core.view.Change;
import com.firebase.client.core.view.EventData;

public abstract class ListenerContainer {
    public abstract EventData createEvent(Change change, Query query);

    public abstract boolean equals(ListenerContainer listenerContainer);

    public abstract Runnable getCancelEventRunner(FirebaseError firebaseError);

    public abstract Runnable getEventRunner(EventData eventData);

    public abstract boolean respondsTo(EventType eventType);
}
