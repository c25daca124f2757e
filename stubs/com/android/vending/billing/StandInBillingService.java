// Stand-in for the store's billing service: it sells its products, and answers unpaid.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import org.json.JSONException;
import org.json.JSONObject;
import java.util.*;

public class StandInBillingService extends IInAppBillingService.Stub {
	private final Context mContext;
	private final Map<String, String> mProducts = new LinkedHashMap<>();
	/** The owned purchases' JSON, by token. */
	public final Map<String, String> owned = new LinkedHashMap<>();

	public StandInBillingService(Context context, String... products) throws JSONException {
		mContext = context;
		for (String json : products)
			mProducts.put(new JSONObject(json).getString("productId"), json);
	}

	static Bundle answer(int responseCode) {
		Bundle answer = new Bundle();
		answer.putInt("RESPONSE_CODE", responseCode);
		return answer;
	}

	/**
	 * apiVersion is ignored, and only the type is checked.
	 */
	public int isBillingSupported(int apiVersion, String packageName, String type) { return "inapp".equals(type) ? 0 : 3; }

	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		Map<String, String> offered = new LinkedHashMap<>(mProducts);
		offered.keySet().retainAll(skusBundle.getStringArrayList("ITEM_ID_LIST"));
		Bundle answer = answer(0);
		answer.putStringArrayList("DETAILS_LIST", new ArrayList<>(offered.values()));
		return answer;
	}

	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		if (!mProducts.containsKey(sku))
			return answer(4);
		Bundle answer = answer(0);
		// Unlike the store, buying here never adds to owned, so tests put purchases there
		// themselves.
		answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(mContext, 0, new Intent("com.android.vending.billing.PURCHASE"), PendingIntent.FLAG_IMMUTABLE));
		return answer;
	}

	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		Bundle answer = answer(0);
		answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(owned.values()));
		// Signatures are all empty, whereas the store signs each purchase's data.
		answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>(Collections.nCopies(owned.size(), "")));
		return answer;
	}

	public int consumePurchase(int apiVersion, String packageName, String purchaseToken) { return owned.remove(purchaseToken) != null ? 0 : 8; }
}
