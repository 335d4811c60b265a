/*
 * Maps each configuration parameter to its numeric id, a short lookup name and an i18n key prefix,
 * with linear lookups by name or by id that return null when nothing matches.
 */
package com.dorlelia.haf.zwave.node.fibaro;

enum ConfigParameter {
	REPORT_TYPE(3, "", ""),
	OPERATING_MODES(10, "operatingmode", "cfgparam.operatingmode"),
	VENETIAN_BLIND_MODE_COUNTDOWN_TIME(12, "venetianblindcount", "cfgparam.venetianblindcount"),
	SET_LAMELLAS_BACK_TO_PREVIOUS_POSITION(13, "lamellasposition", "cfgparam.lamellasposition"),
	SWITCH_TYPE(14, "switchtype", "cfgparam.switchtype"),
	BLIND_TURN_OFF_TIME(17, "turnofftime", "cfgparam.turnofftime"),
	MOTOR_OPERATION_DETECTION(18, "motordetection", "cfgparam.motordetection"),
	MOTOR_OPERATION_TIME(22, "motortime", "cfgparam.motortime"),
	CALIBRATION_MODE(29, "calibrationmode", "cfgparam.calibrationmode"),
	RESPONSE_TO_GENERAL_ALARM(30, "", ""),
	RESPONSE_TO_FLOODING_ALARM(31, "", ""),
	RESPONSE_TO_SMOKE_CO_CO2_ALARM(32, "", ""),
	RESPONSE_TO_TEMPERATURE_ALARM(33, "", ""),
	MANAGING_LAEMELLAS_IN_REPONSE_TO_ALARM(35, "", ""),
	POWER_REPORT(40, "", ""),
	PERIODIC_POWER_OR_ENERGY_REPORTS(42, "", ""),
	ENERGY_REPORTS(43, "", ""),
	SELF_MEASUREMENT(44, "", ""),
	SCENES_ASSOCIATIONS_ACTIVATION(50,"","");

	byte id;
	/**
	 * Separate from Enum's built-in name() method, which still returns the constant identifier;
	 * lookups by this field go through fromName.
	 */
	String name;
	String optionsI18nPrefix;

	private ConfigParameter(int id, String name, String optionsI18nPrefix) {
		// Every id declared here is at most 50, so the narrowing cast keeps its value.
		this.id = (byte)id;
		this.name = name;
		this.optionsI18nPrefix = optionsI18nPrefix;
	}

	public static ConfigParameter fromName(String name) {
		ConfigParameter result = null;
		// Empty input returns null without scanning, so constants declared with an empty name can
		// never be found by name.
		if ( !name.isEmpty() ) {
			for ( ConfigParameter param : ConfigParameter.values() ) {
				if ( param.name.equals(name) ) {
	    			result = param;
	    			break;
	    		}
			}
		}
		return result;
	}

	public static ConfigParameter fromId(byte id) {
		ConfigParameter result = null;
		for ( ConfigParameter param : ConfigParameter.values() ) {
			if ( param.id == id ) {
    			result = param;
    			break;
    		}
		}
		return result;
	}

}
