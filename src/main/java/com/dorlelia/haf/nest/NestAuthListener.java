/*
 * Keeps NestManager.authorized in step with the Firebase session: a successful sign-in sets it,
 * and an auth error or a revoked token clears it, so authenticate knows whether to sign out before
 * signing in again.
 */
package com.dorlelia.haf.nest;

import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;

final class NestAuthListener implements Firebase.AuthListener {
	
	final NestManager manager;
	
	NestAuthListener(NestManager manager) {
		this.manager = manager;
	}

	@Override
	public void onAuthError(FirebaseError error) {
		this.manager.authorized = false;
	}

	@Override
	public void onAuthRevoked(FirebaseError error) {
		this.manager.authorized = false;
	}

	@Override
	public void onAuthSuccess(Object data) {
		
		this.manager.authorized = true;
	}	

}
