package com.dorlelia.haf.zwave.protocol;

import com.dorlelia.haf.zwave.ResponseHandler;

/**
 *	Base for builders of request frames: message type, function id, arguments
 *	and, where a callback is wanted, the callback id.
 */
public class RequestSender
{
	/**
	 * Receives every frame built here together with the object that waits for its reply.
	 */
	private ResponseHandler controller;
	
	public RequestSender(ResponseHandler handler)
	{
		this.controller = handler;
	}
	
	protected final ResponseHandler getController()
	{
		return controller;
	}
}
