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
    public final void pauseStream() {
        ((Callback) getCallback()).pauseStream();
    }

    @Override
    public final void setFrameRate(int rate) {
        ((Callback) getCallback()).setFrameRate(rate);
    }
}
