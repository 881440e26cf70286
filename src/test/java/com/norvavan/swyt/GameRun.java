package com.norvavan.swyt;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.alipay.android.msp.Alipay;
import com.norvavan.datasdk.DataSDk;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mm.sms.purchasesdk.SMSPurchase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import stats.StatsServer;

/** The device and the game around MainActivity, for the tests: network, SIM, stats records. */
class GameRun {
	/**
	 * Synchronized because the stats server adds records on its own threads. Iterating still needs
	 * the list's lock, which awaitRecord takes.
	 */
	static final List<String> records = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * Static: the server and proxy settings live for the whole JVM and are shared by every test
	 * class.
	 */
	private static boolean serving;

	/** Starts the stats stand-in once; DataSDk's posts reach it through the JVM's proxy settings. */
	static void serveStats() throws Exception {
		if (!serving) {
			// Port 0 lets the system choose a free port, read back here.
			int port = StatsServer.start(0, records::add).getAddress().getPort();
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(port));
			serving = true;
		}
		// Drops records left by an earlier test.
		records.clear();
	}

	/** A WIFI network as a device reports it, or none. */
	static void network(boolean on) {
		NetworkInfo info = null;
		if (on) {
			info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
					ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
			// getTypeName() must return "WIFI"; StatsTest expects it as NetType.
			ReflectionHelpers.setField(info, "mTypeName", "WIFI");
		}
		// A null active network means offline.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
	}

	/** A fresh start of the app with the given SIM, unpaid. */
	static ActivityController<MainActivity> launch(String imsi, boolean online) throws Exception {
		serveStats();
		network(online);
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(imsi);
		// MainActivity.user is static, so without this a launch would reuse the previous test's
		// DataSDk.
		setUser(null);
		// The stubs' paid flags are static and would otherwise survive from an earlier test.
		SMSPurchase.setPaid(false);
		Alipay.setPaid(false);
		// setup() runs create, start and resume.
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	static DataSDk user() throws Exception {
		return (DataSDk) userField().get(null);
	}

	private static void setUser(DataSDk user) throws Exception {
		userField().set(null, user);
	}

	private static Field userField() throws Exception {
		Field field = MainActivity.class.getDeclaredField("user");
		field.setAccessible(true);
		return field;
	}

	static void idle() {
		// Runs everything posted to the main looper, such as the stubs' answers.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What the game has received, as "Object.Method(message)". */
	static List<String> game() {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity"))
			messages.add(item.msg);
		return messages;
	}

	/** Takes the next record of this action that reached the stats stand-in, as its fields. */
	static Map<String, String> awaitRecord(String action) throws InterruptedException {
		// 250 tries of 20 ms: about 5 s before the test fails.
		for (int tries = 0; tries < 250; tries++) {
			synchronized (records) {
				for (String record : records) {
					if (record.startsWith(action + " ")) {
						// Removing the match lets repeated awaits for one action return successive
						// records. The method returns before iterating again, so there is no
						// ConcurrentModificationException.
						records.remove(record);
						Map<String, String> fields = new HashMap<String, String>();
						// "login AppID=10001&NetType=WIFI" gives {AppID=10001, NetType=WIFI}. A
						// value containing '&' is split wrongly, and a field without '=' throws.
						for (String field : record.substring(action.length() + 1).split("&"))
							fields.put(field.substring(0, field.indexOf('=')), field.substring(field.indexOf('=') + 1));
						return fields;
					}
				}
			}
			Thread.sleep(20);
		}
		fail("no " + action + " record reached the stats server; it has " + records);
		// fail always throws; the return only satisfies the compiler.
		return null;
	}
}
