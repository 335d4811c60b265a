/*
 * Completion handler for thermostat writes: a null error means the write succeeded, and on an
 * error only a message is built, with no retry and no change to the device's fields.
 */
package com.dorlelia.haf.nest.thermostat;

import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;

final class ThermostatWriteListener implements Firebase.CompletionListener {
	
	final ThermostatDevice device;
	
	ThermostatWriteListener(ThermostatDevice device){
		this.device = device;
	}	

	@Override
	public void onComplete(FirebaseError firebaseError, Firebase x) {

		if(firebaseError != null) {
			new StringBuilder(" [Error] ").append(firebaseError.toString());
		}
	}

}
