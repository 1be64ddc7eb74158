/*
 * Checks that purchases credit the player only when InAppBilling answers RESULT_OK, by setting its
 * package-private answer field through reflection. A cancelled purchase leaves the pay count at 0,
 * the paid flag false and the pay statistics null; buying products 2, 22 and 999 counts only 2 and
 * 22.
 */
package com.syderio.billingv3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.android.vending.billing.InAppBilling;
import com.syderio.slots.GameTestBase;
import com.syderio.slots.SlostDataProvider;

import org.junit.After;
import org.junit.Test;

public class BuyTest extends GameTestBase {
	private static void answer(int response) throws Exception {
		// The field is package-private in another package, so it is reached reflectively here.
		java.lang.reflect.Field answer = InAppBilling.class.getDeclaredField("answer");
		answer.setAccessible(true);
		answer.setInt(null, response);
	}

	@After
	public void unpaid() throws Exception {
		// answer is static, so resetting it keeps RESULT_OK from leaking into the next test.
		answer(InAppBilling.RESULT_USER_CANCELED);
	}

	@Test
	public void unpaidPurchaseCreditsNothing() {
		start();
		SlostDataProvider.buyProduct(1);
		assertEquals(0, SlostDataProvider.getPayCount());
		assertFalse(SlostDataProvider.isPayed());
		assertNull(SlostDataProvider.getPayStat());
	}

	@Test
	public void paidPurchasesAreCountedAndKept() throws Exception {
		start();
		answer(InAppBilling.RESULT_OK);
		SlostDataProvider.buyProduct(2);
		SlostDataProvider.buyProduct(22);
		SlostDataProvider.buyProduct(999);
		assertEquals(2, SlostDataProvider.getPayCount());
		assertEquals(java.util.Map.of("2", 1, "22", 1), com.alibaba.fastjson.JSON.parseObject(SlostDataProvider.getPayStat()));
		// Reinitialising and starting again checks that the count and paid flag come back from
		// saved data.
		SlostDataProvider.firstInitData();
		start();
		assertEquals(2, SlostDataProvider.getPayCount());
		assertEquals(true, SlostDataProvider.isPayed());
	}
}
