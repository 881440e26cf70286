// Stand-in for the Unity engine's UnityPlayer: UnitySendMessage logs, under the tag "Unity", what
// the game's object and method would receive.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
	public static Activity currentActivity;

	public static void UnitySendMessage(String object, String method, String message) {
		Log.i("Unity", object + "." + method + "(" + message + ")");
	}
}
