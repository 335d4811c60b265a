package com.dorlelia.haf.camera;

import com.dorlelia.haf.cloud.AppRequest;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

/**
 * First step; asks the server for cam log storage URLs for this device component.
 */
final class GetStoreStep extends TaskStep {
	final CamLogUploader uploader;
	
	GetStoreStep(CamLogUploader uploader, String tag) {
	    super(tag);
	    this.uploader = uploader;
	}
	
	@Override
	public final void execute(TaskChain chain, Callback callback) {
    AppRequest request = AppRequest.acquire();
    StoreRequestCallback cbk = new StoreRequestCallback(uploader, callback.getHandler(),
        "request camlog store", new Object[] { callback });

    // Path uses device and component ids, e.g. "/devices/12/components/3/ipcamlogstore".
    String url = String.format("/devices/%d/components/%d/ipcamlogstore", 
    					uploader.user.camera.getDeviceId(),
    					uploader.user.camera.getComponentId());
    request.get(url, cbk);
  }
}
