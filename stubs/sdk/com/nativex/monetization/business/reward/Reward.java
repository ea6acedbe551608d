/* Stand-in for the ad SDK, which no registry here serves: only the members the app calls. No ad is ever available. */
package com.nativex.monetization.business.reward;

public class Reward {
	private String rewardName;
	private String rewardId;
	private double amount;

	public String getRewardName() {
		return rewardName;
	}

	public String getRewardId() {
		return rewardId;
	}

	public double getAmount() {
		return amount;
	}
}
