/*
 * Base for commands that hold a coordinator and an argument array, with empty onSuccess and
 * onStatus hooks for subclasses.
 */
package com.dorlelia.bagon.service;

public class ApiCommand {

    final HubService coordinator;
    protected Object[] args;

    public ApiCommand(final HubService coordinator, final Object[] args) {
        this.coordinator = coordinator;
        this.args = args;
    }

    protected static void reportError(final Task task,
            final int status) {
        // Status 1 fails the task with invalid serial and 2 with network error; any other value,
        // including 0 or a negative, gives unknown error.
        switch (status) {
            case 1:
                task.fail("invalid serial");
                break;
            case 2:
                task.fail("network error");
                break;
            default:
                task.fail("unknown error");
                break;
        }
    }

    protected void onSuccess() {
    }

    protected void onStatus(final int status) {
    }
}
