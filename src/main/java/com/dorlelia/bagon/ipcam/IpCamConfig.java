package com.dorlelia.bagon.ipcam;

/**
 * Stream settings of the camera views.
 */
public final class IpCamConfig {
	/** the stream type a view starts with: 0, the camera's JPEG frames */
	public static int defaultType = 0;
}
