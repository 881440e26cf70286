/*
 * Each call is split on single spaces, so an argument cannot contain a space, and every argument
 * is passed as a String. After each call the main looper is drained, 300 ms is allowed for
 * background work, and the looper is drained again. It then prints new game messages, the latest
 * toast, a newly shown dialog's title and the next started intent.
 */
package com.norvavan.swyt;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: plays Unity's part. Launches MainActivity, then calls MainActivity's public methods
 * by name with string arguments, as the game's scripts do, and prints what comes back. Run as
 * mvn -q test -Dtest=UnityHost -Dunity="InitShop GameRoot OnBuy;OnOrder 600 Diamond GameRoot OnBuy"
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {
	@Test
	public void run() throws Exception {
		GameRun.network(true);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		int seen = 0;
		AlertDialog shown = null;
		for (String call : System.getProperty("unity", "").split(";")) {
			String[] words = call.trim().split(" ");
			// An empty property or a trailing semicolon yields an empty word, which is skipped.
			if (words[0].isEmpty())
				continue;
			Object[] args = Arrays.copyOfRange(words, 1, words.length);
			Class<?>[] types = new Class<?>[args.length];
			Arrays.fill(types, String.class);
			// getMethod finds only public methods; a wrong name or argument count throws and ends
			// the run.
			Method method = MainActivity.class.getMethod(words[0], types);
			System.out.println("> " + call.trim());
			method.invoke(activity, args);
			GameRun.idle();
			Thread.sleep(300);
			GameRun.idle();
			List<ShadowLog.LogItem> game = ShadowLog.getLogsForTag("Unity");
			for (; seen < game.size(); seen++)
				System.out.println("  game gets " + game.get(seen).msg);
			if (ShadowToast.getLatestToast() != null)
				System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			if (dialog != shown && dialog.isShowing())
				System.out.println("  dialog: " + shadowOf((shown = dialog)).getTitle());
			Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (started != null)
				System.out.println("  intent: " + started.getAction() + " " + started.getData());
			// Clearing toasts after each call keeps one toast from being printed again after later
			// calls.
			ShadowToast.reset();
		}
	}
}
