// Replacement for TalkingData's TDGAAccount.
package com.tendcloud.tenddata;

public class TDGAAccount {
	public enum AccountType { ANONYMOUS, REGISTERED }

	private final String mAccountId;

	private TDGAAccount(String accountId) { mAccountId = accountId; }

	public static TDGAAccount setAccount(String accountId) {
		TalkingDataGA.record("setAccount", accountId);
		// Only logged here, and nothing reaches TalkingData.
		return new TDGAAccount(accountId);
	}

	public void setAccountType(AccountType type) { TalkingDataGA.record("setAccountType", mAccountId, type); }
}
