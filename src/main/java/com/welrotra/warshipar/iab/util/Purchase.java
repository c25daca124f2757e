/*
 * Parses one purchase's JSON from the store and keeps the raw JSON and signature beside the parsed
 * fields. Only malformed JSON throws, because optString turns a missing key into an empty string.
 * For example, {"productId":"a"} gives sku "a" with an empty order id and token.
 */
package com.welrotra.warshipar.iab.util;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
	String mOrderId, mSku, mDeveloperPayload, mToken, mOriginalJson, mSignature;

	public Purchase(String json, String signature) throws JSONException {
		JSONObject o = new JSONObject(json);
		mOrderId = o.optString("orderId");
		mSku = o.optString("productId");
		mDeveloperPayload = o.optString("developerPayload");
		mToken = o.optString("purchaseToken");
		mOriginalJson = json;
		mSignature = signature;
	}

	public String getOrderId() { return mOrderId; }
	public String getSku() { return mSku; }
	public String getDeveloperPayload() { return mDeveloperPayload; }
	public String getToken() { return mToken; }
	public String getOriginalJson() { return mOriginalJson; }
	public String getSignature() { return mSignature; }
}
