/*
 * Lazily created shared instance that asks InAppBilling to buy a product and, only on RESULT_OK,
 * has SlostDataProvider record the purchase.
 */
package com.syderio.billingv3;

import com.android.vending.billing.InAppBilling;
import com.syderio.slots.SlostDataProvider;

public class BillHold {
	private static BillHold hold;

	public static synchronized BillHold getHold() {
		if (hold == null) {
			hold = new BillHold();
		}
		return hold;
	}

	public void buyChips(String productId) {
		if (InAppBilling.buy(productId) == InAppBilling.RESULT_OK) {
			SlostDataProvider.finishBuy(productId);
		}
	}
}
