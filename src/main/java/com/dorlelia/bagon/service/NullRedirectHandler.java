package com.dorlelia.bagon.service;

import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.RedirectHandler;
import org.apache.http.protocol.HttpContext;

/**
 * Returns no location and never asks for a redirect, so redirect responses come back to the caller
 * as they are.
 */
final class NullRedirectHandler implements RedirectHandler {
	
	final AppRequest request;
	
	NullRedirectHandler(AppRequest request) {
		this.request = request;
	}

	@Override
	public final URI getLocationURI(HttpResponse response, HttpContext ctx) {
		return null;
	}

	@Override
	public final boolean isRedirectRequested(HttpResponse response, HttpContext ctx) {
		return false;
	}

}
