/*
 * Checks what a fresh launch reads into DataSDk and sends in its login record: the app, channel
 * and billing settings, the IMSI, and a UserID derived by MD5. The second test shows that the
 * settings are read even with airplane mode on and no network.
 */
package com.norvavan.swyt;

import static org.junit.Assert.assertEquals;

import android.provider.Settings;

import com.norvavan.datasdk.DataSDk;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startReadsTheSettingsAndLogsIn() throws Exception {
		GameRun.launch("460001234567890", true);
		DataSDk user = GameRun.user();
		Map<String, String> login = GameRun.awaitRecord("login");
		assertEquals("10001", login.get("AppID"));
		assertEquals("20001", login.get("ChannelID"));
		assertEquals("2200130001", login.get("MMChannelID"));
		assertEquals("CMCC_MM", login.get("ChargeType"));
		assertEquals(user.UserID, login.get("UserID"));
		// UserID is the MD5 of the IMSI, the salt, the text "null", the salt again and the app
		// key, joined in that order.
		assertEquals(DataSDk.Md5(("460001234567890YOUR_MD5_SALTnullYOUR_MD5_SALTswyt_app_key").getBytes()),
				user.UserID);
		assertEquals("460001234567890", login.get("IMSI"));
	}

	@Test
	public void startInAirplaneModeReadsTheSettings() throws Exception {
		Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.System.AIRPLANE_MODE_ON, 1);
		GameRun.launch("460001234567890", false);
		assertEquals("10001", GameRun.user().AppID);
	}
}
