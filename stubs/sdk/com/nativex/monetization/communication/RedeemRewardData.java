/* Stand-in for the ad SDK, which no registry here serves: only the members the app calls. No ad is ever available. */
package com.nativex.monetization.communication;

import com.nativex.monetization.business.reward.Reward;

import java.util.ArrayList;
import java.util.List;

public class RedeemRewardData {
	private final List<Reward> rewards = new ArrayList<Reward>();

	public List<Reward> getRewards() {
		return rewards;
	}
}
