/*
 * Holds one event's type, its listener container and a snapshot set afterwards. The runnable that
 * delivers the event comes from the container, which is handed this object.
 */
package com.firebase.client.core.view;

import com.firebase.client.DataSnapshot;
import com.firebase.client.core.Constants$EventType;
import com.firebase.client.core.ListenerContainer;

public class EventData {

    private DataSnapshot snapshot;
    private Constants$EventType eventType;
    private ListenerContainer eventListener;


    public EventData(Constants$EventType eventType, ListenerContainer eventListener) {
        this.eventType = eventType;
        this.eventListener = eventListener;
    }

    /**
     * Null until setSnapshotNode has been called.
     */
    public DataSnapshot getSnapshot() {
        return snapshot;
    }

    public void setSnapshotNode(DataSnapshot snapshot) {
        this.snapshot = snapshot;
    }

    public Runnable getEventRunner() {
        return this.eventListener.getEventRunner(this);
    }


}
