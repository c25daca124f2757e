// Replacement for TalkingData's TDGAVirtualCurrency.
package com.tendcloud.tenddata;

public class TDGAVirtualCurrency {
	public static void onChargeRequest(String orderId, String iapId, double currencyAmount, String currencyType,
			double virtualAmount, String paymentType) {
		// Only logged, and no charge reaches TalkingData.
		TalkingDataGA.record("onChargeRequest", orderId, iapId, currencyAmount, currencyType, virtualAmount, paymentType);
	}

	public static void onChargeSuccess(String orderId) { TalkingDataGA.record("onChargeSuccess", orderId); }
}
