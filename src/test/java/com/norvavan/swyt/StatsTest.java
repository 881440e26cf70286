/*
 * Checks that the Operator field follows the IMSI prefix, and that a record made offline is held
 * and then sent by a later DataSDk once it is online.
 */
package com.norvavan.swyt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StatsTest {
	@Test
	public void operatorFollowsTheImsi() throws Exception {
		// 46001 gives UNICOM and 46003 gives CT; 46002 and the prefix 310260 both give CMCC.
		String[][] cases = { { "460011234567890", "UNICOM" }, { "460031234567890", "CT" },
				{ "460021234567890", "CMCC" }, { "310260123456789", "CMCC" } };
		for (String[] imsiAndOperator : cases) {
			GameRun.launch(imsiAndOperator[0], true);
			assertEquals(imsiAndOperator[1], GameRun.awaitRecord("login").get("Operator"));
		}
	}

	@Test
	public void recordsMadeOfflineAreSentByTheNextDataSDkOnline() throws Exception {
		ActivityController<MainActivity> app = GameRun.launch("460001234567890", false);
		app.get().OnExitByHome();
		// Gives any offline post time to arrive, and none must arrive.
		Thread.sleep(300);
		assertTrue(GameRun.records.isEmpty());

		GameRun.network(true);
		app.pause().resume();
		HashSet<String> netTypes = new HashSet<String>(Arrays.asList(
				GameRun.awaitRecord("login").get("NetType"), GameRun.awaitRecord("login").get("NetType")));
		assertEquals(new HashSet<String>(Arrays.asList("null", "WIFI")), netTypes);
		GameRun.awaitRecord("loginout");
	}
}
