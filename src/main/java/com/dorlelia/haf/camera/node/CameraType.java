/*
 * Maps each supported camera model to its CameraBase subclass and builds an instance through
 * reflection. createCamera checks the constants in declaration order, calls each class's static
 * isSupport(String) and builds the first class that accepts the model through its seven-argument
 * constructor. Every listed class therefore needs both that method and that constructor.
 */
package com.dorlelia.haf.camera.node;

import android.os.Handler;

import com.dorlelia.haf.camera.CameraBase;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.DatagramSocket;

public enum CameraType {
	FOSCAM(FoscamCamera.class),
	AXIS(AxisCamera.class),
	VSTARCAM(VstarcamCamera.class);
	
	private Class cameraClass;
	
	CameraType(Class cameraClass) {
		this.cameraClass = cameraClass;
	}
	
	/**
	 * Every camera is built with port 2221. A reflection failure, or an exception from isSupport
	 * or the constructor, is reported as "invalid configuration", and a model no class accepts as
	 * "not supported".
	 */
	public static CameraBase createCamera(String manufacturer_model, String description, Handler stopHandler, DatagramSocket udpSocket, Handler timerHandler, File tempDir) {
		for (CameraType type : CameraType.values()) {
			try {
				Method checkMethod = type.cameraClass.getMethod("isSupport", String.class);
				boolean isSupport = (Boolean) checkMethod.invoke(null, manufacturer_model);
				if (isSupport) {
					Constructor constructor = type.cameraClass.getConstructor(
							String.class, String.class, Handler.class, DatagramSocket.class, Handler.class, int.class, File.class);
					return (CameraBase) constructor.newInstance(manufacturer_model, description, stopHandler, udpSocket, timerHandler, 2221, tempDir);
				}
			} catch (Exception e) {
				throw new IllegalArgumentException("invalid configuration");
			}
		}
		throw new IllegalArgumentException("not supported :" + manufacturer_model);
	}
}
