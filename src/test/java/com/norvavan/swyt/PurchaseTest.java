package com.norvavan.swyt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.alipay.android.msp.Alipay;

import java.util.Map;

import mm.sms.purchasesdk.SMSPurchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
	private static final String CMCC = "460001234567890";

	/**
	 * Launches online, takes the login record so it cannot be confused with later records, and
	 * runs InitShop; idle delivers the SMS init answer, whose text the toast then shows.
	 */
	private MainActivity openShop(String imsi) throws Exception {
		MainActivity activity = GameRun.launch(imsi, true).get();
		GameRun.awaitRecord("login");
		activity.InitShop("GameRoot", "OnBuy");
		GameRun.idle();
		return activity;
	}

	@Test
	public void shopInitSetsUpSmsBillingAndTellsTheGameItsUser() throws Exception {
		openShop(CMCC);
		assertEquals("初始化结果：初始化成功", ShadowToast.getTextOfLatestToast());
		// The first game message after InitShop carries the user id and the device model, joined
		// by &.
		assertEquals("GameRoot.AndroidSetUser(" + GameRun.user().UserID + "&" + Build.MODEL + ")",
				GameRun.game().get(0));
	}

	@Test
	public void unpaidSmsOrderGivesTheGameNothing() throws Exception {
		openShop(CMCC).OnOrder("600", "Diamond", "GameRoot", "OnBuy");
		GameRun.idle();
		// An unpaid SMS order still answers the game, with 0 units.
		assertTrue(GameRun.game().contains("GameRoot.OnBuy(Diamond&0)"));
		Map<String, String> start = GameRun.awaitRecord("chargestart");
		assertEquals("30000880000102", start.get("PayCode"));
		assertEquals("CMCC_MM", start.get("ChargeType"));
		Map<String, String> status = GameRun.awaitRecord("chargestatus");
		// TradeID links the start and status records of the same order.
		assertEquals(start.get("TradeID"), status.get("TradeID"));
		assertNotEquals("OK", status.get("Status"));
	}

	@Test
	public void paidSmsOrderGivesTheGameItsGoods() throws Exception {
		MainActivity activity = openShop(CMCC);
		// Set after openShop because launch resets both paid flags.
		SMSPurchase.setPaid(true);
		activity.DebugOnOrder("600", "Diamond");
		GameRun.idle();
		// The paid order for fee 600 gives the game 60 units of Diamond.
		assertTrue(GameRun.game().contains("GameRoot.OnBuy(Diamond&60)"));
		Map<String, String> status = GameRun.awaitRecord("chargestatus");
		assertEquals("OK", status.get("Status"));
		// chargestart is taken after chargestatus; this works because awaitRecord picks records by
		// action, not by arrival order.
		assertEquals(GameRun.awaitRecord("chargestart").get("TradeID"), status.get("TradeID"));
	}

	@Test
	public void orderWithNoPayCodeFailsWithoutACrash() throws Exception {
		openShop(CMCC).OnOrder("100", "Nothing", "GameRoot", "OnBuy");
		GameRun.idle();
		assertTrue(GameRun.game().contains("GameRoot.OnBuy(Nothing&0)"));
	}

	@Test
	public void feeOver3000GoesToAlipay() throws Exception {
		MainActivity activity = openShop(CMCC);
		Alipay.setPaid(true);
		activity.OnOrder("5000", "Diamond", "GameRoot", "OnBuy");
		GameRun.idle();
		Map<String, String> start = GameRun.awaitRecord("chargestart");
		assertEquals("Alipay", start.get("ChargeType"));
		assertEquals("600", start.get("Number"));
		assertEquals("5000", start.get("Fee"));
		Map<String, String> status = GameRun.awaitRecord("chargestatus");
		assertEquals(start.get("TradeID"), status.get("TradeID"));
		assertEquals("OK", status.get("Status"));
	}

	@Test
	public void otherOperatorsPayByAlipay() throws Exception {
		openShop("460011234567890").OnOrder("600", "Diamond", "GameRoot", "OnBuy");
		GameRun.idle();
		// With this IMSI the game gets no message at all, neither the user line that InitShop
		// sends on the SMS operator nor an order result; only the records show the failed order.
		assertTrue(GameRun.game().isEmpty());
		Map<String, String> start = GameRun.awaitRecord("chargestart");
		assertEquals("Alipay", start.get("ChargeType"));
		assertEquals("60", start.get("Number"));
		assertNotEquals("OK", GameRun.awaitRecord("chargestatus").get("Status"));
	}

	@Test
	public void smsAnswerAfterTheNetworkReturnsLogsInWithTheGoodsType() throws Exception {
		MainActivity activity = GameRun.launch(CMCC, false).get();
		activity.InitShop("GameRoot", "OnBuy");
		GameRun.idle();
		activity.OnOrder("600", "Diamond", "GameRoot", "OnBuy");
		GameRun.network(true);
		GameRun.idle();
		assertEquals("Diamond", GameRun.awaitRecord("chargestart").get("GoodType"));
	}
}
