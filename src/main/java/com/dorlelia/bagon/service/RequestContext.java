/*
 * Per-request state handed to AppRequest and returned to the RequestSender: the Task to notify,
 * the path, and the type, which is UNKNOWN unless set.
 */
package com.dorlelia.bagon.service;

public final class RequestContext {
    public Task callback;
    public String path;
    public RequestType type = RequestType.UNKNOWN;
}
