package com.dorlelia.bagon.ipcam;

import java.util.List;

/**
 * Told the cameras a camera search found (a list of CameraProbeResult).
 */
public interface CameraListener {
	void onCameraItems(List cameras);
}
