package com.dorlelia.bagon.service;

import org.json.JSONObject;

/**
 * Receives every stage of a coordinator request. Most methods carry the originating Task so the
 * implementer can tell concurrent requests apart.
 */
public interface CoordinatorListener {

    /**
     * Callback that the token is obtained.
     * @param req the request task
     * @param token the token.
     */
    void onAuthenticated(final Task req, final String token);

    /**
     * Callback that the serial has changed.
     * @param req the request task
     * @param serial the serial processed
     * @param newSerial the new serial.
     */
    void onSerialChanged(final Task req, final String serial,
            final String newSerial);


    /**
     * Callback that data is received.
     * @param req the request task
     * @param json json data that is received.
     */
    void onDataReceived(final Task req, final JSONObject json);

    /**
     * Callback that the coordinator has changed its state.
     * @param req the request task
     * @param state the state of the coordinator.
     */
    void onStateChanged(final Task req, final String state);

    /**
     * Callback that state data is received.
     * @param req the request task
     * @param json json data that is received.
     */
    void onStateData(final Task req, final JSONObject json);

    /**
     * Callback that payload is obtained.
     * @param json json data that is received.
     */
    void onPayload(final JSONObject json);

    /**
     * Callback that a response is received.
     * @param req the request task
     * @param json json data that is received.
     */
    void onResponse(final Task req, final JSONObject json);

    /**
     * Callback that the request failed.
     * @param req the request task
     * @param json the message.
     */
    void onFailed(final Task req, final String json);

    /**
     * Callback that device data is received.
     * @param req the request task
     * @param json json data that is received.
     */
    void onDeviceData(final Task req, final JSONObject json);

    /**
     * Handle invalid access message
     * @param req the request task
     * @param msg the message.
     */
    void onInvalid(final Task req, final String msg);

    /**
     * Handle denied access message
     * @param req the request task
     * @param msg the message.
     */
    void onDenied(final Task req, final String msg);

    /**
     * Handle retry message
     * @param req the request task
     * @param msg the message.
     */
    void onRetry(final Task req, final String msg);


    /**
     * Handle conflict message
     * @param req the request task
     * @param msg the message.
     */
    void onConflict(final Task req, final String msg);

    /**
     * Callback that the connection is closed.
     * @param req the request task
     */
    void onClosed(final Task req);

    /**
     * Callback that the connection is closed.
     * @param req the request task
     * @param state the state of the coordinator.
     */
    void onClosedWith(final Task req, final String state);

    /**
     * Callback that the connection is pending.
     * @param req the request task
     */
    void onPending(final Task req);

    /**
     * Callback that the connection is pending.
     * @param req the request task
     * @param state the state of the coordinator.
     */
    void onPendingWith(final Task req, final String state);

    /**
     * Called when the connection is lost.
     * @param req the request task
     */
    void onLost(final Task req);

    /**
     * Is called when the request is ready.
     * @param req the request
     */
    void onReady(final Task req);

    /**
     * Is called when the request is done.
     * @param req the request completed
     */
    void onDone(final Task req);

    void onReauthRequired(final Task req);

    void onSocketClosed();

    void onTokenRefreshed(final Task req, final String token);

    void onLoginSucceeded(final Task req);

    void onCoordinatorDisabled(final Task req, final String reason);

    void onRejected(final Task req, final String reason);
}
