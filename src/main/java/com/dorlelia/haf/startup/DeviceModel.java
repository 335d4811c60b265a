/*
 * Maps a build model name to a known model by exact, case-sensitive match, falling back to GENERAL
 * for null or unknown names.
 */
package com.dorlelia.haf.startup;

public enum DeviceModel {
	PRIZM("prizm") ,
	TINY("Full Android on MINI210") ,
	GENERAL("general")
	;
	
	private String modelName;
	private DeviceModel(String name) {
		this.modelName = name;
	}
	
	@Override
	public String toString() {
		return modelName;
	}
	
	public static DeviceModel fromName(String modelName) {
		if (modelName != null) {
			for (DeviceModel model : DeviceModel.values()) {
				if (modelName.equals(model.modelName))
					return model;
			}
		}
		
		return GENERAL;
	}
}
