/*
 * Talks to the store's version 3 billing service for "inapp" products. startSetup must run first:
 * it binds the service and keeps the binder in mService, which every other call uses. A purchase
 * opens a store screen through the caller's activity. That activity's onActivityResult must pass
 * the answer to handleActivityResult, which reports it to the listener kept by launchPurchaseFlow.
 * Inventory queries and consumption each run on a new thread and post their listener call to the
 * main thread through mMainHandler.
 */
package com.welrotra.warshipar.iab.util;

import android.app.*;
import android.content.*;
import android.os.*;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.*;

/** In-app billing v3: queries and consumption run off the main thread. */
public class IabHelper {
	/**
	 * Only 0 means success. The two negative codes come from this class alone: a failed intent
	 * send or unparsable JSON.
	 */
	static final int USER_CANCELED = 1, BILLING_UNAVAILABLE = 3, SEND_INTENT_FAILED = -1004, BAD_RESPONSE = -1002;

	public interface OnIabSetupFinishedListener { void onIabSetupFinished(IabResult result); }
	public interface QueryInventoryFinishedListener { void onQueryInventoryFinished(IabResult result, Inventory inventory); }
	public interface OnIabPurchaseFinishedListener { void onIabPurchaseFinished(IabResult result, Purchase purchase); }
	public interface OnConsumeFinishedListener { void onConsumeFinished(Purchase purchase, IabResult result); }

	Context mContext;
	Handler mMainHandler = new Handler(Looper.getMainLooper());
	IInAppBillingService mService;
	ServiceConnection mServiceConn;
	/**
	 * Only one purchase can be pending, because a second launchPurchaseFlow overwrites the request
	 * code and listener of the first.
	 */
	int mRequestCode;
	OnIabPurchaseFinishedListener mPurchaseListener;

	public IabHelper(Context ctx) { mContext = ctx; }
	/** It keeps no debug log. */
	public void enableDebugLogging(boolean enable) {}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		mServiceConn = new ServiceConnection() {
			public void onServiceDisconnected(ComponentName name) {}

			public void onServiceConnected(ComponentName name, IBinder service) {
				mService = IInAppBillingService.Stub.asInterface(service);
				// Passes on the store's own answer for API 3 inapp products, so any nonzero code
				// makes the result a failure.
				listener.onIabSetupFinished(new IabResult(mService.isBillingSupported(3, mContext.getPackageName(), "inapp"), "Billing setup"));
			}
		};
		Intent service = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		// When the bind is refused, the listener runs at once, before startSetup returns, and
		// mService stays null.
		if (!mContext.bindService(service, mServiceConn, Context.BIND_AUTO_CREATE))
			listener.onIabSetupFinished(new IabResult(BILLING_UNAVAILABLE, "Billing setup"));
	}

	public void dispose() {
		if (mServiceConn != null)
			mContext.unbindService(mServiceConn);
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
		int response;
		try {
			Bundle buy = mService.getBuyIntent(3, mContext.getPackageName(), sku, "inapp", extraData);
			response = buy.getInt("RESPONSE_CODE");
			// The code and listener are kept before the store screen opens, since its answer only
			// comes back later through handleActivityResult.
			if (response == 0) {
				mRequestCode = requestCode;
				mPurchaseListener = listener;
				PendingIntent buyIntent = buy.getParcelable("BUY_INTENT");
				act.startIntentSenderForResult(buyIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
				return;
			}
		} catch (IntentSender.SendIntentException e) {
			response = SEND_INTENT_FAILED;
		}
		// A nonzero store answer or a failed send is reported at once, with a null purchase.
		listener.onIabPurchaseFinished(new IabResult(response, "Purchase of " + sku), null);
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// False tells the caller that the result belongs to some other request.
		if (requestCode != mRequestCode)
			return false;
		// Example: RESULT_CANCELED, or RESULT_OK with null data, gives USER_CANCELED. RESULT_OK
		// with data that lacks RESPONSE_CODE reads 0 and counts as success.
		int response = resultCode == Activity.RESULT_OK && data != null ? data.getIntExtra("RESPONSE_CODE", 0) : USER_CANCELED;
		Purchase purchase = null;
		try {
			if (response == 0)
				purchase = new Purchase(data.getStringExtra("INAPP_PURCHASE_DATA"), data.getStringExtra("INAPP_DATA_SIGNATURE"));
		} catch (JSONException e) {
			response = BAD_RESPONSE;
		}
		mPurchaseListener.onIabPurchaseFinished(new IabResult(response, "Purchase"), purchase);
		return true;
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) { queryInventoryAsync(false, null, listener); }

	public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreSkus, final QueryInventoryFinishedListener listener) {
		if (mService == null)
			throw new IllegalStateException();
		new Thread() {
			public void run() {
				final Inventory inventory = new Inventory();
				final IabResult result = new IabResult(queryInventory(inventory, querySkuDetails, moreSkus), "Inventory query");
				// The inventory is filled on the worker thread and handed over only through this
				// post.
				mMainHandler.post(new Runnable() {
					public void run() {
						listener.onQueryInventoryFinished(result, inventory);
					}
				});
			}
		}.start();
	}

	int queryInventory(Inventory inventory, boolean querySkuDetails, List<String> moreSkus) {
		try {
			// The continuation token is null and none is followed, so only one answer is read.
			Bundle owned = mService.getPurchases(3, mContext.getPackageName(), "inapp", null);
			ArrayList<String> purchaseData = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
			ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
			int response = owned.getInt("RESPONSE_CODE");
			// The lists are read only when the response is 0, and purchase data i pairs with
			// signature i.
			for (int i = 0; response == 0 && i < purchaseData.size(); i++)
				inventory.addPurchase(new Purchase(purchaseData.get(i), signatures.get(i)));
			if (response != 0 || !querySkuDetails)
				return response;
			// Example: owned [x] plus moreSkus [a, b] asks for details of [x, a, b].
			ArrayList<String> skus = new ArrayList<>(inventory.getAllOwnedSkus());
			skus.addAll(moreSkus);
			Bundle query = new Bundle();
			query.putStringArrayList("ITEM_ID_LIST", skus);
			Bundle details = mService.getSkuDetails(3, mContext.getPackageName(), "inapp", query);
			response = details.getInt("RESPONSE_CODE");
			if (response == 0)
				for (String json : details.getStringArrayList("DETAILS_LIST"))
					inventory.addSkuDetails(new SkuDetails(json));
			return response;
		} catch (JSONException e) {
			return BAD_RESPONSE;
		}
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		final String token = purchase.getToken();
		new Thread() {
			public void run() {
				final IabResult result = new IabResult(mService.consumePurchase(3, mContext.getPackageName(), token), "Consume of " + purchase.getSku());
				mMainHandler.post(new Runnable() {
					public void run() {
						listener.onConsumeFinished(purchase, result);
					}
				});
			}
		}.start();
	}
}
