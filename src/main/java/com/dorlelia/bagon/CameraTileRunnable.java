/*
 * Fills the home screen's camera tile with a stream from one camera component, and runs on the
 * activity's handler. It reads the saved "cam_tile" setting. If that setting is missing or stale,
 * it picks the first IP or direct camera and saves that choice. It then builds a stream through
 * IpCamStreamFactory and hands it to the tile's snapshot view. When there is no camera, or no
 * stream can be built, the tile shows the fallback drawable instead.
 */
package com.dorlelia.bagon;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.dorlelia.bagon.ResourceIds.DrawableIds;
import com.dorlelia.bagon.api.DeviceType;
import com.dorlelia.bagon.device2.CameraComponent;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.ipcam.IpCamStream;
import com.dorlelia.bagon.ipcam.IpCamStreamFactory;

import java.net.UnknownHostException;
import java.util.ArrayList;

final class CameraTileRunnable implements Runnable {
	final HomeActivity activity;

	CameraTileRunnable(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// A queued run that fires after the screen stops being resumed does nothing.
		if (this.activity.isResumed == false) {
			return;
		}

		String componentId = this.activity.device.getAppSetting("cam_tile");
		ArrayList<Component> ipcams = this.activity.device.getComponentsOfType(DeviceType.IPCAM);
		// IP cameras are added first, so the automatic choice prefers an IP camera over a direct
		// camera.
		ipcams.addAll(this.activity.device.getComponentsOfType(DeviceType.DIRECT_CAM));

		// No valid camera stored for the tile: use the first available one and remember it
		if (componentId == null || componentId.isEmpty() || this.activity.device.getComponent(componentId) == null) {
			if (ipcams.size() > 0) {
				componentId = ((CameraComponent) ipcams.get(0)).getLabel();

				// Storing the label makes later runs find a valid setting and skip this branch;
				// the cloud update is skipped while cloudService is null.
				this.activity.device.putAppSetting("cam_tile", componentId);
				if (this.activity.cloudService != null) {
					this.activity.cloudService.update();
				}
			}
			else {
				this.activity.camTile.getSnapshotView().setBitmap(BitmapFactory.decodeResource(this.activity.getResources(), DrawableIds.cameraTileFallback));

				return;
			}
		}

		CameraComponent camera = (CameraComponent) this.activity.device.getComponent(componentId);

		try {
			String logTag = this.activity.logTag;
			StringBuilder log = new StringBuilder();
			log.append("RTP source : ").append(this.activity.device.getLocalIp()).append(",").append(this.activity.device.getLocalPort());

			// Stream creation needs the cloud service's preferences, so without it the tile keeps
			// whatever it showed before.
			if (this.activity.cloudService == null) {
				return;
			}

			IpCamStream ipCamStream = IpCamStreamFactory.create(this.activity.cloudService.getPreferences(), this.activity.device.getLocalIp(), this.activity.device.getLocalPort(), camera, this.activity.device.getLocalAuthToken(), this.activity.device.getSerial(), this.activity.device.isLocal(), this.activity.device.getStorage());

			if (ipCamStream == null) {
				this.activity.camTile.getSnapshotView().setBitmap(BitmapFactory.decodeResource(this.activity.getResources(), DrawableIds.cameraTileFallback));
				return;
			}

			this.activity.camTile.setTitle(camera.getSerial());
			this.activity.camTile.invalidate();
			// The previous bitmap is cleared before the new stream is attached.
			this.activity.camTile.getSnapshotView().setBitmap((Bitmap) null);
			this.activity.camTile.getSnapshotView().setStream(ipCamStream, new CheckWeatherRunnable(this));
		}
		catch (UnknownHostException ex) {
			Log.e("bagon", "rtp source", ex);
		}

		// If the screen paused during this run, any pending repeat of this runnable is removed
		// from the handler.
		if (this.activity.isResumed == false) {
			this.activity.getHandler().removeCallbacks(this);
		}
	}
}
