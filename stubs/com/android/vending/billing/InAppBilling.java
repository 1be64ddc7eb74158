// Stand-in for the Play Store's in-app billing service, which is not part of this project: every purchase
// is answered unpaid (the buyer cancelled).
package com.android.vending.billing;

public class InAppBilling {
	public static final int RESULT_OK = 0;
	public static final int RESULT_USER_CANCELED = 1;
	static int answer = RESULT_USER_CANCELED;

	public static int buy(String productId) {
		// Fixed answer; productId ignored, unlike Play billing.
		return answer;
	}
}
