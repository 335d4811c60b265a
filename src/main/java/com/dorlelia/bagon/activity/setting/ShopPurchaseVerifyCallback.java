/*
 * Receives the result of a purchase verification task. Success is only logged, while an error is
 * logged, stored as the shop's messageText and shown to the user through showBillingMessage.
 */
package com.dorlelia.bagon.activity.setting;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

class ShopPurchaseVerifyCallback extends Task {
	
	private final ShopActivity activity;

	ShopPurchaseVerifyCallback(ShopActivity activity,
			TaskManager taskManager) {
		super(taskManager, null);
		this.activity = activity;
	}

	@Override
	public void onComplete() {
		ShopActivity.logVerifySuccess();
	}
	
	@Override
	public void onError(String message) {
		activity.logMessage("verify purchase ERROR :" + message);
		activity.messageText = message;
		ShopActivity.showBillingMessage(activity);
	}
}
