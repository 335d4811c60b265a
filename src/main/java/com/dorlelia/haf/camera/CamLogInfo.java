package com.dorlelia.haf.camera;

import org.json.JSONObject;

final class CamLogInfo {
	final FtpUser user;
	public final String logId;
	public final String thumbUrl;
	public final String camlogUrl;
	
  /**
   * Missing fields become empty strings through optString.
   */
  public CamLogInfo(FtpUser user, JSONObject result) {
    this.user = user;
		this.logId = result.optString("logid");
    this.thumbUrl = result.optString("thumb");
    this.camlogUrl = result.optString("camlog");
  }
}
