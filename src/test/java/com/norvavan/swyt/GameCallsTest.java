/*
 * Robolectric tests of the game's non-purchase calls into MainActivity: sharing, market review,
 * toasts, the exit dialog, logout on Home and login on resume, order-close messages, message boxes
 * and the ad hooks. Each test starts from a fresh online launch and takes the login record first,
 * so it is not confused with later records. Game replies are read from the "Unity" log tag and
 * shares from the "ShareSDK" tag.
 */
package com.norvavan.swyt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.norvavan.swyt.sharesdk.MainShareSDK;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameCallsTest {
	private ActivityController<MainActivity> app;
	private MainActivity activity;

	@Before
	public void start() throws Exception {
		app = GameRun.launch("460001234567890", true);
		activity = app.get();
		GameRun.awaitRecord("login");
	}

	/**
	 * Opens the share dialog for an image path and a reply target; idle runs anything the call
	 * posted to the main looper before the dialog is fetched.
	 */
	private AlertDialog shareDialog() {
		activity.Share("/sdcard/shot.png", "GameRoot", "OnShare");
		GameRun.idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void shareToSinaWeiboSendsTheCustomisedTextAndRewards() {
		shadowOf(shareDialog()).clickOnItem(0);
		GameRun.idle();
		List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("ShareSDK");
		assertTrue(sent.get(0).msg.startsWith("SinaWeibo <- @GameStudio :" + MainShareSDK.ShareText
				+ MainShareSDK.ShareURl + " [image /sdcard/shot.png]"));
		assertEquals("GameRoot.OnShare(Coin&10)", GameRun.game().get(0));
	}

	@Test
	public void cancelledShareSendsNothingAndStillReachesTheGame() {
		shareDialog().cancel();
		GameRun.idle();
		assertTrue(ShadowLog.getLogsForTag("ShareSDK").isEmpty());
		// A cancel still gives the game Coin&10, the same reply that a completed share gets.
		assertEquals("GameRoot.OnShare(Coin&10)", GameRun.game().get(0));
	}

	@Test
	public void reviewOpensTheMarketPage() {
		activity.Comments();
		activity.DebugComments();
		// Comments and DebugComments each start one activity, so two started intents are taken in
		// order, and both must open the market page.
		for (int i = 0; i < 2; i++) {
			Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals("market://details?id=com.norvavan.swyt", intent.getDataString());
		}
	}

	@Test
	public void toastShowsTheText() {
		activity.OpenToast("Level up!");
		assertEquals("Level up!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void exitDialogLogsOutAndFinishesOnlyWhenConfirmed() throws Exception {
		activity.OnExit();
		// The negative button only closes the dialog: it stops showing and the activity keeps
		// running.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		GameRun.idle();
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertFalse(activity.isFinishing());

		activity.OnExit();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("亲，真的要退出游戏吗？", shadowOf(dialog).getTitle());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GameRun.idle();
		GameRun.awaitRecord("loginout");
		assertTrue(activity.isFinishing());
	}

	@Test
	public void leavingByHomeLogsOutAndResumeLogsInAgain() throws Exception {
		activity.OnExitByHome();
		GameRun.awaitRecord("loginout");
		// Pausing and resuming must produce a second login record after the logout.
		app.pause().resume();
		GameRun.awaitRecord("login");
	}

	@Test
	public void orderClosedReachesTheGame() {
		activity.InitShop("GameRoot", "OnBuy");
		// The close message goes to the object given to InitShop under the fixed method
		// AndroidCloseOnOrding, not under the OnBuy given there.
		activity.UnityCallBackCloseOnOrding("Diamond");
		assertTrue(GameRun.game().contains("GameRoot.AndroidCloseOnOrding(Diamond)"));
	}

	@Test
	public void messageBoxWithNoMessageSaysUndefinedError() {
		// A null message is shown as "Undefined error" instead of failing.
		activity.showDialog("Oops", null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Oops", shadowOf(dialog).getTitle());
		assertEquals("Undefined error", shadowOf(dialog).getMessage());
	}

	@Test
	public void adHooksShowNothing() {
		activity.InitADV();
		activity.OpenADV();
		activity.OpenBannerADV();
		activity.CloseBannerADV();
		GameRun.idle();
		// None of the four ad calls sends the game anything or opens a dialog or toast.
		assertTrue(GameRun.game().isEmpty());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(ShadowToast.getLatestToast());
	}
}
