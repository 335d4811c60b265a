/*
 * Drives in-app purchases through the version 3 billing service. startSetup binds the service, and
 * BillingServiceConnection stores the stub, consumes owned purchases and posts the outcome to
 * handler. launchPurchaseFlow starts a buy intent with request code 10001. Its activity result
 * must be passed to handleActivityResult, which hands the data to HubService.verifyPurchase and
 * consumes it. service, context and handler are package-visible so the connection class can share
 * them. unbindService or dispose releases the binding.
 */
package com.dorlelia.bagon.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;
import com.dorlelia.bagon.service.HubService;
import com.dorlelia.bagon.service.Task;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class IabHelper {
	Context context;
	private BillingServiceConnection serviceConnection;
	private String logTag;
	private boolean debugLogging;
	IInAppBillingService service;
	/**
	 * Built with the no-argument constructor, so setup results run on the looper of the thread
	 * that created the helper, and that thread must have a looper.
	 */
	Handler handler;

	public IabHelper(Context ctx) {
		this.logTag = "bagon " + this.getClass().getSimpleName();
		this.debugLogging = true;
		this.context = ctx;
		this.handler = new Handler();
	}

	public final void startSetup(SetupListener listener) {
		// Setup runs once per binding. If a stub or a connection already exists, the listener is
		// told of failure with -1 instead.
		if(this.service == null && this.serviceConnection == null) {
			this.serviceConnection = new BillingServiceConnection(this, listener);
			Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
			// the store's own package: the system binds only services named this plainly
			intent.setPackage("com.android.vending");
			// With no service answering the intent, setup fails with -1 without binding.
			// serviceConnection is already set by then, so later calls are refused until
			// unbindService or dispose clears it.
			if(this.context.getPackageManager().queryIntentServices(intent, 0).isEmpty()) {
				listener.responseCode = -1;
				listener.helper.handler.post(new NotifySetupFailed(listener));
			} else {
				// Flag value 1 is Context.BIND_AUTO_CREATE. The outcome arrives later in
				// BillingServiceConnection.onServiceConnected.
				this.context.bindService(intent, this.serviceConnection, 1);
			}
		} else {
			String msg = this.getClass().getSimpleName();
			listener.responseCode = -1;
			listener.helper.handler.post(new NotifySetupFailed(listener));
		}

	}

	public final void unbindService() {
		if(this.serviceConnection != null) {
			this.context.unbindService(this.serviceConnection);
			this.serviceConnection = null;
			this.service = null;
		}

	}

	public final void launchPurchaseFlow(Activity activity, String sku, String itemType) {
		// Before setup has produced a stub, this only logs; the caller gets no other signal.
		if(this.service == null) {
			this.logError("iab Service is NULL");
		} else {
			try {
				StringBuilder msg = (new StringBuilder("Constructing buy intent for ")).append(sku).append(", item type: ").append(itemType);
				Bundle buyIntentBundle = this.service.getBuyIntent(3, this.context.getPackageName(), sku, itemType, "payload");
				int response = this.getResponseCode(buyIntentBundle);
				if(response != 0) {
					this.logError("Unable to buy item, Error response: " + getResponseDescription(response));
				} else {
					PendingIntent pendingIntent = (PendingIntent)buyIntentBundle.getParcelable("BUY_INTENT");
					msg = (new StringBuilder("Launching buy intent for ")).append(sku).append(". Request code: 10001");
					// Request code 10001 marks this flow, and the activity's result for it is what
					// handleActivityResult expects. The three zeros are the flag mask, the flag
					// values and the extra flags.
					activity.startIntentSenderForResult(pendingIntent.getIntentSender(), 10001, new Intent(), Integer.valueOf(0).intValue(), Integer.valueOf(0).intValue(), Integer.valueOf(0).intValue());
				}
			} catch (IntentSender.SendIntentException e) {
				this.logError("SendIntentException while launching purchase flow for sku " + sku);
				e.printStackTrace();
			} catch (RemoteException e) {
				this.logError("RemoteException while launching purchase flow for sku " + sku);
				e.printStackTrace();
			}
		}

	}

	/**
	 * Returns false only when purchaseData is not valid JSON; a RemoteException or a nonzero
	 * consume response still yields true. The token is read from "token", falling back to
	 * "purchaseToken" and then to an empty string.
	 */
	private boolean consumePurchase(String purchaseData) {
		try {
			StringBuilder msg = null;
			JSONObject purchase = new JSONObject(purchaseData);
			String token = purchase.optString("token", purchase.optString("purchaseToken"));
			String sku = purchase.optString("productId");
			int responseCode = this.service.consumePurchase(3, this.context.getPackageName(), token);
			if(responseCode != 0) {
				msg = (new StringBuilder("Error consuming consuming sku ")).append(sku).append(". ").append(getResponseDescription(responseCode));
			}
		} catch (JSONException e) {
			this.logError("JSON parse ERROR");
			e.printStackTrace();
			return false;
		} catch (RemoteException e) {
			this.logError("purchase consume ERROR");
			e.printStackTrace();
		}

		return true;
	}

	/**
	 * Always returns true. resultCode follows Activity conventions: -1 is RESULT_OK and 0 is
	 * RESULT_CANCELED.
	 */
	public final boolean handleActivityResult(int resultCode, Intent data, HubService hub, Task t) {
		if(data == null) {
			this.logError("Null data in IAB activity result.");
		} else {
			Object responseCodeObj = data.getExtras().get("RESPONSE_CODE");
			int responseCode;
			// A missing code counts as 0, a Long is narrowed to int, and any other type throws
			// RuntimeException. getResponseCode applies the same rules to bundles.
			if(responseCodeObj == null) {
				this.logError("Intent with no response code, assuming OK (known issue)");
				responseCode = 0;
			} else if(responseCodeObj instanceof Integer) {
				responseCode = ((Integer)responseCodeObj).intValue();
			} else {
				if(!(responseCodeObj instanceof Long)) {
					this.logError("Unexpected type for intent response code.");
					this.logError(responseCodeObj.getClass().getName());
					throw new RuntimeException("Unexpected type for intent response code: " + responseCodeObj.getClass().getName());
				}

				responseCode = (int)((Long)responseCodeObj).longValue();
			}

			String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
			String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
			if(resultCode == -1 && responseCode == 0) {
				new StringBuilder("Extras: ").append(data.getExtras());
				// A success that lacks either the data or the signature is only logged; nothing is
				// verified or consumed.
				if(purchaseData == null || dataSignature == null) {
					this.logError("BUG: either purchaseData or dataSignature is null.");
					new StringBuilder("Extras: ").append(data.getExtras().toString());
					return true;
				}

				// Verification is handed to the hub with task t, and consumption follows in the
				// same call. The false result of consumePurchase, which means unparsable JSON, is
				// ignored.
				hub.verifyPurchase(purchaseData, dataSignature, t);
				if(!this.consumePurchase(purchaseData)) {
					;
				}
			} else if(resultCode == -1) {
				new StringBuilder("Result code was OK but in-app billing response was not OK: ").append(getResponseDescription(responseCode));
			} else if(resultCode == 0) {
				new StringBuilder("Purchase canceled - Response: ").append(getResponseDescription(responseCode));
			} else {
				this.logError("Purchase failed. Result code: " + Integer.toString(resultCode) + ". Response: " + getResponseDescription(responseCode));
			}
		}

		return true;
	}

	private static String getResponseDescription(int response) {
		String[] iab_msgs = "0:OK/1:User Canceled/2:Unknown/3:Billing Unavailable/4:Item unavailable/5:Developer Error/6:Error/7:Item Already Owned/8:Item not owned".split("/");
		String[] iabhelper_msgs = "0:OK/-1001:Remote exception during initialization/-1002:Bad response received/-1003:Purchase signature verification failed/-1004:Send intent failed/-1005:User cancelled/-1006:Unknown purchase response/-1007:Missing token/-1008:Unknown error/-1009:Subscriptions not available/-1010:Invalid consumption attempt".split("/");
		String result;
		// Codes at or below -1000 index the helper table by -response - 1000, and codes from 0 up
		// index the service table. Examples: -1003 gives "-1003:Purchase signature verification
		// failed", 7 gives "7:Item Already Owned", and -1, the code setup failures use, gives
		// "-1:Unknown".
		if(response <= -1000) {
			int index = -response - 1000;
			if(index >= 0 && index < iabhelper_msgs.length) {
				result = iabhelper_msgs[index];
			} else {
				result = String.valueOf(response) + ":Unknown IAB Helper Error";
			}
		} else if(response >= 0 && response < iab_msgs.length) {
			result = iab_msgs[response];
		} else {
			result = String.valueOf(response) + ":Unknown";
		}

		return result;
	}

	private int getResponseCode(Bundle bundle) {
		Object responseCodeObj = bundle.get("RESPONSE_CODE");
		int responseCode;
		// A missing RESPONSE_CODE counts as 0, so launchPurchaseFlow and consumeOwnedPurchases
		// treat such a bundle as success.
		if(responseCodeObj == null) {
			responseCode = 0;
		} else if(responseCodeObj instanceof Integer) {
			responseCode = ((Integer)responseCodeObj).intValue();
		} else {
			if(!(responseCodeObj instanceof Long)) {
				this.logError("Unexpected type for bundle response code.");
				this.logError(responseCodeObj.getClass().getName());
				throw new RuntimeException("Unexpected type for bundle response code: " + responseCodeObj.getClass().getName());
			}

			responseCode = (int)((Long)responseCodeObj).longValue();
		}

		return responseCode;
	}

	/**
	 * Like unbindService, but skips the unbind call when context is null. It still clears both
	 * fields, so a later startSetup can proceed.
	 */
	public final void dispose() {
		if(this.serviceConnection != null) {
			if(this.context != null) {
				this.context.unbindService(this.serviceConnection);
			}

			this.serviceConnection = null;
			this.service = null;
		}

	}

	final void logError(String msg) {
		Log.e(this.logTag, "In-app billing error: " + msg);
	}

	// Consumes every purchase the user already owns, following continuation tokens
	final void consumeOwnedPurchases() throws RemoteException {
		// null asks for the first page; each later page uses the token the previous one returned.
		String continueToken = null;

		do {
			Bundle ownedItems = this.service.getPurchases(3, this.context.getPackageName(), "inapp", continueToken);
			int response = this.getResponseCode(ownedItems);
			new StringBuilder("Owned items response: ").append(String.valueOf(response));
			// A failing page ends the walk quietly and leaves later pages unconsumed. A
			// RemoteException from any call reaches BillingServiceConnection, which reports setup
			// failure with -1.
			if(response != 0) {
				new StringBuilder("getPurchases() failed: ").append(getResponseDescription(response));
				return;
			}

			if(!ownedItems.containsKey("INAPP_PURCHASE_ITEM_LIST") || !ownedItems.containsKey("INAPP_PURCHASE_DATA_LIST") || !ownedItems.containsKey("INAPP_DATA_SIGNATURE_LIST")) {
				this.logError("Bundle returned from getPurchases() doesn\'t contain required fields.");
				return;
			}

			ArrayList<String> ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
			ArrayList<String> originalJsonList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
			ArrayList<String> signatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
			new StringBuilder().append(ownedSkus.size()).append(" ownedSkus ");
			new StringBuilder().append(originalJsonList.size()).append(" purchaseDataList ");
			new StringBuilder().append(signatureList.size()).append(" signatureList ");

			// Bounded by the data list, while the signature and SKU lists are read at the same i.
			// All three must have equal length, or a shorter one throws IndexOutOfBoundsException.
			for(int i = 0; i < originalJsonList.size(); ++i) {
				String purchaseData = originalJsonList.get(i);
				signatureList.get(i);
				ownedSkus.get(i);
				// The result is ignored, so one unparsable entry doesn't stop the rest.
				this.consumePurchase(purchaseData);
			}

			// A null or empty token ends the loop.
			continueToken = ownedItems.getString("INAPP_CONTINUATION_TOKEN");
		} while(!TextUtils.isEmpty(continueToken));
	}
}
