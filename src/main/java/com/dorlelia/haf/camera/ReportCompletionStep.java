package com.dorlelia.haf.camera;

import com.dorlelia.haf.cloud.AppRequest;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Final chain step; reports the log id to the server as completed.
 */
final class ReportCompletionStep extends TaskStep {

	 final CamLogUploader uploader;

  ReportCompletionStep(CamLogUploader uploader, String tag)  {
    super(tag);
    this.uploader = uploader;
  }

  @Override
  public final void execute(TaskChain chain, Callback callback) {
	    JSONObject param = new JSONObject();
	    
    	try {
    		param.put("logid", uploader.info.logId);
    	} catch (JSONException e) {
    		// Any JSON failure ends the chain with code 104, the same code StoreRequestCallback
    		// uses for empty data.
    		callback.fail(104);
    		return;
    	}
    	AppRequest request = AppRequest.acquire();
    	
    	// The chain callback is passed as an extra so the response can finish the chain.
    	CameraCallback cb = new CameraCallback(uploader, callback.getHandler(), "report camlog completion", new Object[] { callback });
    	try {
        request.put("/ipcamlogs/completed", cb, param);
      }
      catch (UnsupportedEncodingException e) {
      }
  }
}
