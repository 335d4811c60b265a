/*
 * Moves a manager connection out of the ASSOCIATING state once an association attempt ends, and
 * tells the connection's listeners. On success the state becomes ASSOCIATED and each listener gets
 * onClosed with the stored next callback. On error the state becomes CLOSED, the connection's
 * config is cleared, and each listener gets onStateChanged with the failure text.
 */
package com.dorlelia.bagon.service;

import java.util.Iterator;

final class AssociationCallback
    extends Task
{
    final ManagerClient connection;
    final Task nextCallback;

    AssociationCallback(ManagerClient connection, TaskManager handler, Task nextCallback)
    {
        super(handler, null);
        this.connection = connection;
        this.nextCallback = nextCallback;
    }

    public final void onComplete()
    {
        (new StringBuilder("--> connected to message server: ")).append(connection.state.toString());
        // Both outcomes act only while the state is still ASSOCIATING. A result that arrives after
        // the connection has moved to any other state changes nothing and notifies no one.
        if (connection.state == ConnectionState.ASSOCIATING) {
            connection.state = ConnectionState.ASSOCIATED;
            CoordinatorListener coordinatorlistener;
            for (Iterator iterator = connection.listeners.iterator(); iterator.hasNext(); coordinatorlistener.onClosed(nextCallback)) {
                coordinatorlistener = (CoordinatorListener)iterator.next();
            }

        }
    }

    public final void onError(String errorMessage)
    {
        if (connection.state == ConnectionState.ASSOCIATING) {
            connection.state = ConnectionState.CLOSED;
            connection.clearConfig();
            CoordinatorListener coordinatorlistener;
            for (Iterator iterator = connection.listeners.iterator(); iterator.hasNext(); coordinatorlistener.onStateChanged(nextCallback, "message server failed")) {
                coordinatorlistener = (CoordinatorListener)iterator.next();
            }

        }
    }
}
