/*
 * Completes IabHelper.startSetup once the billing service binds. It stores the stub in the helper
 * and checks for version 3 in-app support. A nonzero answer or a RemoteException stores the code
 * in the listener, posts NotifySetupFailed and unbinds. Otherwise it consumes owned purchases and
 * then posts NotifySetupDone.
 */
package com.dorlelia.bagon.util;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

final class BillingServiceConnection implements ServiceConnection {
	private SetupListener _refListener;
	final IabHelper helper;

	BillingServiceConnection(IabHelper iabHelper, SetupListener listener) {
		this.helper = iabHelper;
		this._refListener = listener;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		this.helper.service = IInAppBillingService.Stub.asInterface(service);
		String packageName = this.helper.context.getPackageName();
		try {
			int response = this.helper.service.isBillingSupported(3, packageName, "inapp");
			if(response != 0) {
				this._refListener.responseCode = response;
				this._refListener.helper.handler.post(new NotifySetupFailed(this._refListener));
				this.helper.unbindService();
			} else {
				// This runs before success is posted, so a RemoteException thrown while consuming
				// lands in the catch below and turns setup into a failure with -1.
				this.helper.consumeOwnedPurchases();
				this._refListener.helper.handler.post(new NotifySetupDone(this._refListener));
			}
		} catch (RemoteException e) {
			this._refListener.responseCode = -1;
			this._refListener.helper.handler.post(new NotifySetupFailed(this._refListener));
			this.helper.unbindService();
		}

	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		// Only the stub is cleared; serviceConnection stays set, so startSetup keeps refusing
		// until unbindService or dispose runs.
		this.helper.service = null;
	}
}
