/*
 * Parses one SKU's details JSON from the store into its id, price text and currency code. Missing
 * keys read as empty strings, and only malformed JSON throws.
 */
package com.welrotra.warshipar.iab.util;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
	String mSku, mPrice, mPriceCurrencyCode;

	public SkuDetails(String json) throws JSONException {
		JSONObject o = new JSONObject(json);
		mSku = o.optString("productId");
		mPrice = o.optString("price");
		mPriceCurrencyCode = o.optString("price_currency_code");
	}

	public String getSku() { return mSku; }
	public String getPrice() { return mPrice; }
	public String getPriceCurrencyCode() { return mPriceCurrencyCode; }
}
