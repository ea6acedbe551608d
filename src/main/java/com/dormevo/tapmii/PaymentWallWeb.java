/*
 * Loads the inherited web wall with this provider's widget URL, passing MainActivity.user_id as
 * uid.
 */
package com.dormevo.tapmii;

public class PaymentWallWeb extends SuperRewardsWeb {

	@Override
	String offerWallUrl() {
		return "https://api.paymentwall.com/api/?key=YOUR_PAYMENTWALL_KEY&widget=w1&uid=" + MainActivity.user_id;
	}
}
