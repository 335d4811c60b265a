/*
 * Reports the outcome of billing setup to the shop screen. Success sets billingReady; failure logs
 * the code, clears billingReady and builds the messageText shown later.
 */
package com.dorlelia.bagon.activity.setting;

import com.dorlelia.bagon.util.IabHelper;
import com.dorlelia.bagon.util.SetupListener;

class ShopBillingCallback extends SetupListener {

	private final ShopActivity activity;
	
	ShopBillingCallback(ShopActivity activity,
			IabHelper iabHelper) {
		super(iabHelper);
		this.activity = activity;
	}

	@Override
	public void onSetupDone() {
		ShopActivity.logBillingStarted();
		activity.billingReady = true;
	}

	@Override
	public void onSetupFinished(int errorCode) {
		activity.logMessage("billing startup ERROR " + errorCode);
		activity.billingReady = false;
		activity.messageText = "billing error. (" + errorCode + ") \n";
		// For code 3 a hint is appended after the newline, giving billing error. (3) followed by
		// the account and network advice.
		if (errorCode == 3) {
			activity.messageText += "Please check your google account or network connectivity.";
		}
	}

}
