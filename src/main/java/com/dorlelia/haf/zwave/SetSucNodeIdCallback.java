/*
 * The reply handler for SetSucNodeIdTask. It finishes the chain's Callback on success, and on
 * failure it logs the error and finishes it too, so a rejected SUC setting does not halt the
 * chain.
 */
package com.dorlelia.haf.zwave;

import android.util.Log;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.request.ReplyRequest;

final class SetSucNodeIdCallback extends ReplyRequest {
	final SetSucNodeIdTask owner;
	final Callback callback;

	SetSucNodeIdCallback(SetSucNodeIdTask owner, Object refObject,
			Callback callback) {
		super(refObject);
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public final void onSuccess() {
		this.callback.finish();
	}

	@Override
	public final void onFailure() {
		Log.e("haf", "SetSUCNodeId failed. - continue");
		this.callback.finish();
	}
}
