package com.dorlelia.haf.camera;

import android.os.Handler;

import com.dorlelia.haf.cloud.JsonCommandRequest;
import com.dorlelia.haf.startup.Callback;

final class CameraCallback extends JsonCommandRequest {
    final CamLogUploader owner;

    CameraCallback(final CamLogUploader owner, final Handler handler, final String method, final Object[] params) {
        super(handler, method, params);
        this.owner = owner;
    }

    @Override
    public final void onSuccess() {
        ((Callback) getArgument()).finish();
    }

    @Override
    public final void onFailure(int rate) {
        ((Callback) getArgument()).fail(rate);
    }
}
