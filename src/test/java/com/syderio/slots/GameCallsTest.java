/*
 * Calls the game's static entry points in SlostDataProvider and checks what Android and the
 * shadows saw: when the rating dialog appears and what its buttons do, the market, web and mail
 * intents, Umeng events and bonus-pool counting, the pushed player statistics and the Chartboost
 * log line. Umeng calls land in ShadowMobclickAgent's static map, which is cleared before each
 * start.
 */
package com.syderio.slots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.syderio.slotscasino.R;
import com.zenlara.slotsvegas.SlotsVegasActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

/**
 * MobclickAgent is replaced by ShadowMobclickAgent for this class only.
 */
@Config(shadows = ShadowMobclickAgent.class)
public class GameCallsTest extends GameTestBase {
	private SlotsVegasActivity activity;

	@Before
	public void startGame() {
		ShadowMobclickAgent.events.clear();
		activity = start();
	}

	/**
	 * Returns the latest dialog Robolectric saw, which is null if none has been shown yet.
	 */
	private AlertDialog askRating(int code, int times) {
		for (int i = 0; i < times; i++) {
			SlostDataProvider.showRateDlg(code);
		}
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	private void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling the main looper runs what the click posted, so its started activity or saved flag
		// can be checked right after.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Asserts the next started activity is a chooser and returns the intent wrapped inside it.
	 */
	private Intent nextChooserTarget() {
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void rateDialogShowsFromThe19thRequestUntilRated() {
		// 18 requests show nothing; the 19th is the first to show the dialog.
		assertNull(askRating(1, 18));
		AlertDialog dialog = askRating(1, 1);
		assertEquals(activity.getString(R.string.rate_content), shadowOf(dialog).getTitle());
		assertEquals(activity.getString(R.string.rate_no_thanks), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals("market://details?id=" + activity.getPackageName(), nextChooserTarget().getDataString());
		// After Rate, five more requests show no new dialog, so the latest is still this one.
		assertSame(dialog, askRating(1, 5));
	}

	@Test
	public void rateDialogForOtherCodesAndNoThanksMarksItShown() {
		// Code 2 gives the second rating text, and No thanks also marks the dialog as shown.
		AlertDialog dialog = askRating(2, 19);
		assertEquals(activity.getString(R.string.rate_content2), shadowOf(dialog).getTitle());
		click(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(SlostDataProvider.isPopedComment());
	}

	@Test
	public void linksAndFeedbackStartTheirActivities() {
		SlostDataProvider.clickPokerAds();
		assertEquals("market://details?id=com.zenlara.pokerking", nextChooserTarget().getDataString());
		SlostDataProvider.clickBingoAds();
		assertEquals("market://details?id=com.syderio.bingo", nextChooserTarget().getDataString());
		// A plain URL opens directly with ACTION_VIEW, not through a chooser.
		SlostDataProvider.openURL("https://example.com/news");
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://example.com/news", view.getDataString());
		SlostDataProvider.feedback();
		Intent mail = nextChooserTarget();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto", mail.getData().getScheme());
		assertEquals(activity.getString(R.string.app_name), mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void eventsReachUmengAndBonusPoolWinsAreCounted() {
		SlostDataProvider.umenOnEvent("SPIN");
		// An ordinary event leaves the count at 0; each of the two bonus-pool events adds one,
		// giving 2.
		assertEquals(0, SlostDataProvider.getWinBonusPool());
		SlostDataProvider.umenOnEvent("WIN_BONUS_POOL_FIRST_COUNT");
		SlostDataProvider.umenOnEvent("WIN_BONUS_POOL_COUNT");
		assertEquals(2, SlostDataProvider.getWinBonusPool());
		assertTrue(ShadowMobclickAgent.events.keySet().containsAll(
				java.util.List.of("SPIN", "WIN_BONUS_POOL_FIRST_COUNT", "WIN_BONUS_POOL_COUNT")));
	}

	private Map<String, String> pushedStatistics() throws InterruptedException {
		// The push may arrive after start returns, so this polls up to 100 times 50 ms, about five
		// seconds, and removes the entry so the next call waits for a fresh push; it gives null if
		// none arrives.
		for (int i = 0; i < 100 && !ShadowMobclickAgent.events.containsKey(SlotsStaticsUtil.EVENT_ID); i++) {
			Thread.sleep(50);
		}
		return ShadowMobclickAgent.events.remove(SlotsStaticsUtil.EVENT_ID);
	}

	@Test
	public void startPushesThePlayersStatistics() throws Exception {
		// Drains the push from the start in startGame so the later call sees only the new one.
		pushedStatistics();
		SlostDataProvider.saveLevel(5);
		SlostDataProvider.saveGems(3);
		SlostDataProvider.addPayStat("11");
		SlostDataProvider.addWinBonusPool();
		start();
		Map<String, String> values = pushedStatistics();
		assertEquals("5", values.get("level"));
		assertEquals("600.0", values.get("coin"));
		assertEquals("3", values.get("gems"));
		assertEquals("1", values.get("payCount"));
		// One purchase of product 11 gives a pay count of 1 and this JSON count per product.
		assertEquals("{\"11\":1}", values.get("payStat"));
		assertEquals("1", values.get("bonusPool"));
	}

	@Test
	public void showCharboostAsksTheAdServiceForAnInterstitial() {
		SlostDataProvider.showCharboost();
		// No ad is shown, so the single log line under the Chartboost tag shows the call was made.
		assertEquals(1, ShadowLog.getLogsForTag("Chartboost").size());
	}
}
