// Replacement for TalkingData's TDGAItem.
package com.tendcloud.tenddata;

public class TDGAItem {
	public static void onPurchase(String item, int itemNumber, double priceInVirtualCurrency) {
		// Only logged, and nothing is sent.
		TalkingDataGA.record("onPurchase", item, itemNumber, priceInVirtualCurrency);
	}
}
