/*
 * One FileCache record: an sn and cmpId key, its camera, and a flag marking the image for saving.
 */
package com.dorlelia.bagon.service;

import com.dorlelia.bagon.ipcam.CameraInfo;

final class CacheEntry {
	final FileCache owner;
	
	CacheEntry(FileCache owner) {
		this.owner = owner;
	}
	
	String	sn;
	String	cmpId;
	CameraInfo	camera;
	
	boolean dirty;
}
