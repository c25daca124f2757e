/*
 * Holds owned purchases and SKU details keyed by SKU, in insertion order. A second entry for the
 * same SKU replaces the first, and the list getters return new lists, so callers cannot change the
 * maps through them.
 */
package com.welrotra.warshipar.iab.util;

import java.util.*;

public class Inventory {
	Map<String, SkuDetails> mSkuMap = new LinkedHashMap<>();
	Map<String, Purchase> mPurchaseMap = new LinkedHashMap<>();

	public Purchase getPurchase(String sku) { return mPurchaseMap.get(sku); }
	public void erasePurchase(String sku) { mPurchaseMap.remove(sku); }
	public List<String> getAllOwnedSkus() { return new ArrayList<>(mPurchaseMap.keySet()); }
	public List<SkuDetails> getAllSkuDetails() { return new ArrayList<>(mSkuMap.values()); }
	public void addSkuDetails(SkuDetails d) { mSkuMap.put(d.getSku(), d); }
	public void addPurchase(Purchase p) { mPurchaseMap.put(p.getSku(), p); }
}
