/*
 * Opens the purchase flow for bagon.point.600 only after billing setup succeeded; until then a tap
 * shows the billing message.
 */
package com.dorlelia.bagon.activity.setting;

import android.view.View;

class ShopBuy600ClickListener implements View.OnClickListener {

	private final ShopActivity activity;
	
	ShopBuy600ClickListener(ShopActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if (!activity.billingReady) {
			ShopActivity.showBillingMessage(activity);
		} else {
			activity.billingClient.launchPurchaseFlow(
					activity, "bagon.point.600", "inapp");
		}
	}
}
