package com.dorlelia.haf.camera;

import android.os.Handler;

import com.dorlelia.haf.cloud.JsonCommandRequest;
import com.dorlelia.haf.startup.Callback;

import org.json.JSONObject;

/**
 * Handles the store response: stores CamLogInfo on the uploader, then continues the chain.
 */
final class StoreRequestCallback extends JsonCommandRequest {

  final CamLogUploader uploader;

  StoreRequestCallback(CamLogUploader uploader, Handler handler, String tag, Object[] extras) {
    super(handler, tag, extras);
    this.uploader = uploader;
  }

  @Override
  public final void onSuccess() {
    JSONObject result = getData();
    Callback callback = (Callback)getArgument();
    // A null body fails the chain with 104 so later steps never see a null info.
    if (result != null)
    {
      uploader.info = new CamLogInfo(uploader.user, result);
      callback.finish();
    }
    else
    {
      callback.fail(104);
    }
  }

  @Override
  public final void onFailure(int error) {
    Callback callback = (Callback)getArgument();
    // Network errors pass their code through to the chain unchanged.
    callback.fail(error);
  }
}
