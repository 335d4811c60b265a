/*
 * Request object for posting probe results; success and failure are both ignored, so a failed
 * report is neither retried nor reported.
 */
package com.dorlelia.haf.camera;

import android.os.Handler;

import com.dorlelia.haf.cloud.JsonCommandRequest;

final class ProbeReportRequest extends JsonCommandRequest
{
	final IpCameraManager owner;

	ProbeReportRequest(IpCameraManager owner, Handler handler, String token, Object... args)
	{
		super(handler, token, args);
		this.owner = owner;
	}

	@Override
	public final void onSuccess()
	{
	}

	@Override
	public final void onFailure(int code)
	{
	}
}
