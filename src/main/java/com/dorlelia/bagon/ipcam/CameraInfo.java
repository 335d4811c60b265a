package com.dorlelia.bagon.ipcam;

/**
 * The last snapshot of a camera kept in the camera cache: the JPEG bytes and when it was taken.
 */
public final class CameraInfo {
	private byte[] image;
	private String time;

	public final byte[] getImage() {
		return image;
	}

	public final void setImage(byte[] image) {
		this.image = image;
	}

	public final String getTime() {
		return time;
	}

	public final void setTime(String time) {
		this.time = time;
	}
}
